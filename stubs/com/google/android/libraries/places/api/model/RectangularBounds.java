// Stand-in written for this project: replaces the Google Places SDK's RectangularBounds
// (com.google.android.libraries.places.api.model.RectangularBounds): a south-west / north-east box.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Throws IllegalArgumentException when a corner is null or south-west lies north of north-east. */
    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new IllegalArgumentException("bounds corners must not be null");
        }
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("south-west corner lies north of the north-east corner");
        }
        return new RectangularBounds(southwest, northeast);
    }
}
