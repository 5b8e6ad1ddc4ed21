/*
 * Wraps one Google Maps Polyline and remembers the MapPoint list it was drawn from, so callers can
 * read the points back without converting from LatLng.
 */
package com.cydavia.buxi.map.googlemap;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Handle for one polyline; color and width stay as they were added.
 */
public class MapPolyLineImpl implements MapPolyLine {
    private final Polyline polyline;
    /**
     * Not final because setPoints replaces it. The list is kept rather than copied, so later
     * changes to it show in getPoints but not on the map.
     */
    private List<MapPoint> points;

    public MapPolyLineImpl(GoogleMap map, List<MapPoint> points, int color, int width) {
        this.points = points;
        polyline = map.addPolyline(new PolylineOptions()
                .addAll(MapApiImpl.toLatLngList(points))
                .color(color)
                .width(width));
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
        // Each call converts the points into a new LatLng list, keeping their order, and redraws
        // the line with it.
        polyline.setPoints(MapApiImpl.toLatLngList(points));
    }

    @Override
    public void remove() {
        polyline.remove();
    }
}
