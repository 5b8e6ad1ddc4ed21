/*
 * Drives a map page running inside a WebView by turning each map call into a script call through
 * ScriptExecutor. Shape methods return wrappers that hold the Observable of the id the page
 * answers with. The page's camera events come back through onCameraMove, which caches the center
 * and zoom for getCenter and getZoomLevel and passes them to the camera listener on the main
 * thread. Touches on the WebView feed a gesture detector that uses this object as its listener, so
 * a single tap reports the cached center to the click callback. setMovable decides whether the
 * WebView sees touches at all.
 */
package com.cydavia.buxi.map.googlemapweb;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GestureDetectorCompat;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.BaseMapApi;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapCircle;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.map.MapPolygon;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.JacksonWrapper;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

import rx.Observable;

public class MapApiImpl extends BaseMapApi implements GestureDetector.OnGestureListener{
    ScriptExecutor scriptExecutor;
    public final JacksonWrapper jackson;
    Handler handler;
    private WebView webView;
    private MapApi.MapCallback<MapPoint> listener;
    private static final String TAG = "MapApiImpl";
    private MapApi.OnCameraMoveListener onCameraMoveListener;
    int id = 0;
    private int zoomLevel = 11;
    private MapPoint center = new MapPoint(0, 0);
    /**
     * True makes the touch listener consume every event so the WebView never sees it; only
     * setMovable sets it.
     */
    private boolean disableTouch = false;
    private Runnable zoomListener;
    /**
     * Pending delayed camera notification, replaced on every onCameraMove.
     */
    Runnable prefCallback;
    private GestureDetectorCompat mDetector;


