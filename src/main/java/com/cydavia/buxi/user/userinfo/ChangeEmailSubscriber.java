/*
 * Handles the change-email response for ChangeEmailPopup. Success saves the returned user info,
 * opens EmailSentPopup with the address under ARG_EMAIL, releases the confirm button's lock and
 * closes the popup. An error only releases the lock, leaving the popup open for another try.
 */
package com.cydavia.buxi.user.userinfo;

import android.view.View;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.ChangeEmailResponse;
import com.cydavia.buxi.user.common.database.UserInfoDO;

import rx.Subscriber;

class ChangeEmailSubscriber extends Subscriber<ChangeEmailResponse> {
    final ChangeEmailPopup popup;
    final View v;
    final String email;

    ChangeEmailSubscriber(ChangeEmailPopup popup, View v, String email) {
        this.popup = popup;
        this.v = v;
        this.email = email;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // No message is shown on error; the popup stays open.
        popup.oneClickListener.releaseLock(v);
    }

    @Override
    public void onNext(ChangeEmailResponse response) {
        UserInfoDO.save(response.getUserInfo());
        Util.newActivity(popup.getContext(), EmailSentPopup.class)
                .arg(new BundleBuilder().put("ARG_EMAIL", email))
                .start();
        popup.oneClickListener.releaseLock(v);
        popup.finish();
    }
}
