/*
 * Contract for asynchronous place lookups: reverse geocoding, keyword search and lookup by place
 * id. Each reports to a listener, and recovery reports to a Runnable.
 */
package com.cydavia.buxi.user.common.location;

import com.cydavia.buxi.map.MapPoint;

import java.util.List;

public interface AddressFinder {
    void findPlaceById ( String placeId, AddressFinder.LocationInfoListener locationInfoListener);

    interface LocationInfoListener {
        void onFound(List<LocationInfo> locationInfoList);
        void onFailed();
    }

    interface ReverseGeoCodingListener {
        void onAddressFound(String address);
        void onFailed();
    }

    void reverseGeoCoding(MapPoint center, ReverseGeoCodingListener listener);
    void searchKeywords(String query, LocationInfoListener listener);
    /**
     * runner is the completion signal, so callers should expect it whether or not locationInfo was
     * updated.
     */
    void recovery(LocationInfo locationInfo, Runnable runner);
    void cancelAll();
}
