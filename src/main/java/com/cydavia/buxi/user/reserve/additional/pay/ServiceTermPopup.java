/*
 * Popup that shows a title and a body from string resource ids passed as arguments, and returns
 * RESULT_OK when confirm is tapped; the analytics screen name also comes from the arguments.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class ServiceTermPopup extends BasePopupActivity {

    private int titleId;
    private int derscId;
    private String gaName;

    public static String ARG_TITLE_ID = "ARG_TITLE";
    public static String ARG_DESC_ID = "ARG_DESC";
    public static String ARG_GA_NAME = "ARG_GA_NAME";

    @Override
    public String getScreenName() {
        return gaName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All three values are read before super.onCreate, so they are already set if the base
        // setup calls initPopup or getScreenName.
        gaName = Util.getStringArg(this, ARG_GA_NAME);
        titleId = Util.getIntegerArg(this, ARG_TITLE_ID);
        derscId = Util.getIntegerArg(this, ARG_DESC_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPopup() {
        // super.initPopup is not called, and the title comes from titleId here, which is why
        // getPopupTitle can return null.
        setContentView(R.layout.popup_service_term);
        ((TextView)Util.findView(this, R.id.mTitle)).setText(getString(titleId));
        ((TextView)Util.findView(this, R.id.content)).setText(getString(derscId));
        Util.onClick(this, R.id.confirm, v->{
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_service_term;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return null;
    }
}
