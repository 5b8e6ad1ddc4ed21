package com.cydavia.buxi.map.googlemap;

import android.util.DisplayMetrics;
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapts a GoogleMap to BaseMapApi. It registers itself as the map's camera and click listener,
 * so camera moves and taps reach the app's listeners.
 */
public class MapApiImpl extends BaseMapApi implements GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener {
    private final GoogleMap map;
    private final MapFragmentImpl.TouchLayout mapView;
    private MapApi.OnCameraMoveListener onCameraMoveListener;
    private MapApi.MapCallback<MapPoint> onClickListener;
    private Runnable zoomListener;
    /**
     * True while the current camera move was started by the user's fingers.
     */
    private boolean gestureMove = false;

    public MapApiImpl(GoogleMap map, MapFragmentImpl.TouchLayout mapView) {
        this.map = map;
        this.mapView = mapView;
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnMapClickListener(this);
    }

    static LatLng toLatLng(MapPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    static MapPoint toMapPoint(LatLng latLng) {
        return new MapPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Keeps the list order.
     */
    static List<LatLng> toLatLngList(List<MapPoint> points) {
        List<LatLng> list = new ArrayList<>(points.size());
        for (MapPoint point : points) {
            list.add(toLatLng(point));
        }
        return list;
    }

    private void moveCamera(CameraUpdate update, boolean animate) {
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * anchorX and anchorY are not used: rawIcon alone picks the anchor, the centre for a raw icon
     * such as the "me" or taxi marker and the bottom centre for a pin.
     */
    @Override
    public MapMarker addMarker(MapPoint point, MapMarkerIcon icon, float anchorX, float anchorY, boolean rawIcon, MapInfoWindow infoWindow) {
        return new MapMarkerImpl(map, mapView.getContext(), point, icon, rawIcon, infoWindow);
    }

    /**
     * The last argument is the z-index, as in the other implementations; the stroke keeps the
     * SDK's default width of 10 px.
     */
    @Override
    public MapPolygon addPolygonFill(List<MapPoint> points, int strokeColor, int fillColor, float zIndex) {
        return new MapPolygonImpl(map, points, strokeColor, fillColor, zIndex);
    }

    /**
     * The width is in screen pixels.
     */
    @Override
    public MapPolyLine addPolyline(List<MapPoint> points, int color, int width) {
        return new MapPolyLineImpl(map, points, color, width);
    }

    /**
     * The radius is in metres and the border width in screen pixels.
     */
    @Override
    public MapCircle addCircle(MapPoint point, float radius, int borderColor, float borderWidth, int fillColor) {
        return new MapCircleImpl(map, point, radius, borderColor, borderWidth, fillColor);
    }

    /**
     * Removes every marker, line, polygon and circle, including those whose handles are still
     * kept.
     */
    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public MapPoint getCenter() {
        return toMapPoint(map.getCameraPosition().target);
    }

    @Override
    public float getZoomLevel() {
        return map.getCameraPosition().zoom;
    }

    @Override
    public float getCameraRotation() {
        return map.getCameraPosition().bearing;
    }

    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {
        mapView.touchListener = touchListener;
    }

    @Override
    public void setOnClickListener(MapApi.MapCallback<MapPoint> listener) {
        onClickListener = listener;
    }

    /**
     * A bottom of -1 or -2 means no bottom offset: the points are fitted into the whole map with
     * top as padding on every side. Otherwise top and bottom are the pixels covered at the map's
     * top and bottom edges, e.g. by panels over it, and the points are fitted into the band
     * between them.
     */
    @Override
    public void zoom(Collection<MapPoint> points, int top, int bottom, boolean animate) {
        // An empty collection leaves the camera alone.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (MapPoint point : points) {
            builder.include(toLatLng(point));
        }
        LatLngBounds bounds = builder.build();

        int width = mapView.getWidth();
        int height = mapView.getHeight();
        // Before the first layout the map is taken to fill the screen.
        if (width == 0 || height == 0) {
            DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        boolean band = bottom >= 0 && top >= 0 && top + bottom < height;
        if (!band) {
            // A band that leaves no room falls back to the whole map without padding. The padding
            // may not take the whole map, e.g. 60 on a 100 px high map gives 49.
            int padding = bottom < 0 ? top : 0;
            padding = Math.max(0, Math.min(padding, Math.min(width, height) / 2 - 1));
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding), animate);
        } else {
            // newLatLngBounds centres the points on the map; scrollBy then shifts them to the
            // middle of the band. Both steps are instant, so an animated zoom goes back to the
            // start and animates to the result.
            CameraPosition start = map.getCameraPosition();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height - top - bottom, 0));
            map.moveCamera(CameraUpdateFactory.scrollBy(0, (bottom - top) / 2f));
            if (animate) {
                CameraPosition end = map.getCameraPosition();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(start));
                map.animateCamera(CameraUpdateFactory.newCameraPosition(end));
            }
        }
        // Runs as soon as the camera update is given, not when an animation ends.
        if (zoomListener != null) {
            zoomListener.run();
        }
    }

    @Override
    public void scrollBy(int x, int y, boolean animate) {
        moveCamera(CameraUpdateFactory.scrollBy(x, y), animate);
    }

    @Override
    public void setCenter(MapPoint point, float zoom, boolean animate) {
        if (point == null) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(point), zoom), animate);
    }

    @Override
    public void setCamera(MapPoint point, float zoomLevel, float tilt, float bearing, boolean animate) {
        CameraPosition position = new CameraPosition.Builder()
                .target(toLatLng(point))
                .zoom(zoomLevel)
                .tilt(tilt)
                .bearing(bearing)
                .build();
        moveCamera(CameraUpdateFactory.newCameraPosition(position), animate);
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    }

    @Override
    public void setOnCameraMoveListener(MapApi.OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    @Override
    public void setZoomListener(Runnable zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * An immovable map takes no gestures; the camera can still be moved by code.
     */
    @Override
    public void setMovable(boolean movable) {
        map.getUiSettings().setAllGesturesEnabled(movable);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        gestureMove = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE;
    }

    /**
     * Only a move by the user's fingers is reported while it is in progress, with true. Moves
     * made by code are reported once, when they settle, so a caller that skips the one move
     * after its own recentre skips exactly that one.
     */
    @Override
    public void onCameraMove() {
        if (gestureMove && onCameraMoveListener != null) {
            CameraPosition position = map.getCameraPosition();
            onCameraMoveListener.onMove(toMapPoint(position.target), position.zoom, true);
        }
    }

    /**
     * Every move ends here, reported with false.
     */
    @Override
    public void onCameraIdle() {
        gestureMove = false;
        if (onCameraMoveListener != null) {
            CameraPosition position = map.getCameraPosition();
            onCameraMoveListener.onMove(toMapPoint(position.target), position.zoom, false);
        }
    }

    /**
     * Reports the tapped position.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (onClickListener != null) {
            onClickListener.handle(toMapPoint(latLng));
        }
    }
}
