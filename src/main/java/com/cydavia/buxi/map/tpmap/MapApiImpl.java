/*
 * Adapts the TPMap view to the app's MapApi. The add* methods build wrapper objects that convert
 * WGS84 MapPoints to the map's projected Coord through the static helpers here, and the camera
 * methods do the same conversion before they move the map. The instance hands itself to the map as
 * its MapEventListener, so bound changes and touches come back through onBoundsChange and onTouch.
 * Those two convert back to MapPoint and forward to the listeners stored by the set*Listener
 * methods. Camera moves are reported twice: once at once, and once more on the handler after the
 * moves settle.
 */
package com.cydavia.buxi.map.tpmap;

import android.os.Handler;
import android.view.View;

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

import java.util.Collection;
import java.util.List;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.MapEventListener;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

public class MapApiImpl extends BaseMapApi implements MapEventListener {

    private static final String TAG = "MapApiImpl";

    private TPMap map;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this object. Construction must therefore happen on a thread that has a Looper,
     * such as the main thread.
     */
    Handler handler = new Handler();

    private MapApi.OnCameraMoveListener onCameraMoveListener;
    /**
     * The pending settled-move notice, kept so that the next bound change can cancel it before it
     * posts a new one.
     */
    private Runnable debounceOnCameraMove;
    Runnable prefCallback;

    private MapApi.MapCallback<MapPoint> onClickListener;
    private Runnable zoomListener;

    /**
     * Converts each point in order with toUTMK, so array indexes match list indexes; an empty list
     * gives an empty array.
     */
    static Coord[] getCoordArray(TPMap map, List<MapPoint> points) {
        Coord[] coords = new Coord[points.size()];

        for (int i=0; i<points.size(); i++) {
            coords[i] = toUTMK(map, points.get(i));
        }
        return coords;
    }

    // Coordinate system codes: 9 = map projection, 1 = WGS84
    static MapPoint toWGS84(TPMap map, Coord coord) {
        Coord wgs84 = map.getProjection().transCoordination(
                9,
                1,
                new Coord(coord.getX(), coord.getY()));
        return new MapPoint(wgs84.getY(), wgs84.getX());
    }

    /**
     * Passes longitude as x and latitude as y, narrowed to float. toWGS84 reads them back in the
     * same order, taking y as latitude.
     */
    static Coord toUTMK(TPMap map, MapPoint point) {
        return map.getProjection().transCoordination(
                1,
                9,
                new Coord((float) point.getLongitude(), (float) point.getLatitude()));
    }
    /**
     * Reads the pixel's x and y directly as coordinates in the projected system, and onTouch
     * relies on that.
     */
    static MapPoint toWGS84(TPMap map, Pixel pixel) {
        Coord wgs84 = map.getProjection().transCoordination(
                9,
                1,
                new Coord(pixel.getX().floatValue(), pixel.getY().floatValue()));
        return new MapPoint(wgs84.getY(), wgs84.getX());
    }

    public MapApiImpl(TPMap map) {
        this.map = map;

        // Handing this object to dispatchMapEvent is what routes the MapEventListener callbacks
        // below to it.
        this.map.dispatchMapEvent(this);
    }

    @Override
    public MapPolygon addPolygonFill(List<MapPoint> points, int strokeColor, int fillColor, float zIndex) {
        LogUtil.d(TAG, "addPolygonFill");
        return new MapPolygonImpl(map, points, strokeColor, fillColor, zIndex);
    }

    @Override
    public MapCircle addCircle(MapPoint point, float radiusInMeter, int fillColor, float strokeWidth, int strokeColor) {
        LogUtil.d(TAG, "addCircle");
        return new MapCircleImpl(map, point, radiusInMeter, fillColor, strokeWidth, strokeColor);
    }

    @Override
    public MapMarker addMarker(MapPoint point, MapMarkerIcon icon, float anchorX, float anchorY, boolean fixAngle, MapInfoWindow infoWindow) {
        LogUtil.d(TAG, "addMarker");
        return new MapMarkerImpl(map, point, icon, anchorX, anchorY, fixAngle, infoWindow);
    }

    @Override
    public MapPolyLine addPolyline(List<MapPoint> points, int color, int width) {
        LogUtil.d(TAG, "addPolyline");
        return new MapPolyLineImpl(map, points, color, width);
    }

    @Override
    public void setTouchListener(View.OnTouchListener onTouchListener) {
        map.setOnTouchListener(onTouchListener);
    }

