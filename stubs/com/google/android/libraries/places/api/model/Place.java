// Stand-in written for this project: replaces the Google Places SDK's Place
// (com.google.android.libraries.places.api.model.Place): a place's name, address and position.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    /** The place details a request can ask for; the app asks only for LAT_LNG. */
    public enum Field {
        LAT_LNG
    }

    private final String name;
    private final String address;
    private final LatLng latLng;

    Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
