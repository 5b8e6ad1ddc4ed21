package com.cydavia.buxi.map;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Base of the map implementations. The short overloads of MapApi are filled in here with default
 * values and passed to the full forms, which each implementation provides.
 */
public abstract class BaseMapApi implements MapApi {
    /**
     * Bottom codes that the web maps pass to their page unchanged, where other values are a
     * bottom offset in pixels: -1 for a plain fit, -2 for the in-out-edge fit.
     */
    private static final int NO_BOTTOM_OFFSET = -1;
    private static final int NO_BOTTOM_OFFSET_INOUT_EDGE = -2;

    private static final int DEFAULT_LINE_COLOR = Color.BLACK;
    private static final float DEFAULT_LINE_WIDTH_DP = 5f;
    private static final int DEFAULT_STROKE_COLOR = Color.BLACK;
    private static final int DEFAULT_FILL_COLOR = Color.TRANSPARENT;
    /**
     * Used for both the border and the fill, so a default circle is a light grey disc.
     */
    private static final int DEFAULT_CIRCLE_COLOR = 0x33000000;

    /**
     * There is no default icon, so a marker always needs one.
     */
    @Override
    public MapMarker addMarker(MapPoint point) {
        throw new UnsupportedOperationException("a marker needs an icon");
    }

    /**
     * Anchors 0 and a pin icon that is not drawn as it is, as the departure and destination pins
     * need.
     */
    @Override
    public MapMarker addMarker(MapPoint point, MapMarkerIcon icon) {
        return addMarker(point, icon, 0f, 0f, false, null);
    }

    @Override
    public MapMarker addMarker(MapPoint point, MapMarkerIcon icon, MapInfoWindow infowindow) {
        return addMarker(point, icon, 0f, 0f, false, infowindow);
    }

    @Override
    public MapPolygon addPolygonFill(List<MapPoint> points) {
        return addPolygonFill(points, DEFAULT_STROKE_COLOR, DEFAULT_FILL_COLOR);
    }

    @Override
    public MapPolygon addPolygonFill(List<MapPoint> points, int borderColor, int fillColor) {
        return addPolygonFill(points, borderColor, fillColor, 0f);
    }

    /**
     * A black line 5 dp wide, in pixels of this device's screen.
     */
    @Override
    public MapPolyLine addPolyline(List<MapPoint> points) {
        int width = (int) (DEFAULT_LINE_WIDTH_DP * Resources.getSystem().getDisplayMetrics().density);
        return addPolyline(points, DEFAULT_LINE_COLOR, width);
    }

    @Override
    public MapCircle addCircle(MapPoint point, float radius) {
        return addCircle(point, radius, DEFAULT_CIRCLE_COLOR, 1f, DEFAULT_CIRCLE_COLOR);
    }

    @Override
    public void zoom(MapPoint... points) {
        zoom(Arrays.asList(points));
    }

    @Override
    public void zoom(Collection<MapPoint> points) {
        zoom(points, 0);
    }

    @Override
    public void zoom(Collection<MapPoint> points, int padding) {
        zoom(points, padding, false);
    }

    @Override
    public void zoom(Collection<MapPoint> points, int left, boolean inoutedge) {
        zoom(points, left, inoutedge ? NO_BOTTOM_OFFSET_INOUT_EDGE : NO_BOTTOM_OFFSET, true);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollBy(x, y, false);
    }

    @Override
    public void setCenter(MapPoint point) {
        setCenter(point, false);
    }

    /**
     * Keeps the current zoom level.
     */
    @Override
    public void setCenter(MapPoint point, boolean animate) {
        setCenter(point, getZoomLevel(), animate);
    }

    @Override
    public void setCamera(MapPoint point, float zoomLevel, float tilt, float bearing) {
        setCamera(point, zoomLevel, tilt, bearing, false);
    }
}
