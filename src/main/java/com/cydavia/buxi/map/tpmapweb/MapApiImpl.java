/*
 * Drives a JavaScript map page inside a WebView. Each drawing or camera method becomes a named
 * script call through ScriptExecutor, and each returned shape keeps the Observable of that call's
 * reply so it can later remove or redraw itself. Camera state flows the other way: the page
 * reports moves through WebInterface to onCameraMove, which caches center and zoom and relays them
 * to the registered listener on the main thread. Touches on the WebView first pass through a
 * gesture detector, which turns a single tap into a click callback, and setMovable decides whether
 * the page also receives them.
 */
package com.cydavia.buxi.map.tpmapweb;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GestureDetectorCompat;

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

public class MapApiImpl extends BaseMapApi implements GestureDetector.OnGestureListener {
    private static final String TAG = "MapApiImpl";

    private final WebView webView;
    ScriptExecutor scriptExecutor;
    Handler handler;
    int id = 0;
    /**
     * Cached camera state. It stays at zoom 11 and (0,0) until the page first reports a move
     * through onCameraMove, and getZoomLevel and getCenter return only these cached values.
     */
    private int zoomLevel = 11;
    private MapPoint center = new MapPoint(0, 0);
    private MapApi.OnCameraMoveListener onCameraMoveListener;
    private Runnable zoomListener;
    private MapApi.MapCallback<MapPoint> listener;
    /**
     * Set by setMovable; when true, the touch listener consumes every event so the page never sees
     * it.
     */
    private boolean disableTouch = false;
    private GestureDetectorCompat mDetector;
    public final JacksonWrapper jackson;
    /**
     * The delayed move callback that is still pending, kept so the next camera move can cancel it.
     */
    Runnable prefCallback;

    public MapApiImpl(WebView webView, ResponseWaitor waitor) {
        this.webView = webView;
        scriptExecutor = new ScriptExecutor(webView, waitor);
        handler = new Handler(Looper.getMainLooper());
        jackson = JacksonFactory.create();

        mDetector = new GestureDetectorCompat(webView.getContext(), this);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event even while touch is disabled, so taps still reach
                // onSingleTapUp when the map itself gets no touches.
                mDetector.onTouchEvent(event);
                // consuming the event blocks touches from reaching the web map
                return disableTouch;
            }
        });
    }

    @Override
    public MapPolygon addPolygonFill(List<MapPoint> list, int color, int fillColor, float zIndex) {
        Observable<Object> id = scriptExecutor.run("addPolygonFill", list, TextUtil.toColorString(color),
                TextUtil.toColorString(fillColor), zIndex);
        return new MapPolygonImpl(scriptExecutor, id, list, color, fillColor, zIndex);
    }

    @Override
    public MapCircle addCircle(MapPoint mPoint, float r, int color, float stroke, int color2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MapMarker addMarker(MapPoint mPoint, MapMarkerIcon mapMarkerIcon, float x, float y, boolean center, MapInfoWindow mapInfoWindow) {
        Observable<Object> id;
        // With an info window, its total distance and total time are sent as two extra script
        // arguments.
        if (mapInfoWindow != null) {
            id = scriptExecutor.run("addMarker", mPoint, mapMarkerIcon, center, mapInfoWindow.getTotalDistance(), mapInfoWindow.getTotalTime());
        } else {
            id = scriptExecutor.run("addMarker", mPoint, mapMarkerIcon, center);
        }
        return new MapMarkerImpl(scriptExecutor, id, mPoint, mapMarkerIcon, center, mapInfoWindow);
    }

    @Override
    public MapPolyLine addPolyline(List<MapPoint> list, int color, int width) {
        Observable<Object> id = scriptExecutor.run("addPolyline", list, TextUtil.toColorString(color), width);
        return new MapPolyLineImpl(scriptExecutor, id, list, color, width);
    }

    @Override
    public void setCenter(MapPoint center, float zoom, boolean animate) {
        if (center == null) return;
        // Zoom is truncated to an int for the page, so 12.7 becomes 12.
        scriptExecutor.run("setCenter", center, (int) zoom, animate);
    }

    @Override
    public void zoom(Collection<MapPoint> list, int margin, int bottomMargin, boolean animate) {
        // The values -1 and -2 are passed to the page unchanged; any other value is taken as a
        // bottom margin in pixels.
        if (bottomMargin == -1 || bottomMargin == -2) {
            scriptExecutor.run("zoom", list, margin, bottomMargin, animate);
        } else {
            // convert the bottom margin in pixels into the visible height in dp
            int pixel = webView.getContext().getResources().getDisplayMetrics().heightPixels;
            float density = webView.getContext().getResources().getDisplayMetrics().density;
            // Example: heightPixels 1920, bottomMargin 480 and density 3.0 give (1920 - 480) / 3.0
            // = 480 dp.
            int dp = (int) ((pixel - bottomMargin) / density);
            scriptExecutor.run("zoom", list, margin, dp, animate);
        }
        // Runs right after the script is queued, not after the page answers.
        if (zoomListener != null) zoomListener.run();
    }

    @Override
    public void setOnClickListener(MapApi.MapCallback<MapPoint> listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        scriptExecutor.run("clear");
    }

    @Override
    public MapPoint getCenter() {
        return center;
    }

    @Override
    public float getCameraRotation() {
        // Rotation is not tracked, and setCamera below drops tilt and bearing.
        return 0;
    }

    @Override
    public void setCamera(MapPoint center, float zoom, float tilt, float bearing, boolean animate) {
        setCenter(center, zoom, animate);
    }

    @Override
    public void setOnCameraMoveListener(MapApi.OnCameraMoveListener onCameraMoveListener) {
        this.onCameraMoveListener = onCameraMoveListener;
    }

    @Override
    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        scriptExecutor.run("setZoomLevel", zoomLevel);
    }

    @Override
    public void setMovable(boolean movable) {
        scriptExecutor.run("setMovable", movable);
        // The local flag gates touches on the native side in addition to the script sent to the
        // page.
        disableTouch = !movable;
    }

    @Override
    public void setZoomListener(Runnable zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * Called by WebInterface from the JavaScript bridge thread. Each move posts an immediate
     * onMove(..., true) to the main thread and schedules onMove(..., false) 100 ms later,
     * cancelling the previous pending one. A burst of moves less than 100 ms apart therefore ends
     * with a single false call for the last position.
     */
    public void onCameraMove(MapPoint point, int zoomLevel) {
        center = point;
        this.zoomLevel = zoomLevel;
        if (onCameraMoveListener != null) {
            if (prefCallback != null) {
                handler.removeCallbacks(prefCallback);
            }
            prefCallback = new TimerTask() {
                @Override
                public void run() {
                    // Each call gets a fresh MapPoint, so the listener can't alter the cached
                    // center.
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
        // Reports the last cached camera center, not the tapped position; the tap counts as
        // handled only when a listener is set.
        if (listener != null) listener.handle(getCenter());
        else
            return false;
        return true;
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

    @Override
    public void scrollBy(int xPixels, int yPixels, boolean animation) {
    }

    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {

    }
}
