package com.cydavia.buxi.map.googlemap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Google Maps SDK map. The SDK's map view is wrapped in a TouchLayout so touches can be seen
 * before the map takes them. Callers get the MapApi only through getMapApi, once the map is ready.
 */
public class MapFragmentImpl extends SupportMapFragment implements MapFragment {
    private final AsyncRun asyncRun = new AsyncRun();
    private TouchLayout touchLayout;
    private MapApiImpl mapApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchLayout = new TouchLayout(inflater.getContext());
        touchLayout.addView(mapView);
        return touchLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the gate for callbacks queued by getMapApi; the view exists by now.
        asyncRun.fire();
    }

    @Override
    public void getMapApi(final MapApi.MapCallback<MapApi> callback) {
        // Waits for onActivityCreated, then for the SDK's map, which arrives on the main thread.
        // Every caller gets the same MapApiImpl, since it registers itself as the map's listener.
        asyncRun.post(new Runnable() {
            @Override
            public void run() {
                getMapAsync(googleMap -> {
                    if (mapApi == null) {
                        mapApi = new MapApiImpl(googleMap, touchLayout);
                    }
                    callback.handle(mapApi);
                });
            }
        });
    }

    /**
     * While a finger is on the map, the scroll view does not take the drag for itself.
     */
    @Override
    public void enableDragInScrollView(ScrollView scrollView) {
        asyncRun.post(new Runnable() {
            @Override
            public void run() {
                touchLayout.scrollView = scrollView;
            }
        });
    }

    /**
     * Sees every touch before the map: hands it to the MapApi's touch listener and keeps an
     * enclosing scroll view from intercepting drags.
     */
    static class TouchLayout extends FrameLayout {
        View.OnTouchListener touchListener;
        ScrollView scrollView;

        TouchLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (scrollView != null) {
                int action = event.getActionMasked();
                scrollView.requestDisallowInterceptTouchEvent(
                        action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            }
            // A listener that returns true consumes the touch, so the map never gets it.
            if (touchListener != null && touchListener.onTouch(this, event)) {
                return true;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
