/*
 * Filled polygon handle that keeps the points, stroke and fill colors and zIndex last sent to the
 * page, plus the reply Observable of its addPolygonFill call. Every change goes through refresh,
 * which removes the drawn polygon with removeDraw once its handle is known and draws a new one
 * with all current values, replacing the Observable.
 */
package com.cydavia.buxi.map.tpmapweb;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolygon;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MapPolygonImpl implements MapPolygon {

    public static final String TAG = "MapPolygonImpl";
    private final ScriptExecutor scriptExecutor;
    private Observable<Object> id;
    private final float zIndex;
    private List<MapPoint> list;
    private int strokeColor;
    private int fillColor;

    public MapPolygonImpl(ScriptExecutor scriptExecutor, Observable<Object> id, List<MapPoint> list, int strokeColor, int fillColor, float zIndex) {
        this.scriptExecutor = scriptExecutor;
        this.id = id;
        this.list = list;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;
    }

    @Override
    public List<MapPoint> getPoints() {
        // Returns the caller's own list reference, not a copy.
        return list;
    }

    @Override
    public void setPoints(List<MapPoint> list) {
        this.list = list;
        refresh();
    }

    private void refresh() {
        remove();
        this.id = scriptExecutor.run("addPolygonFill", list, TextUtil.toColorString(strokeColor), TextUtil.toColorString(fillColor), zIndex);
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        // Calls with an unchanged color return early, so they cost no remove and redraw on the
        // page.
        if (this.strokeColor == strokeColor) return;
        this.strokeColor = strokeColor;
        refresh();
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(int fillColor) {
        if (this.fillColor == fillColor) return;
        this.fillColor = fillColor;
        refresh();
    }

    @Override
    public void remove() {
        // The reply Observable replays the page's handle, so removing after the reply has arrived
        // still works; errors and a missing reply are silently skipped.
        id.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                scriptExecutor.run("removeDraw", o);
            }
        });
    }

}
