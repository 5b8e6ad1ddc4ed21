/*
 * Map contract that does not depend on any one provider, through which screens draw on and steer a
 * map. It adds markers, polygons, polylines and circles and returns handles (MapMarker,
 * MapPolygon, MapPolyLine, MapCircle) that later move or remove each shape. It also moves the
 * camera and zoom, and registers listeners for touches, clicks, camera moves and zoom changes.
 * Callers get an instance asynchronously through MapFragment.getMapApi and MapCallback.
 */
package com.cydavia.buxi.map;

import android.view.View;

import java.util.Collection;
import java.util.List;

public interface MapApi {
    /**
     * Single-method callback that hands back a result, such as the MapApi itself or a clicked
     * MapPoint.
     */
    interface MapCallback<T> {
        void handle(T argument);
    }

    interface MapSizeChantedCallback {
        void handle(double ratio);
    }

    interface OnCameraMoveListener {
        void onMove(MapPoint latLng, float zoom, boolean gesture);
    }

    /**
     * Each add method returns a handle; keep it in order to update or remove that shape later,
     * because this interface has no way to look a shape up.
     */
    MapMarker addMarker(MapPoint point);

    MapMarker addMarker(MapPoint point, MapMarkerIcon icon);

    MapMarker addMarker(MapPoint point, MapMarkerIcon icon, float anchorX, float anchorY, boolean rotation, MapInfoWindow infowindow);

    MapMarker addMarker(MapPoint point, MapMarkerIcon icon, MapInfoWindow infowindow);

    MapPolygon addPolygonFill(List<MapPoint> points);

    MapPolygon addPolygonFill(List<MapPoint> points, int borderColor, int fillColor);

    MapPolygon addPolygonFill(List<MapPoint> points, int borderColor, int fillColor, float borderWidth);

    MapPolyLine addPolyline(List<MapPoint> points);

    MapPolyLine addPolyline(List<MapPoint> points, int color, int width);

    MapCircle addCircle(MapPoint polint, float radius, int borderColor, float borderWidth, int fillColor);

    MapCircle addCircle(MapPoint point, float radius);

    void clear();

    MapPoint getCenter();

    float getZoomLevel();

    float getCameraRotation();

    void setTouchListener(View.OnTouchListener touchListener);

    void setOnClickListener(MapCallback<MapPoint> listener);



    /**
     * Overloads that fit the camera to a set of points; the varargs and Collection forms take the
     * same points in different containers.
     */
    void zoom(MapPoint... points);

    void zoom(Collection<MapPoint> points);

    void zoom(Collection<MapPoint> points, int padding);

    void zoom(Collection<MapPoint> points, int left, boolean inoutedge);

    void zoom(Collection<MapPoint> points, int left, int inoutedge, boolean closestZoom);

    void scrollBy(int x, int y);

    void scrollBy(int x, int y, boolean immediately);

    void setCenter(MapPoint point);

    void setCenter(MapPoint point, boolean animate);

    void setCenter(MapPoint point, float zoom, boolean animate);

    void setCamera(MapPoint point, float zoomLevel, float tilt, float bearing);

    void setCamera(MapPoint point, float zoomLevel, float tilt, float bearing, boolean immediately);

    void setZoomLevel(float zoomLevel);

    void setOnCameraMoveListener(OnCameraMoveListener listener);

    void setZoomListener(Runnable zoomListener);


    void setMovable(boolean movable);

}
