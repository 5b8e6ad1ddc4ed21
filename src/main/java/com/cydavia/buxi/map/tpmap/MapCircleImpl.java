/*
 * Wraps one library Circle overlay for a MapCircle. The center is converted with
 * MapApiImpl.toUTMK, and the overlay is rebuilt from scratch each time the center changes, using
 * the fill color and radius kept in fields.
 */
package com.cydavia.buxi.map.tpmap;

import com.cydavia.buxi.map.MapCircle;
import com.cydavia.buxi.map.MapPoint;

import tpmap.android.map.TPMap;
import tpmap.android.map.overlay.Circle;

public class MapCircleImpl implements MapCircle {

    private int fillColor;
    private float radiusInMeter;
    private MapPoint point;
    private final TPMap mapView;
    private Circle circle;
    private float strokeWidth;
    private int strokeColor;

    public MapCircleImpl(TPMap mapView, MapPoint point, float radiusInMeter, int fillColor, float strokeWidth, int strokeColor) {
        this.mapView = mapView;
        this.point = point;
        this.radiusInMeter = radiusInMeter;
        this.fillColor = fillColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;

        // setPoint also creates and adds the first overlay; its removal step finds circle still
        // null and does nothing.
        setPoint(point);
    }

    @Override
    public void remove() {
        removeWithoutInvalidate();
        mapView.invalidate();
    }

    @Override
    public MapPoint getCenter() {
        return point;
    }

    @Override
    public void setPoint(MapPoint point) {
        this.point = point;
        // Removes the old overlay before adding the new one, so each object keeps only one circle
        // on the map. The single invalidate after it redraws both changes at once.
        removeWithoutInvalidate();
        circle = new Circle(MapApiImpl.toUTMK(mapView, point), fillColor, radiusInMeter);
        mapView.getOverlays().add(circle);
        mapView.invalidate();
    }

    /**
     * Leaves redrawing to the caller, so setPoint can combine removal and addition under one
     * invalidate.
     */
    private void removeWithoutInvalidate() {
        if (circle != null) {
            mapView.getOverlays().remove(circle);
        }
    }
}
