/*
 * Handle for a drawn polyline: replace or read its points, or remove it.
 */
package com.cydavia.buxi.map;

import java.util.List;

public interface MapPolyLine {
    void setPoints(List<MapPoint> points);

    void remove();

    List<MapPoint> getPoints();
}
