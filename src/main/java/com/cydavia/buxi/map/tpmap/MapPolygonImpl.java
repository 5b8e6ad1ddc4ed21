/*
 * Keeps one filled polygon on the map for a MapPolygon. The point list and both colors live in
 * fields. Every change, whether new points or a new stroke or fill color, goes through setPoints,
 * which removes the old library Polygon overlay and builds a new one from those fields.
 */
package com.cydavia.buxi.map.tpmap;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolygon;

import java.util.List;

import tpmap.android.map.Coord;
import tpmap.android.map.TPMap;
import tpmap.android.map.overlay.Polygon;

public class MapPolygonImpl implements MapPolygon {

    private int width;
    private int fillColor;
    private int strokeColor;
    /**
     * Holds the caller's list as given, so getPoints and the color setters work on that same list
     * object.
     */
    private List<MapPoint> list;
    private final TPMap map;
    private Polygon polygon;
    private float zIndex;

    public MapPolygonImpl(TPMap map, List<MapPoint> list, int strokeColor, int fillColor, float zIndex) {
        this.map = map;
        this.list = list;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;

        setPoints(list);
    }

    @Override
    public List<MapPoint> getPoints() {
        return list;
    }

    @Override
    public void setPoints(List<MapPoint> points) {
        this.list = points;
        removeWithoutInvalidate();
        Coord[] coords = MapApiImpl.getCoordArray(this.map, points);
        // The colors are read from the fields at this moment, which is why the color setters
        // assign the field first and only then call this method.
        polygon = new Polygon(coords, this.strokeColor, this.fillColor, 10);
        map.getOverlays().add(polygon);
        map.invalidate();
    }

    /**
     * Does not invalidate; callers redraw once after their own changes.
     */
    private void removeWithoutInvalidate() {
        if (polygon != null) {
            map.getOverlays().remove(polygon);
        }
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        // Rebuilds the overlay from the stored points so that the new stroke color is drawn.
        setPoints(list);
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(int color) {
        this.fillColor = color;
        // Rebuilds the overlay from the stored points so that the new fill color is drawn.
        setPoints(list);
    }

    @Override
    public void remove() {
        removeWithoutInvalidate();
        // remove redraws at once because no other overlay change follows it.
        map.invalidate();
    }
}
