/*
 * Popup shown to a guest that offers sign-up. A tap on the sign-up row opens the terms screen for
 * a result and registers a listener for that result on the host activity. When the result is
 * RESULT_OK, the listener starts email registration for the current user id. Unless the returned
 * future was cancelled, it then opens email verification and closes the popup.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.account.EmailVerifyActivity;
import com.cydavia.buxi.user.account.TermsActivity;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class LoginByGuest extends BasePopupActivity implements View.OnClickListener {

    /**
     * Request code that ties the terms screen's result to the listener registered in onClick.
     */
    private static final int REQ_EMAIL_REGISTER = 1;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_02_popup_133);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        Util.onClick(this, new int[]{ R.id.guest_signup_layout, R.id.proceed_as_guest_layout}, this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_login_guest;
    }

    @Override
    public String getScreenName() {
        return "비회원일 경우에 비회원 또는 회원가입을 유도하는 화면";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.guest_signup_layout:
                Util.newActivity(getContext(), TermsActivity.class)
                        .arg(new BundleBuilder().put("isViewMode", false))
                        .startForResult(REQ_EMAIL_REGISTER);
                // The result arrives through the host activity's listener, so the request code is
                // checked before acting. Any result other than RESULT_OK leaves the popup open.
                getActivity().registerListener(new BaseActivity.AbstractListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        super.onActivityResult(requestCode, resultCode, data);
                        if (requestCode == REQ_EMAIL_REGISTER) {
                            if (resultCode == RESULT_OK) {
                                // A cancelled future is ignored and the popup stays. Otherwise
                                // verification starts and the popup is finished.
                                BuxiAccount.registerByEmail(getActivity(), false, BuxiAccount.getUserId(getContext()), future -> {
                                    if (!future.isCancelled()) {
                                        Util.newActivity(getContext(), EmailVerifyActivity.class)
                                                .start();
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                });

        }
    }
}
