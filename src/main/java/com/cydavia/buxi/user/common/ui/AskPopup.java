/*
 * Shows a two-button popup whose title and optional body text come from the launching intent's
 * "title" and "content" arguments, and returns the user's choice to the caller as the activity
 * result. The confirm button is routed to this activity's onClick and the cancel button to
 * cancel(), and each sets its result code before finishing.
 */
package com.cydavia.buxi.user.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;

/**
 * Popup with two buttons - confirm and cancel
 * confirm : result = RESULT_OK
 * cancel : result = RESULT_CANCELED
 */
public class AskPopup extends BasePopupActivity implements View.OnClickListener {

    public static final String ARG_TITLE = "title";
    public static final String ARG_CONTENT = "content";

    protected String titleArg;
    protected String contentArg;


    protected TextView title;
    protected TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        titleArg = Util.getStringArg(this, ARG_TITLE);

        // Content is optional, and without it contentArg stays null.
        if (Util.hasArg(this, ARG_CONTENT)) {
            contentArg = Util.getStringArg(this, ARG_CONTENT);
        }
        super.onCreate(savedInstanceState);

        title = Util.findView(this, R.id.mTitle);
        content = Util.findView(this, R.id.content);

        content.setText(contentArg);

        // A null, empty or whitespace-only body such as "  " hides the text view instead of
        // leaving a blank gap.
        if (contentArg == null || contentArg.trim().equals("")) {
            content.setVisibility(View.GONE);
        }


        Util.onClick(this, R.id.confirm, this);
        Util.onClick(this, R.id.cancel, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Registered only on the confirm button, so any click that reaches this method yields
     * RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected CharSequence getPopupTitle() {
        return titleArg;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_ask;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
