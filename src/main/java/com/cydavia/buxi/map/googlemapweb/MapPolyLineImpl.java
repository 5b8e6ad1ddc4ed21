/*
 * Wraps one polyline drawn by the page and keeps its points, color and width so it can be drawn
 * again. Changing the points removes the old line once the page has given its id, then draws a new
 * one.
 */
package com.cydavia.buxi.map.googlemapweb;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MapPolyLineImpl implements MapPolyLine {
    private final ScriptExecutor scriptExecutor;
    private Observable<Object> id;
    private List<MapPoint> points;
    private final int color;
    private final int width;

    public MapPolyLineImpl(ScriptExecutor scriptExecutor, Observable<Object> id, List<MapPoint> points, int color, int width) {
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
        // The color goes through the same string conversion as addPolyline in MapApiImpl, so a
        // redraw matches the first draw.
        id = scriptExecutor.run("addPolyline", points, TextUtil.toColorString(color), width);
    }

    @Override
    public void remove() {
        // Waits on the page's answer to the add. Errors are dropped, and nothing is sent if the
        // page never answers.
        id.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                scriptExecutor.run("removePolyline", o);
            }
        });

    }
}
