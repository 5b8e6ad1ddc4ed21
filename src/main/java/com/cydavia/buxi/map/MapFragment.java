/*
 * Map fragment contract: delivers MapApi through a callback, and can allow dragging inside a
 * ScrollView.
 */
package com.cydavia.buxi.map;

import android.widget.ScrollView;

public interface MapFragment {
    void getMapApi(MapApi.MapCallback<MapApi> callback);

    void enableDragInScrollView(ScrollView scrollView);
}
