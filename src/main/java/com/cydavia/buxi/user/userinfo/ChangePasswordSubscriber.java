/*
 * Handles the change-password response for ChangePasswordPopup. A result of 0 saves the returned
 * user info, sets RESULT_OK and closes the popup. Any other result shows a check-your-info message
 * and keeps it open. The click lock is released in both cases and on error.
 */
package com.cydavia.buxi.user.userinfo;

import android.app.Activity;
import android.view.View;

import com.cydavia.buxi.core.protocol.ChangePasswordResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;

import rx.Subscriber;

class ChangePasswordSubscriber extends Subscriber<ChangePasswordResponse> {
    final ChangePasswordPopup popup;
    final View view;

    ChangePasswordSubscriber(ChangePasswordPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors show no message and leave the popup open.
        popup.oneClickListener.releaseLock(view);
    }

    @Override
    public void onNext(ChangePasswordResponse response) {
        if (response.getResult() == 0) {
            UserInfoDO.save(response.getUserInfo());
            popup.setResult(Activity.RESULT_OK);
            popup.finish();
        } else {
            popup.showMessage(R.string.toast_login_checkuserinfo);
        }
        // Released on both branches so a rejected password can be retried.
        popup.oneClickListener.releaseLock(view);
    }
}
