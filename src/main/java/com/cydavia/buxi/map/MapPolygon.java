/*
 * Handle for a filled polygon: read or replace its points and its fill and stroke colors, or
 * remove it.
 */
package com.cydavia.buxi.map;

import java.util.List;

public interface MapPolygon {
    void remove();

    List<MapPoint> getPoints();
    int getFillColor();
    int getStrokeColor();
    void setPoints(List<MapPoint> points);


    void setFillColor(int color);

    void setStrokeColor(int color);
}
