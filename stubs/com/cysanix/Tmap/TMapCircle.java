// Stand-in written for this project: replaces the Tmap SDK's TMapCircle
// (com.cysanix.Tmap.TMapCircle): center, radius and style of a circle.
package com.cysanix.Tmap;

public class TMapCircle {
    private TMapPoint centerPoint;
    private double radius;
    private float circleWidth;
    private int areaColor;
    private int areaAlpha = 255;
    private int lineColor;
    private int lineAlpha = 255;

    public TMapPoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(TMapPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setCircleWidth(float width) {
        this.circleWidth = width;
    }

    public void setAreaColor(int color) {
        this.areaColor = color;
    }

    public void setAreaAlpha(int alpha) {
        this.areaAlpha = alpha;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setLineAlpha(int alpha) {
        this.lineAlpha = alpha;
    }
}
