/*
 * Popup for changing the user's email. The field is prefilled from loaded user info. Confirming
 * validates the entered address, sends a change-email request through toForeground and hands the
 * response to ChangeEmailSubscriber, which also releases the click lock and closes the popup on
 * success.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.ChangeEmailRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseUserInfoPopupActivity;
import com.cydavia.buxi.user.common.util.ValidityUtil;

public class ChangeEmailPopup extends BaseUserInfoPopupActivity implements View.OnClickListener {

	EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		email = (EditText) Util.findView(this, R.id.email);
		Util.onClick(this, R.id.confirm, this);
	}

	@Override
	public void onClick(View v) {
		// The one-click guard locks the button, so every exit must release it: here on invalid
		// input, otherwise in the subscriber on success or error.
		oneClickListener.onClick(v, () -> {
			// The local variable shadows the field, so the view is reached through this.email.
			String email = this.email.getText().toString();
			if (!ValidityUtil.isValidEmail(email)) {
				showMessage(R.string.toast_login_emailcheck);
				oneClickListener.releaseLock(v);
				return;
			}
			ChangeEmailRequest request = new ChangeEmailRequest();
			request.setEmail(email);
			toForeground(getBuxiApi().changeEmail(request))
					.subscribe(new ChangeEmailSubscriber(this, v, email));
		});

	}

	@Override
	protected void onUserInfoLoaded(UserInfoDO userInfo) {
		email.setText(userInfo.getEmail());
	}

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_emailchange);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_change_email;
	}

	@Override
	public String getScreenName(){
		return "이메일변경";
	}
}
