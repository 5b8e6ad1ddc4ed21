/*
 * Popup for changing the password, built on the plain popup base so no user info is loaded into
 * it. Confirm reads the current, new and repeated passwords. It checks each against the password
 * rule, then checks that the two new entries match. Only then does it send a change-password
 * request, which ChangePasswordSubscriber completes.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.ChangePasswordRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.ValidityUtil;

public class ChangePasswordPopup extends BasePopupActivity implements View.OnClickListener {

    EditText currentPassword, password, passwordAgain;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_02_popup_08);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPassword = (EditText) Util.findView(this, R.id.currentPassword);
        password = (EditText) Util.findView(this, R.id.password);
        passwordAgain = (EditText) Util.findView(this, R.id.password_again);
        Util.onClick(this, R.id.confirm, this);
    }

    @Override
    public void onClick(View v) {
        // Each early return releases the one-click lock itself; once the request is sent, the
        // subscriber releases it.
        oneClickListener.onClick(v, () -> {
            String currentPassword = this.currentPassword.getText().toString();
            String password = this.password.getText().toString();
            String passwordAgain = this.passwordAgain.getText().toString();
            // All three fields face the same rule, and a failure in any one shows one shared
            // message without naming the field.
            if (!ValidityUtil.isValidPassword(currentPassword) ||
                    !ValidityUtil.isValidPassword(password) ||
                    !ValidityUtil.isValidPassword(passwordAgain)) {
                showMessage(R.string.toast_login_pw06);
                oneClickListener.releaseLock(v);
                return;
            }

            // Runs after the validity check, so entries that are both invalid and mismatched get
            // the validity message. The repeated password is only compared here and never sent.
            if (!password.equals(passwordAgain)) {
                showMessage(R.string.toast_login_pwerror);
                oneClickListener.releaseLock(v);
                return;
            }

            ChangePasswordRequest request = new ChangePasswordRequest();
            request.setCurrentPassword(currentPassword);
            request.setNewPassword(password);

            toForeground(getBuxiApi().changePassword(request))
                    .subscribe(new ChangePasswordSubscriber(this, v));
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_change_password;
    }

	@Override
	public String getScreenName(){
		return "비밀번호변경팝업";
	}
}
