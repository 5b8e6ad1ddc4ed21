/*
 * Place lookups backed by the Places SDK, plus reverse geocoding that is handed off to
 * FetchAddressIntentService. findPlaceById and recovery both fetch a place by id, asking only for
 * LAT_LNG. searchKeywords returns predictions that have an id and a display name but no
 * coordinates. recovery fills those coordinates into the same object afterwards. Every result
 * arrives asynchronously through the listener or Runnable.
 */
package com.cydavia.buxi.user.common.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.fragment.app.FragmentActivity;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GoogleAddressFinder implements AddressFinder {
    private static final String TAG = "GoogleAddressFinder";

    /**
     * Used both as the Context for the service intent and to start the service.
     */
    private final FragmentActivity activity;

    /**
     * Created once per finder and shared by place fetches and autocomplete queries.
     */
    private PlacesClient placesClient;

    public GoogleAddressFinder(BaseActivity baseActivity, Locale locale) {
        this.activity = baseActivity;

        // Places must be initialized before createClient on the next line.
        Places.initialize(FacebookSdk.getApplicationContext(), "YOUR_GOOGLE_PLACES_API_KEY");
        placesClient = Places.createClient(baseActivity);
    }

    @Override
    public void reverseGeoCoding(MapPoint center, AddressFinder.ReverseGeoCodingListener callback) {
        // cancelAll has an empty body here, so an earlier reverse geocode still reaches its own
        // callback.
        cancelAll();

        Intent intent = new Intent(activity, FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, center);
        // new Handler() binds to the calling thread's Looper, so this method needs a thread that
        // has one, and onReceiveResult runs back on that thread.
        intent.putExtra(FetchAddressIntentService.RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Success is taken from the Bundle flag, not from resultCode.
                boolean success = resultData.getBoolean(FetchAddressIntentService.RESULT_IS_SUCCESS);
                String address = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);

                if (success) {
                    callback.onAddressFound(address);
                } else {
                    callback.onFailed();
                }

                super.onReceiveResult(resultCode, resultData);
            }
        });
        activity.startService(intent);
    }

    @Override
    public void findPlaceById(String placeId, AddressFinder.LocationInfoListener listener) {

        // Only the coordinates field is requested from the fetch.
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG);

        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            Place place = response.getPlace();
            LatLng latlng =  place.getLatLng();
            double latitude = latlng.latitude;
            double longitude = latlng.longitude;
            
            List<LocationInfo> locationInfoList = new ArrayList<>();
            // An iconType of -1 falls to the default branch of LocationInfo.getIconType, which
            // gives the plain location icon.
            LocationInfo locationInfo = new LocationInfo(placeId, place.getName(),
                    place.getAddress(), latitude, longitude, null,
                    -1);
            locationInfoList.add(locationInfo);
            // On success the listener always receives a list with exactly one entry.
            listener.onFound(locationInfoList);
            LogUtil.i(TAG, "Place found: " + place.getName());
        }).addOnFailureListener((exception) -> {
            LogUtil.e(TAG, "Place not found: " + exception.getMessage());
            listener.onFailed();
        });
    }

    @Override
    public void searchKeywords(String query, LocationInfoListener listener) {
        // Each search gets a fresh session token, so no two queries share an autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        // The first corner is the southwest one and the second is the northeast one. A location
        // bias favours results inside the rectangle without excluding those outside it.
        RectangularBounds bounds = RectangularBounds.newInstance(
                new LatLng(32.887752, 125.179641),
                new LatLng(38.851626, 131.239602));

        FindAutocompletePredictionsRequest predictionsRequest = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(bounds)
                .setSessionToken(token)
                .setQuery(query)
                .build();


        placesClient.findAutocompletePredictions(predictionsRequest).addOnSuccessListener((response) -> {
            List<LocationInfo> locationInfoList = new ArrayList<>();
            // Each prediction becomes a LocationInfo holding only the place id and its unstyled
            // full text as the name. Address and coordinates stay null until recovery or
            // findPlaceById supplies them.
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                LogUtil.d(TAG, "getAutocompletePredictions : " + prediction.getPlaceId() + ", " + prediction.getFullText(null));
                LogUtil.d(TAG, "getAutocompletePredictions : " + prediction.getPrimaryText(null) + ", " + prediction.getSecondaryText(null));
                LocationInfo locationInfo = new LocationInfo(prediction.getPlaceId(),
                        prediction.getFullText(null).toString(), null, null,
                        null, null, -1);
                locationInfoList.add(locationInfo);
            }
            // An empty prediction list still ends in onFound, with an empty list rather than
            // onFailed.
            listener.onFound(locationInfoList);

        }).addOnFailureListener((exception) -> {
            LogUtil.d(TAG, "getAutocompletePredictions : " + String.valueOf(exception));
            listener.onFailed();
        });
    }

    @Override
    public void recovery(LocationInfo locationInfo, Runnable runnable) {
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG);

        FetchPlaceRequest request = FetchPlaceRequest.builder(locationInfo.id, placeFields).build();

        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            Place place = response.getPlace();

            LatLng latlng =  place.getLatLng();
            double latitude = latlng.latitude;
            double longitude = latlng.longitude;

            locationInfo.latitude  = latitude;
            locationInfo.longitude = longitude;

            // Runs after the two assignments, so the callback sees the new coordinates.
            runnable.run();
            LogUtil.i(TAG, "Place found: " + place.getName());
        }).addOnFailureListener((exception) -> {
            LogUtil.e(TAG, "Place not found: " + exception.getMessage());
            // The runnable still runs on failure, with locationInfo's coordinates left as they
            // were, which may be null for a search result.
            runnable.run();
        });
    }

    @Override
    public void cancelAll() {
    }
}
