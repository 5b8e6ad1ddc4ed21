// Stand-in written for this project: replaces the Google Places SDK's FetchPlaceResponse
// (com.google.android.libraries.places.api.net.FetchPlaceResponse). The stand-in client never
// succeeds, so none is made; the type is here for the app's success listener.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
