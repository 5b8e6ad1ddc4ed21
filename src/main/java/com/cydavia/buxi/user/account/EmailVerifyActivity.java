/*
 * Shows a newly signed-up user's email and lets them confirm that it has been verified or skip
 * ahead. Every way out leads to PhoneVerifyActivity. The user comes from the SIGN_UP_GUEST_INFO
 * argument if present, otherwise from the current account's stored user info. Confirm asks the
 * server for fresh user info and moves on only when the email is marked verified.
 */
package com.cydavia.buxi.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserInfo;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.reserve.SignupGuestForPasswordPopup;

public class EmailVerifyActivity extends BaseActivity implements View.OnClickListener {

    TextView email;

    @Override
    public String getScreenName() {
        return "이메일확인(가입후)";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_email_verify);
        email = Util.findView(this, R.id.email);

        UserInfoDO userInfo;
        if (Util.hasArg(this, SignupGuestForPasswordPopup.SIGN_UP_GUEST_INFO)) {
            userInfo = Util.getSerializableArg(this, SignupGuestForPasswordPopup.SIGN_UP_GUEST_INFO);
        } else
            userInfo = BuxiAccount.getUserInfo(this);
        // With no user from either source there is no email to show, so the screen closes before
        // touching the view.
        if (userInfo == null) {
            finish();
            return;
        }
        email.setText(userInfo.getEmail());
        Util.onClick(this, new int[]{R.id.confirm, R.id.skip}, this);
    }

    @Override
    public void onBackPressed() {
        Util.newActivity(getContext(), PhoneVerifyActivity.class).start();
        finish();
    }

    @Override
    public void onClick(View v) {
        // oneClickListener keeps v locked until releaseLock; the unverified and error paths
        // release it so the user can retry, while the success path finishes without releasing.
        oneClickListener.onClick(v, () -> {
            switch (v.getId()) {
                case R.id.confirm:
                    GetUserInfoRequest request = new GetUserInfoRequest();
                    toForeground(getBuxiApi().getUserInfo(request)).subscribe(
                            r -> {
                                UserInfo info = r.getUserInfo();
                                if (!info.isIsVerifiedEmail()) {
                                    showMessage(R.string.xml_login_email_06);
                                    oneClickListener.releaseLock(v);
                                } else {
                                    // The verified info replaces the local user row before moving
                                    // on.
                                    UserInfoDO.save(info);
                                    Util.newActivity(getContext(), PhoneVerifyActivity.class).start();
                                    finish();
                                }
                            }, e -> oneClickListener.releaseLock(v)
                    );
                    break;
                case R.id.skip:
                    Util.newActivity(getContext(), PhoneVerifyActivity.class).start();
                    finish();
                    break;
            }
        });
    }
}
