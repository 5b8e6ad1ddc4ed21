/*
 * Receives calls from the page's script under the bridge name Android. Most methods answer a
 * pending script call by passing its id, and any payload, to ResponseWaitor. init fires the
 * asyncRun that runAfterInit posts to, and onCameraMove forwards camera reports to MapApiImpl.
 */
package com.cydavia.buxi.map.googlemapweb;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.JacksonWrapper;

class WebInterface {
    private static final String TAG = "WebInterface";
	AsyncRun asyncRun = new AsyncRun();
	Context mContext;
	private ResponseWaitor responseWaitor;
	public final JacksonWrapper jackson;
	public MapApiImpl mapApi;

	WebInterface(Context c, ResponseWaitor responseWaitor) {
		mContext = c;
		this.responseWaitor = responseWaitor;
		jackson = JacksonFactory.create();
	}

	/**
	 * Bridge methods are called on a WebView background thread, not the main thread, and share
	 * ResponseWaitor's ConcurrentHashMap with the threads that register waiters.
	 */
	@JavascriptInterface
	public void addMarker(int id, String json) {
		// The page's JSON text is passed on unparsed; the wrappers later send it back as the id to
		// remove.
		responseWaitor.notifyId(id, json);
	}

	@JavascriptInterface
	public void addPolygonFill(int id, String json) {
		responseWaitor.notifyId(id, json);
	}

	@JavascriptInterface
	public void setCenter(int id) {
		responseWaitor.notifyId(id);
	}

	@JavascriptInterface
	public void zoom(int id) {
		responseWaitor.notifyId(id);
	}

	@JavascriptInterface
	public void addPolyline(int id, String json) {
		responseWaitor.notifyId(id, json);
	}

	@JavascriptInterface
	public void removeMarker(int id) {
		responseWaitor.notifyId(id);
	}

	@JavascriptInterface
	public void removeDraw(int id) {
		responseWaitor.notifyId(id);
	}

	@JavascriptInterface
	public void clear(int id) {
		responseWaitor.notifyId(id);
	}

    @JavascriptInterface
    public void getCenter(int id, String json) {
        // Unlike the shape answers, the center is parsed into a MapPoint before it is emitted.
        MapPoint mapPoint = jackson.fromJson(json, MapPoint.class);
        responseWaitor.notifyId(id, mapPoint);
    }

    @JavascriptInterface
    public void getZoomLevel(int id, int zoomLevel) {
        responseWaitor.notifyId(id, zoomLevel);
    }

    @JavascriptInterface
    public void setZoomLevel(int id) {
        responseWaitor.notifyId(id);
    }

    @JavascriptInterface
    public void setMovable(int id) {
        responseWaitor.notifyId(id);
    }

	@JavascriptInterface
	public void init() {
		// Called by the page when it is ready; getMapApi's second stage depends on this fire.
		asyncRun.fire();
	}

	@JavascriptInterface
	public void onCameraMove(String json, String level) {
		LogUtil.e("JHC_DEBUG", ">>>>> center : " + json);
		LogUtil.e("JHC_DEBUG", ">>>>> level : " + level);
		final MapPoint point = jackson.fromJson(json, MapPoint.class);
		if (mapApi != null) {
			mapApi.onCameraMove(point,  Integer.parseInt(level));
			LogUtil.e("JHC_DEBUG", ">>>>> level : " + level);
			LogUtil.e("JHC_DEBUG", ">>>>> point : " + point.getLatitude());
			LogUtil.e("JHC_DEBUG", ">>>>> point : " + point.getLongitude());
		}
	}



	public void setMapApi(MapApiImpl mapApi) {
		this.mapApi = mapApi;
	}

	public void runAfterInit(Runnable runnable) {
		asyncRun.post(runnable);
	}
}
