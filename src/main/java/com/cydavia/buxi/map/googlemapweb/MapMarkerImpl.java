/*
 * Wraps one marker drawn by the page and holds the Observable that yields the page's id for it.
 * Removal waits on that Observable. Moving the marker removes it and draws a new one, then swaps
 * in the new Observable.
 */
package com.cydavia.buxi.map.googlemapweb;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;

import rx.Observable;
import rx.Subscriber;

public class MapMarkerImpl implements MapMarker {
    /**
     * Replaced on each setPoint, so remove() always targets the current marker.
     */
    private Observable<Object> id;
    private MapPoint point;
    private final MapMarkerIcon mapMarkerIcon;
    private final ScriptExecutor scriptExecutor;
    private boolean center;
	private MapInfoWindow mapInfoWindow;



    public MapMarkerImpl(ScriptExecutor scriptExecutor, Observable<Object> id, MapPoint point, MapMarkerIcon mapMarkerIcon,
                         boolean center, MapInfoWindow mapInfoWindow) {
        this.scriptExecutor = scriptExecutor;
        this.id = id;
        this.point = point;
        this.mapMarkerIcon = mapMarkerIcon;
        this.center = center;
        this.mapInfoWindow = mapInfoWindow;
    }

    @Override
    public void remove() {
        // Runs once the page has answered the add, or at once if it already has, since the
        // Observable replays. With no answer the marker is never removed, and errors are ignored.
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
    public void setPoint(MapPoint point) {
        this.point = point;
        // remove() subscribes to the old id before this.id is replaced, so the old marker is the
        // one removed.
        this.remove();
        LogUtil.e("JHC_DEBUG", "addMarker2 : " + mapMarkerIcon.getMarkerName());
        if(mapInfoWindow == null){
        	this.id = scriptExecutor.run("addMarker",
			        this.point,
			        mapMarkerIcon.getMarkerName(),
			        center);
        } else {
        	this.id = scriptExecutor.run("addMarker",
			        this.point,
			        mapMarkerIcon.getMarkerName(),
			        center,
			        mapInfoWindow.getTotalDistance(),
			        mapInfoWindow.getTotalTime());
        }
    }

    @Override
    public void setAngle(float angle) {
    }

}
