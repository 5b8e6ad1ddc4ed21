/*
 * Keeps a polyline on the map view under one random UUID key, rebuilding the TMapPolyLine on every
 * setPoints call from the stored color and width. The constructor runs setPoints, so a new wrapper
 * is on the map as soon as it exists.
 */
package com.cydavia.buxi.map.tmap;

import android.graphics.Color;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapPolyLine;
import com.cysanix.Tmap.TMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MapPolyLineImpl implements MapPolyLine {
    private final String id;
    /**
     * Color and width are kept here because each setPoints discards the previous line object.
     */
    private final int color;

    private final int width;

    private TMapPolyLine myPolyLine;
    private final TMapView mapView;

    public MapPolyLineImpl(TMapView mapView, List<MapPoint> points, int color, int width) {

        this.mapView = mapView;

        this.color = color;
        this.width = width;
        id = UUID.randomUUID().toString();
        setPoints(points);

    }

    @Override
    public List<MapPoint> getPoints() {
        // Returns new MapPoint copies; editing the returned list does not change the line.
        ArrayList<TMapPoint> pointList = myPolyLine.getLinePoint();
        List<MapPoint> list = new ArrayList<>();
        for (TMapPoint point : pointList) {
            list.add(new MapPoint(point.getLatitude(), point.getLongitude()));
        }
        return list;
    }

    @Override
    public void setPoints(List<MapPoint> points) {
        // Removing under the fixed key before adding keeps one line per wrapper instead of
        // stacking copies.
        remove();
        myPolyLine = new TMapPolyLine();
        myPolyLine.setLineColor(this.color);
        myPolyLine.setLineAlpha(Color.alpha(color));
        myPolyLine.setLineWidth(this.width);
        for (MapPoint point : points) {

            myPolyLine.addLinePoint(new TMapPoint(point.getLatitude(), point.getLongitude()));
        }

        mapView.addTMapPolyLine(id, myPolyLine);


    }

    @Override
    public void remove() {
        mapView.removeTMapPolyLine(id);
    }
}
