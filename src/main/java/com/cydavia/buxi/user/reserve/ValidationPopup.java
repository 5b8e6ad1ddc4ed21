/*
 * Shows a simple popup whose title, optional body text and two colors come from the launching
 * extras. Its confirm button opens UserInfoActivity and closes the popup. The extras are read into
 * fields before super.onCreate, and then the views are found and styled; getPopupTitle and
 * getScreenName return those fields.
 */
package com.cydavia.buxi.user.reserve;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.custom.IndentTextView;
import com.cydavia.buxi.user.userinfo.UserInfoActivity;

public class ValidationPopup extends BasePopupActivity {
    public static final String ARG_TITLE = "title";
    public static final String ARG_CONTENT = "content";
    public static final String ARG_TITLE_COLOR = "titleColor";
    public static final String ARG_CONTENT_COLOR = "contentColor";
    public static final String ARG_GA_NAME = "ga_name";

    protected String titleArg, contentArg;
    protected TextView title, content;
    protected LinearLayout content2;
    /**
     * These defaults apply when the matching color extras are absent; the extras carry
     * already-resolved color ints.
     */
    protected int titleColor = Color.parseColor("#212121");
    protected int contentColor = Color.parseColor("#a9a9a9");
    protected String gaScreenName;

    @Override
    public String getScreenName() {
        // Both branches return gaScreenName, which is null when no ARG_GA_NAME extra was passed.
        if (gaScreenName != null) {
            return gaScreenName;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is read unconditionally, unlike the optional extras below, and is shown
        // through getPopupTitle.
        this.titleArg = Util.getStringArg(this, ARG_TITLE);
        if (Util.hasArg(this, ARG_CONTENT)) {
            this.contentArg = Util.getStringArg(this, ARG_CONTENT);
        }
        if (Util.hasArg(this, ARG_TITLE_COLOR)) {
            this.titleColor = Util.getIntegerArg(this, ARG_TITLE_COLOR);
        }
        if (Util.hasArg(this, ARG_CONTENT_COLOR)) {
            this.contentColor = Util.getIntegerArg(this, ARG_CONTENT_COLOR);
        }

        this.gaScreenName = Util.hasArg(this, ARG_GA_NAME) ? Util.getStringArg(this, ARG_GA_NAME) : null;
        super.onCreate(savedInstanceState);

        this.title = (TextView) Util.findView(this, R.id.mTitle);
        this.content = (TextView) Util.findView(this, R.id.content);
        // The title view only gets its color here; its text is not set in this method.
        this.title.setTextColor(this.titleColor);

        this.content.setText(this.contentArg);
        this.content.setTextColor(this.contentColor);

        // Hides the body when no content extra was passed or it is only whitespace, for example "
        // " trims to an empty string, so the popup shows the title alone.
        if (this.contentArg == null || this.contentArg.trim().equals("")) {
            this.content.setVisibility(View.GONE);
        }

        Util.onClick(this, R.id.confirm, this::onConfirm);
    }

    private IndentTextView makeIndentView(String text) {
        IndentTextView txt = new IndentTextView(this);
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTextColor(Util.getColor(getResources(), R.color.bpRed)[0]);
        txt.setText(text);
        return txt;
    }

    /**
     * Bound to R.id.confirm in onCreate; starts UserInfoActivity and then finishes, so the popup
     * closes behind it.
     */
    public void onConfirm(View view) {
        Util.newActivity(this, UserInfoActivity.class).start();
        finish();
    }

    @Override
    protected CharSequence getPopupTitle() {
        return titleArg;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_simple;
    }
}
