/*
 * Adapts a TMapView to the app's map interface: shape and marker calls construct wrapper objects
 * that add themselves to the view, and camera calls move the view and then notify the stored
 * camera listener. Three paths feed that listener: setCenter reports at once, zoom reports 500 ms
 * later with the zoom level the view then holds, and the view's own scroll/zoom events pass
 * through a 200 ms debounce. The delayed reports run on the thread that created this object.
 */
package com.cydavia.buxi.map.tmap;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import com.cydavia.buxi.map.BaseMapApi;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapCircle;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.map.MapPolygon;
import com.cysanix.Tmap.TMapMarkerItem;
import com.cysanix.Tmap.TMapPOIItem;
import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

public class MapApiImpl extends BaseMapApi {
    private static final String TAG = "MapApiImpl";
    private final TMapView mapView;
    /**
     * Pending debounced camera report from the view's scroll/zoom callback, kept so the next event
     * can cancel it before posting its own.
     */
    Runnable prefCallback;
    /**
     * Bound to the Looper of the constructing thread; the delayed reports from zoom and the
     * debounce run there.
     */
    Handler handler = new Handler();
    /**
     * Set by setOnCameraMoveListener; while null, setCenter and zoom skip their reports.
     */
    private MapApi.OnCameraMoveListener onCameraMoveListener;
    /**
     * Run after the delayed report in zoom, and only when a camera listener is also set.
     */
    private Runnable zoomListener;

    public MapApiImpl(TMapView mapView) {
        this.mapView = mapView;

    }

    /**
     * Rotation is always reported as 0; setCamera passes no rotation to the view.
     */
    @Override
    public float getCameraRotation() {
        return 0;
    }

    @Override
    public MapPolygon addPolygonFill(List<MapPoint> points, int strokeColor, int fillColor, float zIndex) {

        return new MapPolygonImpl(mapView, points, strokeColor, fillColor, zIndex);
    }

