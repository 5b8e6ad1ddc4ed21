/*
 * Wraps one Google Maps Circle that is drawn when the handle is constructed. Points are converted
 * to and from LatLng through MapApiImpl's static helpers.
 */
package com.cydavia.buxi.map.googlemap;

import com.cydavia.buxi.map.MapCircle;
import com.cydavia.buxi.map.MapPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;

/**
 * Handle for one circle; moving it keeps its radius and colours.
 */
public class MapCircleImpl implements MapCircle {
    private final Circle circle;

    public MapCircleImpl(GoogleMap map, MapPoint center, float radiusInMeter, int borderColor, float borderWidth, int fillColor) {
        // The circle is on the map once this constructor returns, and later calls only read or
        // change its centre or remove it.
        circle = map.addCircle(new CircleOptions()
                .center(MapApiImpl.toLatLng(center))
                .radius(radiusInMeter)
                .strokeColor(borderColor)
                .strokeWidth(borderWidth)
                .fillColor(fillColor));
    }

    @Override
    public MapPoint getCenter() {
        return MapApiImpl.toMapPoint(circle.getCenter());
    }

    @Override
    public void setPoint(MapPoint center) {
        // Moves the existing circle rather than adding a new one, so this handle stays valid.
        circle.setCenter(MapApiImpl.toLatLng(center));
    }

    @Override
    public void remove() {
        // After this call the handle still exists, but the circle is gone from the map.
        circle.remove();
    }
}
