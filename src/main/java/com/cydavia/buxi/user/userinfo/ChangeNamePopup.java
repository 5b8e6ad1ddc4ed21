/*
 * Popup for editing the user's first and last name. Under a Korean locale onCreate swaps the two
 * fields' hints and references, so firstName then points at the view with id last_name and vice
 * versa. All later reads and writes go through these references. Loaded user info fills the
 * fields, and confirm sends both names in a set-user-info request handled by ChangeNameSubscriber.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.SetUserInfoRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseUserInfoPopupActivity;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

public class ChangeNamePopup extends BaseUserInfoPopupActivity implements View.OnClickListener {
	private static final String TAG = "ChangeNamePopup";

	EditText firstName, lastName;
	UserInfoDO userInfoDO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstName = (EditText) Util.findView(this, R.id.first_name);
		lastName = (EditText) Util.findView(this, R.id.last_name);
		Util.onClick(this, R.id.confirm, this);

		// Hints move with the references so each view's hint still matches the value it now holds.
		if (LocalizationUtil.isKorean()) {
			LogUtil.d(TAG, "korean -> swap");
			String firstHint = firstName.getHint().toString();
			firstName.setHint(lastName.getHint());
			lastName.setHint(firstHint);

			EditText tmp = firstName;
			firstName = lastName;
			lastName = tmp;
		}
	}

	@Override
	public void onClick(View v) {
		oneClickListener.onClick(v, () -> {
			String firstName = this.firstName.getText().toString();
			String lastName = this.lastName.getText().toString();
			// Only the first name is required: blank or whitespace-only input is rejected with the
			// lock released. An empty last name is sent as is, and the untrimmed text is what goes
			// out.
			if (firstName.trim().equals("")) {
				showMessage(R.string.toast_namepopup);
				oneClickListener.releaseLock(v);
				return;
			}
			SetUserInfoRequest request = new SetUserInfoRequest();
			request.setFirstName(firstName);
			request.setLastName(lastName);
			toForeground(getBuxiApi().setUserInfo(request))
					.subscribe(new ChangeNameSubscriber(this, v));
		});
	}

	@Override
	protected void onUserInfoLoaded(UserInfoDO userInfo) {
		LogUtil.d(TAG, "userInfoLoaded");
		this.userInfoDO = userInfo;
		firstName.setText(userInfo.getFirstName());
		lastName.setText(userInfo.getLastName());
	}

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_sidemenu_02_popup_01);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_change_name;
	}

	@Override
	public String getScreenName(){
		return "이름변경팝업";
	}
}
