/*
 * Popup that deletes the user's account when confirm is tapped: it sends a LeaveRequest through
 * the API, and on success clears the app's stored state and restarts the app. The oneClickListener
 * used here is not declared in this class, so it comes from BasePopupActivity; it blocks repeat
 * taps while the request runs.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.LeaveRequest;
import com.cydavia.buxi.core.protocol.LeaveResponse;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

import rx.Subscriber;

public class LeavePopup extends BasePopupActivity implements View.OnClickListener {
    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_02_popup_13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.onClick(this, R.id.confirm, this);
    }

    @Override
    public void onClick(View v) {
        oneClickListener.onClick(v, () -> {
            LeaveRequest param = new LeaveRequest();
            toForeground(getBuxiApi().leave(param))
                    .subscribe(new Subscriber<LeaveResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Releasing on error leaves the popup open so the user can try again.
                            oneClickListener.releaseLock(v);
                        }

                        @Override
                        public void onNext(LeaveResponse leaveResponse) {
                            oneClickListener.releaseLock(v);
                            // State is cleared before the restart, so the restarted app begins
                            // without the account that was just removed.
                            App.clear(getActivity());
                            App.restartApp();
                        }
                    });
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_leave;
    }

    @Override
    public String getScreenName() {
        return "탈퇴팝업";
    }
}
