/*
 * AddressFinder backed by TmapApi through Retrofit's asynchronous enqueue. reverseGeoCoding
 * cancels pending tmap calls before starting its own request. In Korean locales it also trims the
 * first word from the returned address. searchKeywords turns each poi into a LocationInfo that
 * already holds coordinates. That is why recovery has nothing to fetch and findPlaceById is not
 * supported.
 */
package com.cydavia.buxi.user.common.location;

import android.content.Context;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.tmap.ResPoi;
import com.cydavia.buxi.net.tmap.ResReverseGeocoding;
import com.cydavia.buxi.net.tmap.TmapApi;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KoreanAddressFinder implements AddressFinder {
    private static final String TAG = "KoreanAddressFinder";

    public static final int SPLIT_WORD_COUNT = 1;
    /**
     * One client per finder, built by ApiFactory.createTmap and shared by all requests.
     */
    TmapApi tmap;
    public KoreanAddressFinder(Context context) {
        tmap = ApiFactory.createTmap(context);
    }

    @Override
    public void reverseGeoCoding(MapPoint center, AddressFinder.ReverseGeoCodingListener geoCodingListener) {
        // Cancelling happens before the new call is enqueued, so it cannot cancel that call.
        cancelAll();
        tmap.reverseGeocoding(center.getLatitude(), center.getLongitude()).enqueue(new Callback<ResReverseGeocoding>() {
            @Override
            public void onResponse(Call<ResReverseGeocoding> call, Response<ResReverseGeocoding> response) {
                // Any response outside the 2xx range counts as a failure.
                if (!response.isSuccessful()) {
                    geoCodingListener.onFailed();
                    return;
                }

                ResReverseGeocoding result = response.body();
                if (result == null || result.addressInfo == null) {
                    geoCodingListener.onFailed();
                    return;
                }

                String address = result.addressInfo.fullAddress;
                LogUtil.d(TAG, "address found: " + address + "->" + center.toString());
                // Other locales get fullAddress unchanged.
                if(LocalizationUtil.isKorean()) {
                    // Drop the first word of the address
                    String[] words = address.split(" ");
                    // An address of only one word is kept as it is instead of being reduced to
                    // nothing.
                    if(words.length > 1) {
                        address = "";
                        for (int i = 1; i < words.length; i++) {
                            // Empty pieces from repeated spaces add nothing. For example, "A B  C"
                            // splits into A, B, an empty piece and C, which becomes "B " then "B "
                            // then "B C". The last word never gets a trailing space.
                            if (i != words.length - 1 && !words[i].equals("")) {
                                address += words[i] + " ";
                            } else {
                                address += words[i];
                            }
                        }
                    }
                }

                geoCodingListener.onAddressFound(address);
            }

            @Override
            public void onFailure(Call<ResReverseGeocoding> call, Throwable t) {
                // Covers network errors and also calls cancelled by a later cancelAll, so a
                // cancelled request still reports onFailed.
                geoCodingListener.onFailed();
            }
        });
    }

    @Override
    public void findPlaceById(String id, AddressFinder.LocationInfoListener locationInfoListener) {
        // Poi results already carry coordinates, so callers must not route ids from this finder
        // through findPlaceById.
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelAll() {
        tmap.cancelAll();
    }

    @Override
    public void searchKeywords(String query, AddressFinder.LocationInfoListener listener) {
        // Unlike reverseGeoCoding, this does not cancel pending calls first.
        tmap.poi(query).enqueue(new Callback<ResPoi>() {
            @Override
            public void onResponse(Call<ResPoi> call, Response<ResPoi> response) {
                if (!response.isSuccessful()) {
                    listener.onFailed();
                    return;
                }

                ResPoi result = response.body();
                // A missing level anywhere in the nesting counts as a failure. An empty poi list
                // still reaches onFound.
                if (result == null || result.searchPoiInfo == null || result.searchPoiInfo.pois == null || result.searchPoiInfo.pois.poi == null) {
                    listener.onFailed();
                    return;
                }

                List<LocationInfo> pois = new ArrayList<>();
                for (ResPoi.SearchPoiInfo.Pois.Poi poi : result.searchPoiInfo.pois.poi) {
                    // The front coordinates are preferred, and noor is the fallback. Each axis
                    // falls back on its own, so one poi can pair frontLat with noorLon.
                    String latString = poi.frontLat;
                    String lonString = poi.frontLon;

                    if (latString == null) {
                        latString = poi.noorLat;
                    }

                    double latitude = Double.parseDouble(latString);
                    double longitude = (lonString != null ? Double.parseDouble(lonString) : Double.parseDouble(poi.noorLon));
                    // MapUtil.getAddressText builds the display address from the poi. An iconType
                    // of -1 gives the default location icon.
                    LocationInfo locationInfo = new LocationInfo(
                            poi.id,
                            poi.name,
                            MapUtil.getAddressText(poi),
                            latitude,
                            longitude,
                            null,
                            -1);
                    pois.add(locationInfo);
                }

                listener.onFound(pois);
            }

            @Override
            public void onFailure(Call<ResPoi> call, Throwable t) {
                listener.onFailed();
            }
        });
    }

    @Override
    public void recovery(LocationInfo locationInfo, Runnable runnable) {
        // Runs the runnable right away on the caller's thread and leaves locationInfo untouched.
        runnable.run();
    }
}
