/*
 * Asks the user to rate the app in the store and records that they agreed, so start no longer
 * shows the prompt afterwards.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class RateAppPopup extends BasePopupActivity implements View.OnClickListener {
    public static final String SHOW_TEXT_COPIED_MESSAGE = "SHOW_TEXT_COPIED_MESSAGE";

    public static void start(Context context) {
        // The app_rated flag is set only when the confirm button is tapped; until then every call
        // opens the popup.
        if (!Prefs.getBoolean("app_rated", false)) {
            Util.newActivity(context, RateAppPopup.class).start();
        }
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_09);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Util.onClick(this, R.id.confirm, this);

        // Callers that have just copied the review text pass this flag as true, so the popup tells
        // the user the comment is on the clipboard.
        if (Util.hasArg(this, SHOW_TEXT_COPIED_MESSAGE) && Util.getBooleanArg(this, SHOW_TEXT_COPIED_MESSAGE)) {
            showMessage(R.string.rate_comment_copied);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Prefs.putBoolean("app_rated", true);
                IntentUtil.startMarket(this, "com.cydavia.buxi.user");
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_rate_app;
    }

    @Override
    public String getScreenName() {
        return "앱 평가 팝업";
    }
}
