/*
 * Background worker for reverse geocoding. Each intent carries a MapPoint under
 * LOCATION_DATA_EXTRA and a ResultReceiver under RECEIVER. The service asks the platform Geocoder
 * for at most one match and joins that address's lines into one string. It sends the outcome back
 * through the receiver, both as the result code and inside a Bundle. GoogleAddressFinder is the
 * sender that reads RESULT_IS_SUCCESS and RESULT_DATA_KEY from that Bundle.
 */
package com.cydavia.buxi.user.common.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.map.MapPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIntentService";

    /**
     * The extra keys only have to match between the sender and this service, and this prefix keeps
     * them distinct from other extras.
     */
    public static final String PACKAGE_NAME =
            "com.google.android.gms.location.sample.locationaddress";

    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public static final int SUCCESS_RESULT = 0;

    public static final int FAILURE_RESULT = 1;

    /**
     * Success is duplicated as a Bundle flag, so a receiver can decide from the Bundle alone
     * without checking resultCode.
     */
    public static final String RESULT_IS_SUCCESS = PACKAGE_NAME + ".RESULT_IS_SUCCESS";

    /**
     * Set anew from every intent in onHandleIntent before deliverResultToReceiver uses it.
     */
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The geocoder's language comes from TimeUtil.getDefaultLocale rather than from the
        // intent.
        Geocoder geocoder = new Geocoder(getApplicationContext(), TimeUtil.getDefaultLocale());
        String errorMessage = "";

        MapPoint location = (MapPoint) intent.getSerializableExtra(
                LOCATION_DATA_EXTRA);

        // Senders must put a ResultReceiver here, because deliverResultToReceiver calls send on it
        // with no null check.
        mReceiver = intent.getParcelableExtra(RECEIVER);


        List<Address> addresses = null;

        try {
            // maxResults is 1, so only the single best match is ever considered.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioException) {
            errorMessage = ioException.getMessage();
            LogUtil.e(TAG, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = illegalArgumentException.getMessage();
            LogUtil.e(TAG, illegalArgumentException);
        }


        // If the geocoder returned no match without throwing, errorMessage is still the empty
        // string it was given at the start.
        if (addresses == null || addresses.size()  == 0) {

            deliverResultToReceiver(FAILURE_RESULT, errorMessage);

        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<>();

            try {
                if (address.getMaxAddressLineIndex() < 1)
                    addressFragments.add(address.getAddressLine(0));
                else {
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressFragments.add(address.getAddressLine(i));
                    }
                }
            }catch (Exception e){

            }

            // Lines are joined with the platform separator, so lines "A" and "B" become "A\nB" on
            // Android.
            String ret =  TextUtils.join(System.getProperty("line.separator"),
                    addressFragments);

            deliverResultToReceiver(SUCCESS_RESULT, ret);
        }
    }


    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_IS_SUCCESS, resultCode == SUCCESS_RESULT);
        bundle.putString(RESULT_DATA_KEY, message);
        mReceiver.send(resultCode, bundle);
    }
}
