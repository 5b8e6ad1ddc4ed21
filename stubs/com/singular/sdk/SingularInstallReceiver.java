/*
 * Stand-in written for this project (com.cydavia.buxi) for com.singular.sdk
 * .SingularInstallReceiver of the Singular analytics SDK: handles the install-referrer broadcast
 * by writing the referrer to the Android log (tag "Singular"); nothing is sent anywhere.
 */
package com.singular.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SingularInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Log.i(Singular.TAG, "install broadcast " + (intent == null ? null : intent.getAction())
                + " referrer=" + referrer);
    }
}
