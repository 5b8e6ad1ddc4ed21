/*
 * Hosts the TPMap view inside a fragment and hands out MapApiImpl instances once that view exists.
 */
package com.cydavia.buxi.map.tpmap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.user.R;

import tpmap.android.map.TPMap;

public class MapFragmentImpl extends Fragment implements MapFragment {

    private TPMap map;
    private AsyncRun asyncRun = new AsyncRun();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_map_tp, container, false);
        // map is assigned only here, so it stays null until the fragment's view has been created.
        map= view.findViewById(R.id.map);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Comes after onCreateView in the fragment lifecycle, so work released through asyncRun
        // sees an assigned map.
        asyncRun.fire();
    }

    @Override
    public void getMapApi(final MapApi.MapCallback<MapApi> callback) {
        // Goes through asyncRun instead of building the MapApiImpl at once, so callers may ask
        // before the view exists. Each call builds a new MapApiImpl that registers itself with the
        // same map.
        asyncRun.post(new Runnable() {
            @Override
            public void run() {
                callback.handle(new MapApiImpl(map));
            }
        });
    }

    @Override
    public void enableDragInScrollView(ScrollView scrollView) {
    }
}
