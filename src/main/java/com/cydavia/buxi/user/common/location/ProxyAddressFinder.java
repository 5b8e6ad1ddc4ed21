/*
 * Looks up places through the app's own API, reached via the activity's getBuxiApi(), for three
 * kinds of query: coordinate to name, place id to name and coordinates, and keyword to
 * predictions. Each query sends the locale's language code, moves results to the Android main
 * thread and reports to the caller's listener, calling onFailed on an error or an empty result.
 * The latest subscription of each kind is kept in a field so cancelAll can stop it, and that field
 * clears itself when its subscription ends. recovery runs findPlaceById to fill in coordinates for
 * a prediction.
 */
package com.cydavia.buxi.user.common.location;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.protocol.GetPlaceByCoordinateRequest;
import com.cydavia.buxi.core.protocol.GetPlaceByCoordinateResponse;
import com.cydavia.buxi.core.protocol.GetPlaceByIdRequest;
import com.cydavia.buxi.core.protocol.GetPlaceByIdResponse;
import com.cydavia.buxi.core.protocol.GetPlacePredictionRequest;
import com.cydavia.buxi.core.protocol.GetPlacePredictionResponse;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ProxyAddressFinder implements AddressFinder {
    private static final String TAG = "GoogleAddressFinder";
    private static final LatLngBounds SEARCH_BOUND
            = new LatLngBounds(new LatLng(32.887752, 125.179641),
            new LatLng(38.851626, 131.239602));
    private final BaseActivity activity;
    /**
     * Only its language code, not the full locale, is put on every request.
     */
    private Locale locale;
    private Subscription findPlaceById;
    private Subscription reverseGeoCoding;
    private Subscription searchKeywords;

    public ProxyAddressFinder(BaseActivity activity, Locale locale) {
        this.locale = locale;
        this.activity = activity;
    }

    @Override
    public void reverseGeoCoding(MapPoint coordinate, final ReverseGeoCodingListener listener) {
        GetPlaceByCoordinateRequest request = new GetPlaceByCoordinateRequest();
        request.setLanguage(locale.getLanguage());
        CoordinateType coordinate1 = new CoordinateType();
        coordinate1.setLatitude(coordinate.getLatitude());
        coordinate1.setLongitude(coordinate.getLongitude());
        request.setCoordinate(coordinate1);

        // A one-slot array lets the unsubscribe callback compare against the subscription this
        // call created, because a later call may reassign the field before this one ends.
        final Subscription[] self = new Subscription[1];
        // Starting a new lookup overwrites the field without unsubscribing an earlier one still in
        // flight, so cancelAll reaches only the most recent request of each kind.
        reverseGeoCoding = self[0] = activity.getBuxiApi().getPlaceByCoordinate(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Clears the field only if it still holds this call's subscription;
                        // without the check, an older request that ends late would wipe a newer
                        // request's handle, and cancelAll could no longer stop it.
                        if (reverseGeoCoding == self[0]) {
                            reverseGeoCoding = null;
                        }
                    }
                })
                .subscribe(new Subscriber<GetPlaceByCoordinateResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
                listener.onFailed();
            }

            @Override
            public void onNext(GetPlaceByCoordinateResponse response) {
                CoordinateType result = response.getResult();

                // A response with no result is handled like an error, so the listener sees
                // onFailed in both cases.
                if (result != null) {
                    listener.onAddressFound(result.getName());
                } else {
                    LogUtil.d(TAG, "No address found by coordinate");

                    listener.onFailed();
                }
            }
        });
    }

    @Override
    public void findPlaceById(final String placeId, final LocationInfoListener listener) {
        GetPlaceByIdRequest request = new GetPlaceByIdRequest();
        request.setLanguage(locale.getLanguage());
        request.setPlaceId(placeId);

        final Subscription[] self = new Subscription[1];
        findPlaceById = self[0] = activity.getBuxiApi().getPlaceById(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (findPlaceById == self[0]) {
                            findPlaceById = null;
                        }
                    }
                })
                .subscribe(new Subscriber<GetPlaceByIdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
                listener.onFailed();
            }

            @Override
            public void onNext(GetPlaceByIdResponse response) {
                CoordinateType result = response.getResult();

                if (result != null) {
                    ArrayList<LocationInfo> infoList = new ArrayList<>();
                    // Builds a one-entry list that carries the requested id with the returned name
                    // and coordinates; the remaining fields are null and the last argument is -1.
                    infoList.add(new LocationInfo(placeId, result.getName(), null,
                            result.getLatitude(), result.getLongitude(), null, -1));
                    listener.onFound(infoList);
                } else {
                    LogUtil.d(TAG, "No address found by id");

                    listener.onFailed();
                }
            }
        });
    }

    @Override
    public void cancelAll() {
        // Unsubscribing fires the doOnUnsubscribe callbacks, which set these fields back to null,
        // so a second cancelAll finds nothing to stop.
        if (findPlaceById != null) {
            findPlaceById.unsubscribe();
        }

        if (reverseGeoCoding != null) {
            reverseGeoCoding.unsubscribe();
        }

        if (searchKeywords != null) {
            searchKeywords.unsubscribe();
        }
    }

    @Override
    public void searchKeywords(String keyword, final LocationInfoListener listener) {
        GetPlacePredictionRequest request = new GetPlacePredictionRequest();
        request.setLanguage(locale.getLanguage());
        request.setName(keyword);

        final Subscription[] self = new Subscription[1];
        searchKeywords = self[0] = activity.getBuxiApi().getPlacePrediction(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (searchKeywords == self[0]) {
                            searchKeywords = null;
                        }
                    }
                })
                .subscribe(new Subscriber<GetPlacePredictionResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
                listener.onFailed();
            }

            @Override
            public void onNext(GetPlacePredictionResponse response) {
                List<GetPlacePredictionResponse.Result> list = response.getResult();
                ArrayList<LocationInfo> infoList = new ArrayList<LocationInfo>();
                // Each prediction becomes a LocationInfo with only an id and a name and no
                // coordinates, which recovery fills in later. An empty result list reaches the
                // listener as an empty list, not as onFailed.
                for (GetPlacePredictionResponse.Result result : list) {
                    infoList.add(new LocationInfo(result.getPlaceId(), result.getName(), null,
                            null, null, null, -1));
                }

                listener.onFound(infoList);
            }
        });
    }

    @Override
    public void recovery(LocationInfo locationInfo, Runnable runnable) {
        // Predictions come without coordinates: they are looked up by id, as the other finders do.
        findPlaceById(locationInfo.id, new LocationInfoListener() {
            @Override
            public void onFound(List<LocationInfo> result) {
                // Copies the coordinates of the first entry into the caller's object in place;
                // findPlaceById always reports a one-entry list.
                locationInfo.latitude = result.get(0).latitude;
                locationInfo.longitude = result.get(0).longitude;
                runnable.run();
            }

            @Override
            public void onFailed() {
                // The callback still runs on failure and leaves the coordinates unchanged, so the
                // caller carries on either way.
                runnable.run();
            }
        });
    }
}
