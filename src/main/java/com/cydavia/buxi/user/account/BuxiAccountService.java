package com.cydavia.buxi.user.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydavia.buxi.common.util.LogUtil;

/**
 * A bound Service that instantiates the authenticator
 * when started.
 */
public class BuxiAccountService extends Service {

    private static final String TAG = "BuxiAccountService";

    private BuxiAccount mAuthenticator;

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "Service created");
        // Create a new authenticator object
        mAuthenticator = new BuxiAccount(getApplicationContext());
    }

    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The authenticator is built once in onCreate with the application context. Every bind
        // returns that same binder.
        return mAuthenticator.getIBinder();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "Service destroyed");
    }

}
