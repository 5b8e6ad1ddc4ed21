/*
 * Java side of the "Android" object that the page calls. Each reply method reports the callId of a
 * finished script call to ResponseWaitor, which completes that call's Observable. Methods with a
 * string reply pass it through unchanged, getCenter parses its JSON into a MapPoint, and methods
 * without a payload complete with ResponseWaitor's placeholder. init releases work queued through
 * runAfterInit, and onCameraMove forwards camera changes to MapApiImpl. The page calls these
 * methods on the WebView's JavaScript bridge thread, not the main thread.
 */
package com.cydavia.buxi.map.tpmapweb;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.JacksonWrapper;

class WebInterface {
    private static final String TAG = "WebInterface";

    Context mContext;
    private ResponseWaitor responseWaitor;
    public final JacksonWrapper jackson;
    public MapApiImpl mapApi;
    /**
     * Gate for runAfterInit, opened when the page calls init.
     */
    AsyncRun asyncRun = new AsyncRun();

    WebInterface(Context c, ResponseWaitor responseWaitor) {
        mContext = c;
        this.responseWaitor = responseWaitor;
        jackson = JacksonFactory.create();
    }


    @JavascriptInterface
    public void addMarker(int callId, String response) {
        // The string is the page's handle for the marker; MapMarkerImpl later sends it back in
        // removeMarker.
        responseWaitor.notifyId(callId, response);
    }

    @JavascriptInterface
    public void addPolygonFill(int callId, String response) {
        responseWaitor.notifyId(callId, response);
    }

    @JavascriptInterface
    public void setCenter(int callId) {
        responseWaitor.notifyId(callId);
    }

    @JavascriptInterface
    public void zoom(int callId) {
        responseWaitor.notifyId(callId);
    }

    @JavascriptInterface
    public void addPolyline(int callId, String response) {
        responseWaitor.notifyId(callId, response);
    }

    @JavascriptInterface
    public void removeMarker(int callId) {
        responseWaitor.notifyId(callId);
    }

    @JavascriptInterface
    public void removeDraw(int callId) {
        responseWaitor.notifyId(callId);
    }

    @JavascriptInterface
    public void clear(int callId) {
        responseWaitor.notifyId(callId);
    }


    @JavascriptInterface
    public void getCenter(int callId, String json) {
        MapPoint point = jackson.fromJson(json, MapPoint.class);
        responseWaitor.notifyId(callId, point);
    }

    @JavascriptInterface
    public void getZoomLevel(int callId, int response) {
        responseWaitor.notifyId(callId, response);
    }

    @JavascriptInterface
    public void setZoomLevel(int callId) {
        responseWaitor.notifyId(callId);
    }

    @JavascriptInterface
    public void setMovable(int callId) {
        responseWaitor.notifyId(callId);
    }

    @JavascriptInterface
    public void init() {
        asyncRun.fire();
    }

    @JavascriptInterface
    public void onCameraMove(String json, String zoomLevel) {
        MapPoint point = jackson.fromJson(json, MapPoint.class);
        // zoomLevel arrives as a string, so "12" becomes 12 and a non-integer throws
        // NumberFormatException. Reports that arrive before setMapApi are dropped.
        if (mapApi != null) mapApi.onCameraMove(point, Integer.parseInt(zoomLevel));
    }

    public void setMapApi(MapApiImpl mapApi) {
        this.mapApi = mapApi;
    }

    public void runAfterInit(Runnable runnable) {
        asyncRun.post(runnable);
    }
}