    public MapApiImpl(WebView webView, ResponseWaitor responseWaitor) {
        this.webView = webView;
        this.scriptExecutor = new ScriptExecutor(webView, responseWaitor);
        handler = new Handler(Looper.getMainLooper());

        jackson = JacksonFactory.create();

        // Instantiate the gesture detector with the
        // application context and an implementation of
        // GestureDetector.OnGestureListener
        mDetector = new GestureDetectorCompat(webView.getContext(),this);

        // Each touch goes to the gesture detector first, so taps still reach onSingleTapUp.
        // Returning disableTouch then consumes the event when the map is not movable.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return disableTouch;
            }
        });
    }

    @Override
    public MapPolygon addPolygonFill(List<MapPoint> points, int strokeColor, int fillColor, float zIndex) {
        // The script call returns at once, and the Observable emits the page's answer later. The
        // polygon wrapper keeps it so it can remove or redraw the shape.
        Observable<Object> id = scriptExecutor.run("addPolygonFill",
                points,
                TextUtil.toColorString(strokeColor),
                TextUtil.toColorString(fillColor), zIndex);
        return new MapPolygonImpl(scriptExecutor, id, points, strokeColor, fillColor, zIndex);
    }
    @Override
    public MapCircle addCircle(MapPoint point, float radiusMeter, int color, float lineWidth, int fillColor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MapMarker addMarker(MapPoint point, MapMarkerIcon mapMarkerIcon, float anchorX, float anchorY, boolean zoomAtinationFlag, MapInfoWindow mapInfoWindow) {
    	LogUtil.e("JHC_DEBUG", "addMarker : " + mapMarkerIcon.getMarkerName());
        Observable<Object> id;
        // With an info window, two more arguments, total distance and total time, go to the page's
        // addMarker.
        if(mapInfoWindow != null) {
        	id = scriptExecutor.run("addMarker",
	        		point,
			        mapMarkerIcon,
			        zoomAtinationFlag,
			        mapInfoWindow.getTotalDistance(),
			        mapInfoWindow.getTotalTime());
        } else {
        	id = scriptExecutor.run("addMarker",
			        point,
			        mapMarkerIcon,
			        zoomAtinationFlag);
        }
        return new MapMarkerImpl(scriptExecutor, id, point, mapMarkerIcon, zoomAtinationFlag, mapInfoWindow);
    }

    @Override
    public MapPolyLine addPolyline(List<MapPoint> points, int color, int width) {
        Observable<Object> id = scriptExecutor.run("addPolyline", points, TextUtil.toColorString(color), width);

        return new MapPolyLineImpl(scriptExecutor, id, points,  color, width);
    }


    @Override
    public void setCenter(MapPoint point, float zoom, boolean animate) {
        if(point == null) {
            return;
        }
        // Zoom is truncated, not rounded: 15.7f is sent as 15.
        scriptExecutor.run("setCenter", point, (int)zoom, animate);
    }

    @Override
    public void scrollBy(int x, int y, boolean animate) {
        scriptExecutor.run("scrollBy", x, y, animate);
    }

    @Override
    public void zoom(Collection<MapPoint> pointSet, int margin, int bottomPadding, boolean animated ) {
        // -1 and -2 pass through unchanged. Any other value becomes (screen height - value) in
        // density-independent units: heightPixels 1920, bottomPadding 600 and density 3.0 give
        // (1920 - 600) / 3.0 = 440.
        if(bottomPadding != -1 && bottomPadding != -2) {
            int padding = (int) ((webView.getContext().getResources().getDisplayMetrics().heightPixels
                    - bottomPadding) / webView.getContext().getResources().getDisplayMetrics().density);
            scriptExecutor.run("zoom", pointSet, margin, padding, animated);
        } else {
            scriptExecutor.run("zoom", pointSet, margin, bottomPadding, animated);
        }
        // Runs right after the script is queued, not when the page has finished zooming.
        if(zoomListener != null) {
            zoomListener.run();
        }
    }

    @Override
    public void setOnClickListener(MapApi.MapCallback<MapPoint> mapCallback) {
        listener = mapCallback;
    }

    @Override
    public void clear() {
        scriptExecutor.run("clear");
    }

    @Override
    public MapPoint getCenter() {
        // Cached from the last onCameraMove; it stays (0, 0) until the page reports a move.
        return center;
    }

    @Override
    public void setCamera(MapPoint center, float zoom, float tilt, float bearing, boolean animated) {
        // Tilt and bearing are dropped; only center and zoom reach the page.
        setCenter(center, zoom, animated);
    }

    @Override
    public float getCameraRotation() {
        return 0;
    }

    @Override
    public void setOnCameraMoveListener(MapApi.OnCameraMoveListener onCameraMoveListener) {
        this.onCameraMoveListener = onCameraMoveListener;
    }

    @Override
    public float getZoomLevel() {
        // Cached from onCameraMove and 11 until the first report; setZoomLevel does not change it.
        return zoomLevel;
    }

    @Override
    public void setZoomLevel(float level) {
        scriptExecutor.run("setZoomLevel", level);
    }

    @Override
    public void setMovable(boolean movable) {
        scriptExecutor.run("setMovable", movable);
        // Keeps the touch listener in step with the page: when the map is not movable, touches are
        // consumed before they reach the WebView.
        disableTouch = !movable;
    }

    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {
    }

    @Override
    public void setZoomListener(Runnable zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * Called by WebInterface when the page reports a camera move. Listener calls are posted to the
     * main-thread handler: one immediate onMove with true for every move, and one with false 100
     * ms after the last move, because each call cancels the pending one. Moves at 0, 40 and 80 ms
     * give three true calls and a single false call at about 180 ms.
     */
    public void onCameraMove(final MapPoint point, final int zoomLevel) {
        // The cache is updated even when no listener is set, so getCenter and getZoomLevel stay
        // current.
        this.center = point;
        this.zoomLevel = zoomLevel;
        if(onCameraMoveListener == null) {
            return;
        }
        if(prefCallback != null) {
            handler.removeCallbacks(prefCallback);
        }

        // Delayed final notification; replaced by each newer camera move
        prefCallback = new TimerTask() {
            @Override
            public void run() {
                // Each call hands the listener a new MapPoint built from the reported coordinates.
                onCameraMoveListener.onMove(new MapPoint(point.getLatitude(), point.getLongitude()), zoomLevel, false);
            }
        };

        handler.post(new Runnable() {
            @Override
            public void run() {
                onCameraMoveListener.onMove(new MapPoint(point.getLatitude(), point.getLongitude()), zoomLevel, true);
            }
        });
        handler.postDelayed(prefCallback, 100);



    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            // Reports the cached map center, not the tapped position; returning true marks the tap
            // as handled.
            listener.handle(getCenter());
            return true;
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