    @Override
    public void setCenter(MapPoint center, float zoom, boolean animate) {
        LogUtil.d(TAG, "setCenter");
        // The level is set first and truncated, so zoom 15.7 becomes level 15, while the listener
        // below still receives the untruncated 15.7.
        map.setLevel((int) zoom);
        Coord coord = toUTMK(map, center);
        if (animate) {
            map.AnimateTo(coord.getX(), coord.getY());
        } else {
            map.setMapCenter(coord);
        }
        // Reports the move as settled (false) straight away, without the debounce used in
        // onBoundsChange.
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onMove(center, zoom, false);
        }
    }

    @Override
    public void zoom(Collection<MapPoint> includes, int paddingInDp, int bottomMargin, boolean animate) {
        LogUtil.d(TAG, "zoom Collection<MapPoint> includes, int paddingInDp, boolean animate");
        // An empty collection leaves the camera as it is and fires no listener.
        if (includes.size() == 0) {
            return;
        }

        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;

        // Builds the bounding box of the points. For example, (37.5, 127.0) and (37.6, 127.1) give
        // a center of (37.55, 127.05), a north-west corner of (37.6, 127.0) and a south-east
        // corner of (37.5, 127.1).
        for (MapPoint p : includes) {
            maxLat = Math.max(maxLat, p.getLatitude());
            minLat = Math.min(minLat, p.getLatitude());
            maxLng = Math.max(maxLng, p.getLongitude());
            minLng = Math.min(minLng, p.getLongitude());
        }

        MapPoint center = new MapPoint((minLat + maxLat)/2, (minLng + maxLng)/2);
        // Centers through the base class overload before the extent fit below.
        setCenter(center, false);

        Coord northWest = toUTMK(map, new MapPoint(maxLat, minLng));
        Coord southEast = toUTMK(map, new MapPoint(minLat, maxLng));
        Bounds extent = new Bounds(northWest.getX(), northWest.getY(),
                southEast.getX(), southEast.getY());
        map.setZoomToExtent(extent);
        // Called directly so the camera listener gets the new extent's center, with the same
        // immediate and debounced notices that a map-reported change produces.
        onBoundsChange(extent);
        // zoomListener runs only here, after an extent fit, and not from setZoomLevel or
        // setCenter.
        if (zoomListener != null) {
            zoomListener.run();
        }
    }

    @Override
    public void setOnClickListener(MapCallback<MapPoint> callback) {
        LogUtil.d(TAG, "setOnClickListener");
        this.onClickListener = callback;
    }

    @Override
    public void scrollBy(int dx, int dy, boolean animate) {
    }

    @Override
    public void setMovable(boolean movable) {
    }

    @Override
    public void clear() {
        LogUtil.d(TAG, "clear");
        // Removes every overlay, including those added by the wrapper objects, which still keep
        // references to their removed overlays.
        map.removeAllOverlays();
        map.invalidate();
    }

    @Override
    public MapPoint getCenter() {
        LogUtil.d(TAG, "getCenter");
        // Converts the map's projected center back to a MapPoint through the Coord overload of
        // toWGS84.
        return toWGS84(map, map.getMapCenter());
    }

    @Override
    public void setCamera(MapPoint center, float level, float tilt, float angle, boolean animate) {
        LogUtil.d(TAG, "setCamera");
        // Centers through the base class overload, then sets the level truncated to int.
        setCenter(center);
        map.setLevel((int) level);
    }

    @Override
    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        LogUtil.d(TAG, "setOnCameraMoveListener");
        this.onCameraMoveListener = listener;
    }

    @Override
    public float getCameraRotation() {
        // Always 0, which matches setCamera: it applies no angle.
        return 0f;
    }

    @Override
    public float getZoomLevel() {
        return map.getLevel();
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        LogUtil.d(TAG, "setZoomLevel");
        map.setLevel((int) zoomLevel);
    }

    @Override
    public void setZoomListener(Runnable runnable) {
        this.zoomListener = runnable;
    }

    @Override
    public boolean onBoundsChange(Bounds newBounds) {
        LogUtil.d(TAG, "onBoundsChange");
        // Nothing is sent or scheduled while no camera listener is set.
        if (onCameraMoveListener != null) {
            MapPoint center = toWGS84(map, newBounds.getCenter());
            LogUtil.d(TAG, "onMove(center, getZoomLevel(), true)");
            // First notice, sent at once with true while the bounds are still changing.
            onCameraMoveListener.onMove(center, getZoomLevel(), true);
            // Debounce the final (settled) move notification
            if (debounceOnCameraMove != null) {
                // Cancelling the earlier runnable means a burst of bound changes yields a single
                // settled notice 200 ms after the last one. For example, changes at 0, 100 and 250
                // ms produce one settled onMove at 450 ms.
                handler.removeCallbacks(debounceOnCameraMove);
            }
            debounceOnCameraMove = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "onMove(center, getZoomLevel(), false)");
                    // Uses the center captured when this bound change arrived, but reads the zoom
                    // level when it runs.
                    onCameraMoveListener.onMove(center, getZoomLevel(), false);
                }
            };
            handler.postDelayed(debounceOnCameraMove, 200);
        }
        return false;
    }

    @Override
    public boolean onTouch(Pixel p) {
        LogUtil.d(TAG, "onTouch");
        if (onClickListener != null) {
            // The touch pixel is converted through the Pixel overload of toWGS84 and then handed
            // to the click callback.
            onClickListener.handle(toWGS84(map, p));
        }
        return false;
    }

    @Override
    public boolean onChangeZoomLevel(boolean isMap, int level) {
        return false;
    }

    @Override
    public boolean onMapInitializing(boolean startInit) {
        return false;
    }

    @Override
    public boolean onMultiTouch(Pixel[] p) {
        return false;
    }

    @Override
    public boolean onDoubleTouch(Pixel p) {
        return false;
    }

    @Override
    public boolean onLongTouch(Pixel p) {
        return false;
    }
}
