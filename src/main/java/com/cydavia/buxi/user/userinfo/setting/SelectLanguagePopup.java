/*
 * Language picker popup with five buttons, each passing a fixed language code to finish(View,
 * String). When stored user info exists, the code is sent to the server config, and after the
 * reply it is written to the local UserInfoDO and Prefs. Otherwise only Prefs changes.
 * onUserInfoLoaded stores the user info and makes the buttons visible, and oneClickListener keeps
 * a tap from repeating until the request ends.
 */
package com.cydavia.buxi.user.userinfo.setting;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserConfig;
import com.cydavia.buxi.core.protocol.SetUserConfigRequest;
import com.cydavia.buxi.core.protocol.SetUserConfigResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserConfigDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseUserInfoPopupActivity;

import rx.Subscriber;

public class SelectLanguagePopup extends BaseUserInfoPopupActivity {

	View ko, en, zh;
	public View ja;
	private View zh_rTW;
	private UserInfoDO userInfoDO;

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_sidemenu_071);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ko = Util.findView(this, R.id.ko);
		en = Util.findView(this, R.id.en);
		zh = Util.findView(this, R.id.zh);
		zh_rTW = Util.findView(this, R.id.zh_rTW);
		ja = Util.findView(this, R.id.ja);

		Util.onClick(this, R.id.ko, this::ko);
		Util.onClick(this, R.id.en, this::en);
		Util.onClick(this, R.id.zh, this::zh);
		Util.onClick(this, R.id.zh_rTW, this::zh_rTW);
		Util.onClick(this, R.id.ja, this::ja);
	}

	/**
	 * Each handler runs under oneClickListener. The request callbacks release the lock, while the
	 * branch without user info closes the popup without releasing it.
	 */
	public void ko(View view) {
		oneClickListener.onClick(view, () -> {
			finish(view, "ko");
		});
	}

	public void en(View view) {
		oneClickListener.onClick(view, () -> {
			finish(view, "en");
		});
	}

	public void zh(View view) {
		oneClickListener.onClick(view, () -> {
			finish(view, "zh-rcn");
		});
	}

	public void zh_rTW(View view) {
		oneClickListener.onClick(view, () -> {
			finish(view, "zh-rtw");
		});
	}

	public void ja(View view) {
		oneClickListener.onClick(view, () -> {
			finish(view, "ja");
		});
	}

	/**
	 * This overloads the no-argument Activity.finish, which it calls to close the popup once the
	 * choice is stored.
	 */
	private void finish(View v, String language) {
		if (userInfoDO != null) {
			UserConfigDO userConfig = userInfoDO.userConfig;

			// The language is set on the in-memory config before the request, so after an error
			// that object keeps the new code even though nothing is saved.
			userConfig.language = language;

			SetUserConfigRequest request = new SetUserConfigRequest();

			request.setUserConfig(userConfig.getUserConfig());

			toForeground(getBuxiApi().setUserConfig(request)).subscribe(new Subscriber<SetUserConfigResponse>() {

				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					oneClickListener.releaseLock(v);
				}

				@Override
				public void onNext(SetUserConfigResponse setUserConfigResponse) {
					oneClickListener.releaseLock(v);

					UserConfig response = setUserConfigResponse.getUserConfig();

					// The server's reply, not the tapped code, decides the language written to
					// userConfig, userInfoDO and Prefs. The distance unit and email flag are
					// copied from the reply too.
					userConfig.language = response.getLanguage();
					userConfig.distanceUnit = response.getDistanceUnit();
					userConfig.email = response.isEmail();
					
					userInfoDO.language = response.getLanguage();
					userInfoDO.save();

					Prefs.setBuxiLanguage(response.getLanguage());

					finish();

				}
			});
		} else {
			Prefs.setBuxiLanguage(language);
			finish();
		}
	}

	@Override
	protected void onUserInfoLoaded(UserInfoDO userInfoDO) {
		this.userInfoDO = userInfoDO;

		ko.setVisibility(View.VISIBLE);
		en.setVisibility(View.VISIBLE);
		zh.setVisibility(View.VISIBLE);
		zh_rTW.setVisibility(View.VISIBLE);
		ja.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_select_language;
	}

	@Override
	public String getScreenName() {
		return "언어선택팝업";
	}
}
