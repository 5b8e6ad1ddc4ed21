/*
 * Handle for a drawn circle: read or move its center, or remove it.
 */
package com.cydavia.buxi.map;

public interface MapCircle {
    MapPoint getCenter();

    void setPoint(MapPoint center);

    void remove();
}
