// Stand-in written for this project: replaces the Tmap SDK's TMapPolygon
// (com.cysanix.Tmap.TMapPolygon): an ordered list of corner points with outline and fill style.
package com.cysanix.Tmap;

import java.util.ArrayList;

public class TMapPolygon {
    private final ArrayList<TMapPoint> points = new ArrayList<>();
    private int lineColor;
    private int lineAlpha = 255;
    private int areaColor;
    private int areaAlpha = 255;
    private float polygonWidth;

    public void addPolygonPoint(TMapPoint point) {
        points.add(point);
    }

    /** A copy of the points in the order they were added. */
    public ArrayList<TMapPoint> getPolygonPoint() {
        return new ArrayList<>(points);
    }

    public void setPolygonWidth(float width) {
        this.polygonWidth = width;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setLineAlpha(int alpha) {
        this.lineAlpha = alpha;
    }

    public int getAreaColor() {
        return areaColor;
    }

    public void setAreaColor(int color) {
        this.areaColor = color;
    }

    public void setAreaAlpha(int alpha) {
        this.areaAlpha = alpha;
    }
}
