/*
 * Marker handle returned by MapApiImpl.addMarker, holding the reply Observable of the page's
 * addMarker call rather than a plain id. Removal waits on that Observable and sends removeMarker
 * with whatever the page returned. Moving the marker removes it and adds a new one, replacing the
 * Observable.
 */
package com.cydavia.buxi.map.tpmapweb;

import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;

import rx.Observable;
import rx.Subscriber;

public class MapMarkerImpl implements MapMarker {

    private Observable<Object> id;
    private final ScriptExecutor scriptExecutor;
    private final MapMarkerIcon mapMarkerIcon;
    private MapPoint point;
    private boolean center;
    private MapInfoWindow mapInfoWindow;

    public MapMarkerImpl(ScriptExecutor scriptExecutor, Observable<Object> id, MapPoint point, MapMarkerIcon mapMarkerIcon, boolean center, MapInfoWindow mapInfoWindow) {
        this.scriptExecutor = scriptExecutor;
        this.id = id;
        this.point = point;
        this.mapMarkerIcon = mapMarkerIcon;
        this.center = center;
        this.mapInfoWindow = mapInfoWindow;
    }

    @Override
    public void remove() {
        // The Observable from ScriptExecutor is a ReplaySubject, so subscribing after the page has
        // answered still gets the handle. If the page never answers, no removeMarker is sent, and
        // errors are ignored.
        id.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                scriptExecutor.run("removeMarker", o);
            }
        });
    }

    @Override
    public void setAngle(float angle) {

    }

    @Override
    public void setPoint(MapPoint point) {
        this.point = point;
        remove();
        if (mapInfoWindow == null) {
            id = scriptExecutor.run("addMarker", this.point, mapMarkerIcon.getMarkerName(), center);
        } else {
            id = scriptExecutor.run("addMarker", this.point, mapMarkerIcon.getMarkerName(), center, mapInfoWindow.getTotalDistance(), mapInfoWindow.getTotalTime());
        }
    }
}
