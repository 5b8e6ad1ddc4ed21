// Stand-in written for this project: replaces the Google Places SDK entry point
// (com.google.android.libraries.places.api.Places). Google's servers cannot be reached here, so
// every request of the client it makes fails with an ApiException saying the service is not
// available; the app's ProxyAddressFinder (its own API server) does the real lookups.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        apiKey = key;
    }

    /** Throws IllegalStateException when initialize has not been called first. */
    public static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new UnavailablePlacesClient();
    }

    private static final class UnavailablePlacesClient implements PlacesClient {
        private static Exception unavailable() {
            return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                    "Places service is not available here"));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            return Tasks.forException(unavailable());
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                FindAutocompletePredictionsRequest request) {
            return Tasks.forException(unavailable());
        }
    }
}
