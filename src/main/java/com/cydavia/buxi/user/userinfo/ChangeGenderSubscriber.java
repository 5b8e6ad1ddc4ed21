/*
 * Handles the set-user-info response for ChangeGenderPopup: success saves the returned user info,
 * releases the confirm button's lock and closes the popup, while an error only releases the lock
 * and keeps the popup open for another try.
 */
package com.cydavia.buxi.user.userinfo;

import android.view.View;

import com.cydavia.buxi.core.protocol.SetUserInfoResponse;
import com.cydavia.buxi.user.common.database.UserInfoDO;

import rx.Subscriber;

class ChangeGenderSubscriber extends Subscriber<SetUserInfoResponse> {
    final ChangeGenderPopup popup;
    final View view;

    ChangeGenderSubscriber(ChangeGenderPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        popup.oneClickListener.releaseLock(view);
    }

    @Override
    public void onNext(SetUserInfoResponse response) {
        UserInfoDO.save(response.getUserInfo());
        popup.oneClickListener.releaseLock(view);
        popup.finish();
    }
}
