// Stand-in written for this project: replaces the Tmap SDK's TMapPolyLine
// (com.cysanix.Tmap.TMapPolyLine): an ordered list of points with line style.
package com.cysanix.Tmap;

import java.util.ArrayList;

public class TMapPolyLine {
    private final ArrayList<TMapPoint> points = new ArrayList<>();
    private int lineColor;
    private int lineAlpha = 255;
    private float lineWidth;

    public void addLinePoint(TMapPoint point) {
        points.add(point);
    }

    /** A copy of the points in the order they were added. */
    public ArrayList<TMapPoint> getLinePoint() {
        return new ArrayList<>(points);
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setLineAlpha(int alpha) {
        this.lineAlpha = alpha;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }
}
