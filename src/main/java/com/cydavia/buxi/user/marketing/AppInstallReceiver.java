/*
 * Forwards every broadcast this receiver gets to a newly created Singular SDK install receiver,
 * passing the same context and intent.
 */
package com.cydavia.buxi.user.marketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.singular.sdk.SingularInstallReceiver;

public class AppInstallReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    SingularInstallReceiver receiver = new SingularInstallReceiver();
    receiver.onReceive(context, intent);
  }
}
