/*
 * Wraps a TMapCircle that is configured and added to the map view under a random UUID key at
 * construction; remove and later center changes act on that same circle.
 */
package com.cydavia.buxi.map.tmap;

import android.graphics.Color;

import com.cydavia.buxi.map.MapCircle;
import com.cydavia.buxi.map.MapPoint;
import com.cysanix.Tmap.TMapCircle;
import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapView;

import java.util.UUID;

public class MapCircleImpl implements MapCircle {
    private final String id;
    private final TMapView mapView;
    private final TMapCircle tmapcircle;

    public MapCircleImpl(TMapView mapView, MapPoint center, float radius, int areaColor, float lineWidth, int lineColor) {


        this.mapView = mapView;

        // Key under which the circle is added and later removed, unique per wrapper.
        id = UUID.randomUUID().toString();
        tmapcircle = new TMapCircle();

        setPoint(center);
        tmapcircle.setAreaColor(areaColor);
        // Alpha is taken from the color's top byte and set separately, e.g. 0x80FF0000 gives 128.
        tmapcircle.setAreaAlpha(Color.alpha(areaColor));
        tmapcircle.setLineColor(lineColor);
        tmapcircle.setLineAlpha(Color.alpha(lineColor));
        // setCircleWidth sets the outline width; the size comes from setRadius.
        tmapcircle.setCircleWidth(lineWidth);
        tmapcircle.setRadius(radius);
        mapView.addTMapCircle(id, tmapcircle);


    }

    @Override
    public void remove() {
        mapView.removeTMapCircle(id);
    }

    @Override
    public void setPoint(MapPoint center) {
        // Changes the already-added circle in place; getCenter reads this value back.
        tmapcircle.setCenterPoint(new TMapPoint(center.getLatitude(),center.getLongitude()));
    }

    @Override
    public MapPoint getCenter() {
        TMapPoint point = tmapcircle.getCenterPoint();
        return new MapPoint(point.getLatitude(), point.getLongitude());
    }
}
