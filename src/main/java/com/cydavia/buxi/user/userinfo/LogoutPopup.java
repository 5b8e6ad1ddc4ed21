/*
 * Logout confirmation popup: tapping the confirm view signs the user out of each linked social SDK
 * recorded for the stored user, then clears app state and restarts the app. onCreate wires the
 * confirm view to onClick, which is the popup's only action.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserSocial;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.facebook.login.LoginManager;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import java.util.List;

public class LogoutPopup extends BasePopupActivity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		UserInfoDO userInfoDO = UserInfoDO.findByUserId(BuxiAccount.getUserId(this));

		// SDK logouts run only when the stored login type is 2. The null checks keep a missing
		// type from being unboxed, and the user_social JSON is read as a list of UserSocial
		// entries.
		if (userInfoDO != null && userInfoDO.getLoginType() != null && userInfoDO.getLoginType() == 2)
			for (UserSocial userSocial : (List<UserSocial>) JacksonFactory.create().fromJson(userInfoDO.user_social,
							TypeFactory.defaultInstance().constructCollectionType(List.class, UserSocial.class))) {
				switch (userSocial.getSocialCode()) {
					case 1:
						LoginManager.getInstance().logOut();
						break;

					case 4:
						// The Kakao logout callback does nothing, and the clear and restart below
						// do not wait for it.
						UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
							@Override
							public void onCompleteLogout() {

							}
						});
						break;

				}

			}

		App.clear(getActivity());
		App.restartApp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Util.onClick(this, R.id.confirm, this);
	}

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_sidemenu_08);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_logout;
	}

	public String getScreenName() {
		return "로그아웃팝업";
	}
}
