/*
 * Keeps a polyline on the map for a MapPolyLine. The library Polyline overlay is rebuilt from the
 * point list each time the points change, with the color and width fixed at construction.
 */
package com.cydavia.buxi.map.tpmap;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;

import java.util.List;

import tpmap.android.map.Coord;
import tpmap.android.map.TPMap;
import tpmap.android.map.overlay.Polyline;

public class MapPolyLineImpl implements MapPolyLine {

    private final TPMap map;
    private final int color;
    private final int width;

    private Polyline polyline;
    /**
     * Holds the caller's list as given, so getPoints returns the same list object that was passed
     * in last.
     */
    private List<MapPoint> points;

    public MapPolyLineImpl(TPMap map, List<MapPoint> points, int color, int width) {
        this.map = map;
        this.points = points;
        this.color = color;
        this.width = width;
        setPoints(points);
    }

    @Override
    public List<MapPoint> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<MapPoint> points) {
        this.points = points;
        removeWithoutInvalidate();

        // Each point is converted in order. The new overlay replaces the old one, and one
        // invalidate redraws both changes.
        Coord[] coords = MapApiImpl.getCoordArray(this.map, points);
        polyline = new Polyline(coords, width, color);
        map.getOverlays().add(polyline);

        map.invalidate();
    }

    @Override
    public void remove() {
        removeWithoutInvalidate();
        map.invalidate();
    }

    /**
     * Does not redraw, so setPoints can pair it with the add under a single invalidate.
     */
    private void removeWithoutInvalidate() {
        if (polyline != null) {
            map.getOverlays().remove(polyline);
        }
    }
}
