/*
 * Hosts a TMapView in a fragment and hands out map wrappers for it. onCreateView builds the view
 * with the API key taken from the fragment's arguments, onActivityCreated fires the AsyncRun, and
 * getMapApi posts its callback to that AsyncRun so the wrapper it receives holds the view built
 * earlier.
 */
package com.cydavia.buxi.map.tmap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cysanix.Tmap.TMapView;

import java.util.TimerTask;

public class MapFragmentImpl extends Fragment implements MapFragment {
    public static final String ARG_TMAP_API_KEY = "apiKey";
    AsyncRun run = new AsyncRun();
    private TMapView tmapview;

    @Override
    public void enableDragInScrollView(ScrollView scrollView) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        tmapview = new TMapView(context);
        tmapview.setLanguage(0);
        tmapview.setSKPMapApiKey(Util.getStringArg(this, ARG_TMAP_API_KEY));
        tmapview.setCompassMode(false);
        tmapview.setTrackingMode(false);

        return tmapview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        run.fire();
    }

    @Override
    public void getMapApi(final MapApi.MapCallback<MapApi> callback) {
        // deferred until the fragment's activity has been created
        run.post(new TimerTask() {
            @Override
            public void run() {
                // Each call builds a new MapApiImpl, so listeners set on one wrapper are not held
                // by another, though both drive the same view.
                callback.handle(new MapApiImpl(tmapview));
            }
        });

    }

}
