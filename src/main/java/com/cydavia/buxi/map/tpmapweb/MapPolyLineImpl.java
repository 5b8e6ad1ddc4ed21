/*
 * Polyline handle that keeps the points, color and width it was drawn with, plus the reply
 * Observable of its addPolyline call. setPoints redraws by sending removeDraw for the old handle,
 * once it is known, and a fresh addPolyline with the same color and width.
 */
package com.cydavia.buxi.map.tpmapweb;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MapPolyLineImpl implements MapPolyLine {
    private Observable<Object> id;
    private final ScriptExecutor scriptExecutor;
    private final int color;
    private final int width;
    private List<MapPoint> points;

    public MapPolyLineImpl(final ScriptExecutor scriptExecutor, Observable<Object> id, List<MapPoint> points, int color, int width) {
        this.scriptExecutor = scriptExecutor;
        this.id = id;
        this.points = points;
        this.color = color;
        this.width = width;
    }

    @Override
    public List<MapPoint> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<MapPoint> points) {
        this.points = points;
        remove();
        // The new Observable replaces the old one at once; removeDraw goes out before this
        // addPolyline only if the first reply had already arrived.
        id = scriptExecutor.run("addPolyline", points, TextUtil.toColorString(color), width);
    }

    @Override
    public void remove() {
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
