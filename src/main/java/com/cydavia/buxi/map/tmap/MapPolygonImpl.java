/*
 * Keeps a filled polygon on the map view under one random UUID key; the constructor and setPoints
 * both set colors first and call addPolygon last, so the polygon enters the map fully configured.
 * The outline width is fixed at 10, and a nonzero zIndex only logs a warning.
 */
package com.cydavia.buxi.map.tmap;

import android.graphics.Color;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolygon;
import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapPolygon;
import com.cysanix.Tmap.TMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * setPoints replaces the TMapPolygon instance with a new one carrying the same colors and adds it
 * to the map.
 */
public class MapPolygonImpl implements MapPolygon {
    private final int width;
    private final TMapView mapView;
    private final String id = UUID.randomUUID().toString();
    TMapPolygon polygon;


    public MapPolygonImpl(TMapView mapView, List<MapPoint> points, int strokeColor, int fillColor, float zIndex) {
        width = 10;
        this.mapView = mapView;
        polygon = new TMapPolygon();
        if (zIndex != 0)
            LogUtil.w("TmapPolygon", "zIndex is not supported");

        setStrokeColor(strokeColor);
        setFillColor(fillColor);
        addPolygon(mapView, points);

    }

    /**
     * Points are appended to those the polygon already holds. setPoints removes the polygon from
     * the map and starts from an empty polygon first.
     */
    private void addPolygon(TMapView mapView, List<MapPoint> points) {

        // Width is set on every call because setPoints hands in a fresh polygon.
        polygon.setPolygonWidth(width);
        for (MapPoint point : points) {
            polygon.addPolygonPoint(new TMapPoint(point.getLatitude(), point.getLongitude()));
        }

        mapView.addTMapPolygon(id, polygon);
    }

    @Override
    public List<MapPoint> getPoints() {
        // Returns new MapPoint copies of the polygon's points; changing the list leaves the
        // polygon unchanged.
        ArrayList<TMapPoint> pointList = polygon.getPolygonPoint();
        List<MapPoint> list = new ArrayList<>();
        for (TMapPoint point : pointList) {
            list.add(new MapPoint(point.getLatitude(), point.getLongitude()));
        }
        return list;
    }

    @Override
    public void setPoints(List<MapPoint> points) {
        mapView.removeTMapPolygon(id);
        // Colors must be read before the field is reassigned below; afterwards the getters would
        // read the new, unconfigured polygon.
        int strokeColor = getStrokeColor();
        int fillColor = getFillColor();
        polygon = new TMapPolygon();
        setStrokeColor(strokeColor);
        setFillColor(fillColor);
        addPolygon(mapView, points);

    }

    @Override
    public int getStrokeColor() {
        return polygon.getLineColor();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        polygon.setLineColor(strokeColor);
        // Alpha is the color's top byte, e.g. 0x80FF0000 gives 128.
        polygon.setLineAlpha(Color.alpha(strokeColor));

    }

    @Override
    public int getFillColor() {
        return polygon.getAreaColor();
    }

    @Override
    public void setFillColor(int fillColor) {
        polygon.setAreaColor(fillColor);
        polygon.setAreaAlpha(Color.alpha(fillColor));
    }

    @Override
    public void remove() {
        // Removes by the fixed key, which stays the same across setPoints, so it reaches whichever
        // instance is current.
        mapView.removeTMapPolygon(id);
    }
}