    @Override
    public void setTouchListener(View.OnTouchListener onTouchListener) {

        mapView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void scrollBy(int x, int y, boolean animate) {
    }

    @Override
    public void setCenter(MapPoint center, float zoom, boolean animate) {

        // Zoom is applied before centering, and the listener receives the requested zoom and
        // center, not values read back from the view.
        mapView.setZoom(zoom);
        mapView.setCenterPoint(center.getLongitude(), center.getLatitude(), false);

        if (onCameraMoveListener != null)
            onCameraMoveListener.onMove(center, zoom, false);


    }

    @Override
    public void setMovable(boolean movable) {

    }

    @Override
    public void zoom(Collection<MapPoint> points, int marginX, int marginY, boolean smoothMove) {
        // An empty collection leaves the camera untouched and fires no listener.
        if (points.size() == 0)
            return;
        double centerLat,centerLng,minLat,maxLat,minLng,maxLng;

        // Min starts at the largest double and max at its negative so the first point sets both
        // bounds; a single point gives a zero span.
        minLat = Double.MAX_VALUE;
        minLng = Double.MAX_VALUE;
        maxLat = -Double.MAX_VALUE;
        maxLng = -Double.MAX_VALUE;
        for (MapPoint point : points) {
            maxLat = Math.max(maxLat, point.getLatitude());
            minLat = Math.min(minLat, point.getLatitude());

            maxLng = Math.max(maxLng, point.getLongitude());
            minLng = Math.min(minLng, point.getLongitude());
        }
        // Midpoint of the bounding box: latitudes 37.5 and 37.6 with longitudes 127.0 and 127.2
        // give center (37.55, 127.1), and below, spans of 0.1 and 0.2 degrees for zoomToSpan.
        double diffinLat = (minLat + maxLat) / 2;
        double diffinLng = (minLng + maxLng) / 2;
        final MapPoint center = new MapPoint(diffinLat, diffinLng);
        setCenter(center,false);
        diffinLat = (maxLat - minLat);
        diffinLng = (maxLng - minLng);
        mapView.zoomToSpan(diffinLat, diffinLng);

        if (onCameraMoveListener != null)
        {
            // report the resulting zoom once the map has applied the span
            handler.postDelayed(new TimerTask() {
                @Override
                public void run() {

                    // The zoom is read when the delayed task runs, not when it is posted, so it
                    // reflects the level the view chose for the span; the center is the computed
                    // midpoint.
                    onCameraMoveListener.onMove(center, mapView.getZoomLevel(), false);
                    if (zoomListener != null)
                        zoomListener.run();
                }
            },500);

        }
    }

    @Override
    public MapPolyLine addPolyline(List<MapPoint> points, int color, int width) {
        return new MapPolyLineImpl(mapView, points, color, width);
    }

    @Override
    public void setOnClickListener(final MapApi.MapCallback<MapPoint> callback) {
        mapView.setOnClickListenerCallBack(new TMapView.OnClickListenerCallback() {

            @Override
            public boolean onPressEvent(ArrayList<TMapMarkerItem> arrayList, ArrayList<TMapPOIItem> arrayList1, TMapPoint tMapPoint, PointF pointF) {
                // Fires on press, not on release, with the touched map coordinate, whatever
                // markers or POIs lie under it; the release handler reports nothing.
                callback.handle(new MapPoint(tMapPoint.getLatitude(), tMapPoint.getLongitude()));
                return true;
            }

            @Override
            public boolean onPressUpEvent(ArrayList<TMapMarkerItem> arrayList, ArrayList<TMapPOIItem> arrayList1, TMapPoint tMapPoint, PointF pointF) {
                return false;
            }
        });


    }

    @Override
    public void clear() {
        // Clears every marker, circle, POI, polygon and polyline in the view, including those held
        // by wrapper objects, whose later remove calls then name keys already gone.
        mapView.removeAllMarkerItem();
        mapView.removeAllTMapCircle();
        mapView.removeAllTMapPOIItem();
        mapView.removeAllTMapPolygon();
        mapView.removeAllTMapPolyLine();
    }

    @Override
    public MapCircle addCircle(MapPoint center, float radius, int fillColor, float strokeWidth, int strokeColor) {

        return new MapCircleImpl(mapView, center, radius, fillColor, strokeWidth, strokeColor);
    }

    @Override
    public MapMarker addMarker(MapPoint point, MapMarkerIcon icon, float anchorX, float anchorY, boolean rawIcon,MapInfoWindow infoWindow) {
        return new MapMarkerImpl(mapView, point, icon, anchorX, anchorY, rawIcon, infoWindow);
    }

    @Override
    public MapPoint getCenter() {
        TMapPoint point = mapView.getCenterPoint();
        return new MapPoint(point.getLatitude(), point.getLongitude());
    }

    @Override
    public void setCamera(MapPoint center, float zoom, float tilt, float rotation, boolean animate) {
        // Centering goes through the single-argument setCenter, then the zoom is set directly on
        // the view.
        setCenter(center);
        mapView.setZoom(zoom);
    }

    @Override
    public void setOnCameraMoveListener(final MapApi.OnCameraMoveListener listener) {
        // Stored so setCenter and zoom also report to this listener; the view's own events are
        // wired separately below.
        onCameraMoveListener = listener;
        mapView.setOnEnableScrollWithZoomLevelListener(new TMapView.OnEnableScrollWithZoomLevelCallback() {


            @Override
            public void onEnableScrollWithZoomLevelEvent(final float zoom, final TMapPoint center) {
                // debounce: only the last event within 200 ms is reported
                if (prefCallback != null)
                    handler.removeCallbacks(prefCallback);
                // Each event replaces the pending report, so events at 0, 100 and 150 ms yield one
                // onMove at 350 ms with the zoom and center of the last event.
                prefCallback = new TimerTask() {
                    @Override
                    public void run() {
                        listener.onMove(new MapPoint(center.getLatitude(), center.getLongitude()), zoom, false);
                    }
                };
                handler.postDelayed(prefCallback, 200);

            }
        });
    }

    @Override
    public float getZoomLevel() {
        return mapView.getZoomLevel();
    }

    @Override
    public void setZoomLevel(float zoom) {
        mapView.setZoom(zoom);
    }

    @Override
    public void setZoomListener(Runnable runnable) {
        // Only zoom runs this, after its delayed camera report.
        zoomListener = runnable;
    }
}
