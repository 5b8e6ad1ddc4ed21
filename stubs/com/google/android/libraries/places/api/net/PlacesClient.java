// Stand-in written for this project: replaces the Google Places SDK's PlacesClient
// (com.google.android.libraries.places.api.net.PlacesClient). See Places: here every request fails.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
