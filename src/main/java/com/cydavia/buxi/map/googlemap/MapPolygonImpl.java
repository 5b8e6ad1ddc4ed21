/*
 * Wraps one Google Maps polygon, which the constructor draws at once. Point lists are converted
 * through MapApiImpl.toLatLngList on the way in. Colours are read from and written to the drawn
 * polygon, so the colour getters report what the map holds. The handle stays in use until remove()
 * takes the shape off the map.
 */
package com.cydavia.buxi.map.googlemap;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolygon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

/**
 * Handle for one filled polygon. Points and colours change in place.
 */
public class MapPolygonImpl implements MapPolygon {
    private final Polygon polygon;
    /**
     * Kept only to answer getPoints; the drawn shape is set from the converted list.
     */
    private List<MapPoint> points;

    public MapPolygonImpl(GoogleMap map, List<MapPoint> points, int strokeColor, int fillColor, float zIndex) {
        this.points = points;
        polygon = map.addPolygon(new PolygonOptions()
                .addAll(MapApiImpl.toLatLngList(points))
                .strokeColor(strokeColor)
                .fillColor(fillColor)
                .zIndex(zIndex));
    }

    /**
     * The list given last, kept by reference.
     */
    @Override
    public List<MapPoint> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<MapPoint> points) {
        this.points = points;
        // Both the field and the map are updated, so getPoints and the drawn shape agree.
        polygon.setPoints(MapApiImpl.toLatLngList(points));
    }

    @Override
    public int getFillColor() {
        return polygon.getFillColor();
    }

    @Override
    public void setFillColor(int color) {
        polygon.setFillColor(color);
    }

    @Override
    public int getStrokeColor() {
        return polygon.getStrokeColor();
    }

    @Override
    public void setStrokeColor(int color) {
        polygon.setStrokeColor(color);
    }

    @Override
    public void remove() {
        polygon.remove();
    }
}
