/*
 * Handle for a placed marker: move it, rotate it by an angle, or remove it.
 */
package com.cydavia.buxi.map;

public interface MapMarker {
    void setPoint(MapPoint point);

    void remove();

    void setAngle(float angle);

}
