/*
 * Shows the signed-in user's profile (user code, name, gender, phone, email and whether each
 * contact is verified), and opens a popup or activity when a profile row is tapped. After the view
 * exists, init starts a sync through UserInfoSyncHelper and restarts a CursorLoader over the local
 * UserInfoDO rows matching the account's user id. onLoadFinished reads the first row, makes sure
 * it has a UserConfigDO, then fills the language label and the other rows. The userConfig field
 * carries that config from onLoadFinished into settingLanguage. Only the change-password popup is
 * started for a result, which onActivityResult turns into a message.
 */
package com.cydavia.buxi.user.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.database.UserConfigDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.sync.UserInfoSyncHelper;
import com.cydavia.buxi.user.common.ui.BaseMainFragment;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.recommend.RecommendActivity;
import com.cydavia.buxi.user.userinfo.setting.SelectLanguagePopup;
import com.cydavia.buxi.user.userinfo.setting.SettingActivity;

import java.util.Objects;

public class ChangeUserInfoFragment extends BaseMainFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private static final String TAG = "ChangeUserInfoFragment";

    private TextView name;
    private TextView gender;
    private TextView phone;
    private TextView phoneAuth;
    private TextView email;
    private TextView emailAuth;
    private TextView userCode;
    private View layout_change_password;
    private TextView language;
    /**
     * Set only in onLoadFinished, either from the loaded row or freshly created; settingLanguage
     * reads it right after.
     */
    private UserConfigDO userConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo, parent, false);
        name = Util.findView(view, R.id.name);
        gender = Util.findView(view, R.id.gender);
        phone = Util.findView(view, R.id.phone);
        phoneAuth = Util.findView(view, R.id.phone_auth);
        email = Util.findView(view, R.id.email);
        emailAuth = Util.findView(view, R.id.email_auth);
        userCode = Util.findView(view, R.id.userCode);
        layout_change_password = Util.findView(view, R.id.layout_change_password);
        language = Util.findView(view, R.id.txt_language);

        // One listener for every tappable row; onClick tells them apart by view id, so a row added
        // here also needs a case there.
        Util.onClick(view, new int[]{
                R.id.layout_name,
                R.id.layout_gender,
                R.id.layout_setting,
                R.id.layout_phone,
                R.id.layout_email,
                R.id.layout_connect_sns,
                R.id.layout_change_password,
                R.id.layout_logout,
                R.id.layout_leave,
                R.id.layout_recommend,
                R.id.layout_language
        }, this);

        // The language text view starts hidden; settingLanguage still sets its text on every load,
        // but nothing in this class makes it visible again.
        language.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {
        // The sync is only started here; the loader below reads whatever is in the local table at
        // that moment.
        UserInfoSyncHelper.execute(getBuxiApi());

        String userId = BuxiAccount.getUserId(getContext());
        if (userId != null) {
            // restartLoader drops any earlier loader with the USER_INFO id and builds a new one,
            // so calling init again always re-queries instead of reusing a stale cursor.
            getLoaderManager().restartLoader(LoaderId.USER_INFO.ordinal(), new BundleBuilder().put("userId", userId).build(), this);
        } else {
            // No signed-in account means there is nothing to query, so the fields keep their
            // layout defaults and only an error is logged.
            onLoadProfileError();
        }
    }

    private void onLoadProfileError() {
        LogUtil.e(TAG, "Profile load error");
    }

    private void execute(UserInfoDO uido) {
        // The change-password row is hidden on every load, whatever the user data holds.
        layout_change_password.setVisibility(View.GONE);

        // A missing user code is shown as an empty string rather than being passed to
        // formatUserCode.
        if (uido.userCode != null) {
            userCode.setText(TextUtil.formatUserCode(uido.userCode));
        } else {
            userCode.setText("");
        }
        name.setText(TextUtil.getUserName(uido));

        // Three cases: null clears the field, code 1 uses popup_07, and any other non-null code
        // (for example 2 or 0) falls through to popup_06.
        if (uido.getGenderCode() == null) {
            gender.setText("");
        } else if (uido.getGenderCode() == 1) {
            gender.setText(R.string.xml_sidemenu_02_popup_07);
        } else {
            gender.setText(R.string.xml_sidemenu_02_popup_06);
        }

        // With no phone number the number is hidden and the auth prompt shown; with a number, the
        // prompt stays visible only while it is unverified.
        if (uido.getPhoneNo() == null) {
            phone.setVisibility(View.GONE);
            phoneAuth.setVisibility(View.VISIBLE);
        } else {
            phone.setText(uido.getPhoneNo());
            phone.setVisibility(View.VISIBLE);

            if (uido.getIsVerifiedPhone()) {
                phoneAuth.setVisibility(View.GONE);
            } else {
                phoneAuth.setVisibility(View.VISIBLE);
            }
        }

        // Same rule as the phone block: no email shows only the auth prompt, and a verified email
        // hides it.
        if (uido.getEmail() == null) {
            email.setVisibility(View.GONE);
            emailAuth.setVisibility(View.VISIBLE);
        } else {
            email.setText(uido.getEmail());
            email.setVisibility(View.VISIBLE);

            if (uido.getIsVerifiedEmail()) {
                emailAuth.setVisibility(View.GONE);
            } else {
                emailAuth.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored; each known row starts its own screen with no extras.
        switch (view.getId()) {
            case R.id.layout_logout:
                Util.newActivity(getContext(), LogoutPopup.class)
                        .start();
                break;
            case R.id.layout_leave:
                Util.newActivity(getContext(), LeavePopup.class)
                        .start();
                break;
            case R.id.layout_name:
                Util.newActivity(getContext(), ChangeNamePopup.class)
                        .start();
                break;
            case R.id.layout_gender:
                Util.newActivity(getContext(), ChangeGenderPopup.class)
                        .start();
                break;
            case R.id.layout_change_password:
                // The only result-bearing launch; the request code comes from ReqId so
                // onActivityResult can map it back to REQ_CHANGE_PASSWORD.
                Util.newActivity(getContext(), ChangePasswordPopup.class)
                        .startForResult(ReqId.get(ReqId.Type.REQ_CHANGE_PASSWORD));
                break;
            case R.id.layout_phone:
                Util.newActivity(getContext(), ChangePhonePopup.class)
                        .start();
                break;
            case R.id.layout_email:
                Util.newActivity(getContext(), ShowEmailPopup.class)
                        .start();
                break;
            case R.id.layout_setting:
                Util.newActivity(getContext(), SettingActivity.class)
                        .start();
                break;
            case R.id.layout_connect_sns:
                Util.newActivity(getContext(), ConnectFacebookActivity.class)
                        .start();
                break;
            case R.id.layout_recommend:
                Util.newActivity(getContext(), RecommendActivity.class)
                        .start();
                break;
            case R.id.layout_language:
                selectLanguage();
                break;
        }
    }

    private void selectLanguage() {
        Util.newActivity(getContext(), SelectLanguagePopup.class)
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled password change, is passed to super and otherwise
        // ignored.
        if (ReqId.get(requestCode) == ReqId.Type.REQ_CHANGE_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                showMessage(R.string.password_chagned);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The user id is read again from the account here; the selection matches rows whose userId
        // column equals it.
        String userId = BuxiAccount.getUserId(getActivity());
        return new CursorLoader(
                Objects.requireNonNull(getContext()),
                ContentProvider.createUri(UserInfoDO.class, null),
                null,
                "userId = '" + userId + "'",
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first matching row is used. An empty cursor, for example before the first sync
        // has stored the user, logs an error and leaves the view unchanged.
        if (data.moveToFirst()) {
            UserInfoDO uido = new UserInfoDO();
            uido.loadFromCursor(data);
            userConfig = uido.getUserConfig();

            // 사용자 설정이 없으면 새로 만들어 저장한다
            if(userConfig == null) {
                userConfig = new UserConfigDO();
                userConfig.init();
                userConfig.save();

                // The config is saved before it is linked and uido is saved, so the next load
                // finds it through getUserConfig and skips this branch.
                uido.userConfig = userConfig;
                uido.save();
            }

            // Must run after userConfig is assigned above, since settingLanguage reads that field.
            settingLanguage();
            execute(uido);
        } else {
            onLoadProfileError();
        }
    }

    private void settingLanguage() {
        // Falls back to "en" when there is no config or no stored language.
        String languageCode = "en";
        if(userConfig != null && userConfig.language != null) {
            languageCode = userConfig.language;
        } else {
            languageCode = "en";
        }

        // Both "zh" and "zh-rcn" map to the simplified-Chinese label; any code not listed, for
        // example "fr", shows English.
        switch (languageCode) {
            case "ko":
                language.setText(R.string.korean);
                break;
            case "en":
                language.setText(R.string.english);
                break;
            case "ja":
                language.setText(R.string.ja);
                break;
            case "zh":
            case "zh-rcn":
                language.setText(R.string.zh_rCN);
                break;
            case "zh-rtw":
                language.setText(R.string.zh_rTW);
                break;
            default:
                language.setText(R.string.english);
                break;
        }
    }

    /**
     * Nothing to release: the cursor is only read inside onLoadFinished and no reference to it is
     * kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
