/*
 * Registers this device's FCM token and the logged-in user with the Buxi server in a background
 * job, retrying until the request succeeds. enqueueWork queues the job, for example after a token
 * refresh, and onHandleWork runs on JobIntentService's worker thread, so its sleeps and blocking
 * call do not hold up the caller. Each pass checks for a user id, takes the token from Prefs or
 * Firebase, hands it to the Twilio client and sends a RegisterDeviceRequest.
 */
package com.cydavia.buxi.user.common.fcm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.core.model.UserDevice;
import com.cydavia.buxi.core.protocol.RegisterDeviceRequest;
import com.cydavia.buxi.core.protocol.RegisterDeviceResponse;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

import rx.Subscriber;

public class RegistrationIntentService extends JobIntentService {
    private static final String TAG = "RegistrationIntentService";

    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1001;
    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context) {
        // Each enqueue uses JOB_ID, which JobIntentService needs to stay the same for this service
        // class.
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {

        LogUtil.i(TAG, "FCM registration start");

        boolean isFCM_IDneeded = true;
        int attempt = 0;

        while (isFCM_IDneeded) {
            LogUtil.i(TAG, "FCM registration try: " + attempt);
            // The delay is attempt squared seconds, capped at 30 s. For example: 0 s on the
            // first pass, 25 s at 5, and 30 s from 6 onward.
            int sleepMillis = attempt * 1000;
            sleepMillis *= attempt;
            try {
                sleepMillis = Math.min(sleepMillis, 30 * 1000);
                Thread.sleep(sleepMillis);
                BuxiApi api = ApiFactory.createBuxi(getBaseContext());
                String userId = api.getUserId();
                // Without a logged-in user the job ends without retrying; a later enqueue starts
                // over.
                if(userId==null||userId.equals("")) {
                    LogUtil.i(TAG, "FCM register skipped -> userId == null");
                    break;
                }

                String token = Prefs.getString("fcmId", null);
                // Falls back to Firebase's token and caches it under the same key onNewToken
                // writes.
                if(token==null){
                    token = FirebaseInstanceId.getInstance().getToken();
                    Prefs.putString("fcmId", token);
                }

                // Twilio client FCM ID 업뎃
                App.getBasicClient().setFCMToken(token);


                RegisterDeviceRequest request = new RegisterDeviceRequest();
                UserDevice userDevice = new UserDevice();
                userDevice.setOs(2);
                userDevice.setVersion(App.getAppVersion());
                userDevice.setRegdt(new Date());
                userDevice.setLanguage(LocalizationUtil.getLanguageForApi());
                userDevice.setDeviceId(token);
                userDevice.setUserId(userId);
                request.setUserDevice(userDevice);
                // A one-element array lets the anonymous subscriber set a flag that the enclosing
                // method reads.
                final boolean[] failed = {false};

                // toBlocking waits for the request to finish, so failed[0] is settled before it is
                // read below.
                api.registerDevice(request).toBlocking().subscribe(new Subscriber<RegisterDeviceResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        failed[0] = true;
                    }

                    @Override
                    public void onNext(RegisterDeviceResponse registerDeviceResponse) {
                        LogUtil.i(TAG, "FCM registration complete : ");
                    }
                });
                // Counting up raises the next pass's delay.
                attempt++;
                // The job ends after a successful attempt. A failed request is retried with backoff.
                isFCM_IDneeded = failed[0];
            } catch (InterruptedException e1) {
                // An interrupted sleep ends the job with no further retries.
                break;
            }
        }
    }
}
