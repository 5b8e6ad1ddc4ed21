/*
 * Settings screen with email and push notification toggles backed by the current user's stored
 * config. A loader reads the user's UserInfoDO row. The first result triggers a server fetch of
 * the config, and later results only refresh the on/off labels. Each toggle flips a local flag and
 * sends the whole config, and saveResponse copies any server reply into the shared userConfig and
 * saves userInfoDO. The toggles read userConfig, so they depend on the loader having delivered a
 * row first.
 */
package com.cydavia.buxi.user.userinfo.setting;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserConfig;
import com.cydavia.buxi.core.protocol.GetUserConfigRequest;
import com.cydavia.buxi.core.protocol.GetUserConfigResponse;
import com.cydavia.buxi.core.protocol.SetUserConfigRequest;
import com.cydavia.buxi.core.protocol.SetUserConfigResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.database.UserConfigDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;

import rx.Subscriber;

public class SettingActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	TextView email, push;

	OneClickListener oneClickListener = new OneClickListener();

	private static final String TAG = "SettingActivity";

	private UserInfoDO userInfoDO;
	private UserConfigDO userConfig;
	/**
	 * Set by the first onLoadFinished so the server fetch happens once per activity instance;
	 * later loads go to updateViews.
	 */
	private boolean isFetch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_setting);

		email = Util.findView(this, R.id.txt_ademail);
		push = Util.findView(this, R.id.txt_adpush);

		Util.onClick(this, R.id.layout_ademail, this::toggleEmailNotification);
		Util.onClick(this, R.id.layout_adpush, this::togglePushNotification);

		// restartLoader discards any earlier loader with this id, so each onCreate queries again
		// for the row whose userId matches the account id from BuxiAccount.
		getSupportLoaderManager().restartLoader(LoaderId.SettingFragment_USER_INFO.ordinal(), null, this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void toggleEmailNotification(View v) {
		oneClickListener.onClick(v, () -> {
			// The flag is flipped before the request. On error it stays flipped in memory but
			// unsaved, and the label keeps its previous text.
			userConfig.email = !userConfig.email;

			sendUserConfig(v);
		});
	}

	public void togglePushNotification(View v) {
		oneClickListener.onClick(v, () -> {
			userConfig.push = !userConfig.push;

			sendUserConfig(v);
		});

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getContext(), ContentProvider.createUri(UserInfoDO.class, null), null,
						"userId = ?", new String[]{String.valueOf(BuxiAccount.getUserId(getContext()))}, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		LogUtil.d(TAG, "onLoadFinished");

		// A missing row for this user is treated as fatal rather than shown as defaults.
		if (cursor.getCount() == 0) {
			throw new RuntimeException("no UserInfoDO exist");
		}

		cursor.moveToFirst();

		userInfoDO = new UserInfoDO();
		userInfoDO.loadFromCursor(cursor);

		userConfig = userInfoDO.getUserConfig();

		// When the row has no linked config, a default one is created, saved and attached to
		// userInfoDO, so the toggles have an object to change.
		if (userConfig == null) {
			userConfig = new UserConfigDO();
			userConfig.init();
			userConfig.save();

			userInfoDO.userConfig = userConfig;
			userInfoDO.save();
		}

		if (!isFetch) {
			isFetch = true;

			fetchUserConfig();
		} else {
			updateViews();
		}

	}

	private void updateViews() {
		if (userConfig.email)
			email.setText(R.string.on);
		else
			email.setText(R.string.off);

		if (userConfig.push)
			push.setText(R.string.on);
		else
			push.setText(R.string.off);
	}

	private void fetchUserConfig() {
		toForeground(getBuxiApi().getUserConfig(new GetUserConfigRequest())).subscribe(new Subscriber<GetUserConfigResponse>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// If the fetch fails, the labels show the locally stored values.
				updateViews();
			}

			@Override
			public void onNext(GetUserConfigResponse getUserConfigResponse) {
				// 푸쉬설정이 널일때 on으로 변경한다.
				if (getUserConfigResponse.getUserConfig().isPush() == null) {
					SetUserConfigRequest request = new SetUserConfigRequest();

					// The local name shadows the field, so the field is reached through
					// SettingActivity.this. The request sends the local settings with push forced
					// to true.
					UserConfig userConfig = SettingActivity.this.userConfig.getUserConfig();

					userConfig.setPush(true);

					request.setUserConfig(userConfig);

					toForeground(getBuxiApi().setUserConfig(request)).subscribe(new Subscriber<SetUserConfigResponse>() {

						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							updateViews();
						}

						@Override
						public void onNext(SetUserConfigResponse setUserConfigResponse) {
							saveResponse(setUserConfigResponse.getUserConfig());
						}
					});
				} else {
					saveResponse(getUserConfigResponse.getUserConfig());
				}
			}
		});
	}

	/**
	 * The success paths don't call updateViews, so the labels change only when the loader delivers
	 * again after this save. A null reply leaves everything as it was.
	 */
	private void saveResponse(UserConfig response) {
		if (response == null) return;

		userConfig.language = response.getLanguage();
		userConfig.distanceUnit = response.getDistanceUnit();
		userConfig.email = response.isEmail();
		userConfig.push = response.isPush();

		userInfoDO.save();
	}

	private void sendUserConfig(View v) {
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

				saveResponse(setUserConfigResponse.getUserConfig());
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}


	@Override
	public String getScreenName() {
		return "환경설정";
	}
}
