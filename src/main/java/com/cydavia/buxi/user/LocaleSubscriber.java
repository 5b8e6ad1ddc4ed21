/*
 * Receives the startup locale lookup result on the startup screen. It stores the returned locale's
 * country under PREF_CURRENT_LOCALE and then asks the App to renew its store. Errors are only
 * logged with the activity's TAG, and completion does nothing.
 */
package com.cydavia.buxi.user;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.core.protocol.GetLocaleResponse;

import rx.Subscriber;

class LocaleSubscriber extends Subscriber<GetLocaleResponse> {
    final StartupActivity activity;

    LocaleSubscriber(StartupActivity startupActivity) {
        activity = startupActivity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(activity.TAG, e);
    }

    @Override
    public void onNext(GetLocaleResponse response) {
        Prefs.putString("PREF_CURRENT_LOCALE", response.getLocale().getCountry());
        ((App)activity.getApplicationContext()).renewStore();
    }
}
