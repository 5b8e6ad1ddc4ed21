/*
 * Popup for changing the phone number that hands the work to an SmsVCO controller of the common
 * request type. The controller is created in onCreate and gets the country and number once user
 * info loads. It receives activity results carrying its SMS request code and is destroyed before
 * the activity. When it reports a changed phone, the popup closes.
 */
package com.cydavia.buxi.user.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.SmsVCO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseUserInfoPopupActivity;

public class ChangePhonePopup extends BaseUserInfoPopupActivity {
	SmsVCO controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		controller = new SmsVCO(this, SmsVCO.PHONE_REQUEST_TYPE.TYPE_COMMON);
		controller.setListener(new SmsVCO.Listener() {
			@Override
			public void onPhoneChanged(String countryDialCode, String phoneNumber) {
				// The new dial code and number are ignored here; closing is the only reaction.
				ChangePhonePopup.this.finish();
			}
		});
	}

	@Override
	protected void onUserInfoLoaded(UserInfoDO userInfo) {
		controller.setCountryIso(userInfo.getCountry());
		controller.setPhoneNo(userInfo.getPhoneNo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code used by the SMS verification controller
		if (requestCode == SmsVCO.REQ_SMS)
			controller.onResult(resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The controller is torn down before the base activity's own destruction runs.
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_login_phone_01);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_change_phone;
	}

	@Override
	public String getScreenName(){
		return "휴대폰번호변경팝업";
	}
}
