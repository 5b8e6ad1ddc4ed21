/*
 * Wraps one filled polygon drawn by the page and keeps its points, colors and z-index so it can
 * redraw it. Every change goes through refresh, which asks the page to remove the current shape
 * and then adds a new one with the current values, replacing the id Observable.
 */
package com.cydavia.buxi.map.googlemapweb;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolygon;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MapPolygonImpl implements MapPolygon {
    public static final String TAG = "MapPolygonImpl";
    private  final ScriptExecutor scriptExecutor;
    private  Observable<Object> id;
    private  List<MapPoint> list;
    private int strokeColor;
    private int fillColor;
    private final float zIndex;

    public MapPolygonImpl(ScriptExecutor scriptExecutor, Observable<Object> id, List<MapPoint> list, int strokeColor, int fillColor, float zIndex) {
        this.scriptExecutor = scriptExecutor;
        this.id = id;
        this.list = list;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex =zIndex;
    }

    @Override
    public List<MapPoint> getPoints() {
        // Returns the list as passed in, not a copy.
        return list;
    }

    @Override
    public void setPoints(List<MapPoint> list) {
        this.list = list;
        refresh();
    }


    private void refresh() {
        // remove() subscribes to the old id first, so the removal targets the old shape even
        // though id is replaced right after.
        this.remove();
        id = scriptExecutor.run("addPolygonFill", list, TextUtil.toColorString(strokeColor), TextUtil.toColorString(fillColor), zIndex);
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(int color) {
        // The same color skips the redraw; setPoints has no such check and always redraws.
        if(this.strokeColor == color) {
            return;
        }
        this.strokeColor = color;
        refresh();
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(int color) {
        if(fillColor == color) {
            return;
        }
        this.fillColor = color;
        refresh();
    }

    @Override
    public void remove() {
        // The removal is sent only once the page has answered the add; errors are ignored.
        id.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                scriptExecutor.run("removePolygon", o);
            }
        });

    }
}
