/*
 * Shows a general popup with a title, an optional body and optional secondary lines, set up by
 * intent extras under the keys declared here. It closes with RESULT_OK on confirm. onCreate reads
 * the extras before super.onCreate, so getPopupTitle and getScreenName already return them if the
 * base class asks during its creation. It then finds the views in popup_simple and applies
 * gravity, colors and visibility.
 */
package com.cydavia.buxi.user.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.custom.IndentTextView;

public class SimplePopup extends BasePopupActivity {

    /**
     * These keys differ from CardCheckPopup's, so callers must build the intent with this class's
     * constants.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_CONTENT = "content";
    public static final String ARG_CONTENT2 = "content2";
    public static final String ARG_GRAVITY = "gravity";
    public static final String ARG_TITLE_COLOR = "titleColor";
    public static final String ARG_CONTENT_COLOR = "contentColor";
    public static final String ARG_CONTENT2_COLOR = "content2Color";

    public static final String ARG_GA_NAME = "ga_name";

    protected TextView title;
    protected String titleArg;
    protected TextView content;
    protected LinearLayout content2;
    protected String contentArg;
    protected String content2Arg;

    /**
     * Defaults for anything the caller does not pass; the gravity and color extras are read as
     * ints and replace them.
     */
    protected int gravity = Gravity.CENTER;
    protected int titleColor = Color.parseColor("#212121");
    protected int contentColor = Color.parseColor("#a9a9a9");
    protected int contentColor2 = Color.parseColor("#ff3333");

    protected String gaScreenName;

    @Override
    public String getScreenName() {
        return gaScreenName;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return titleArg;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_simple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        titleArg = Util.getStringArg(this, ARG_TITLE);
        if (Util.hasArg(this, ARG_CONTENT)) {
            contentArg = Util.getStringArg(this, ARG_CONTENT);
        }
        if (Util.hasArg(this, ARG_CONTENT2)) {
            content2Arg = Util.getStringArg(this, ARG_CONTENT2);
        }
        if (Util.hasArg(this, ARG_GRAVITY)) {
            gravity = Util.getIntegerArg(this, ARG_GRAVITY);
        }
        if (Util.hasArg(this, ARG_TITLE_COLOR)) {
            titleColor = Util.getIntegerArg(this, ARG_TITLE_COLOR);
        }
        if (Util.hasArg(this, ARG_CONTENT_COLOR)) {
            contentColor = Util.getIntegerArg(this, ARG_CONTENT_COLOR);
        }
        if (Util.hasArg(this, ARG_CONTENT2_COLOR)) {
            contentColor2 = Util.getIntegerArg(this, ARG_CONTENT2_COLOR);
        }
        if (Util.hasArg(this, ARG_GA_NAME)) {
            gaScreenName = Util.getStringArg(this, ARG_GA_NAME);
        } else {
            gaScreenName = null;
        }
        super.onCreate(savedInstanceState);

        title = (TextView) Util.findView(this, R.id.mTitle);
        content = (TextView) Util.findView(this, R.id.content);
        content2 = (LinearLayout) Util.findView(this, R.id.content2);
        title.setTextColor(titleColor);

        content.setText(contentArg);
        // Gravity is applied to the body text only; without ARG_GRAVITY the body is centered.
        content.setGravity(gravity);
        content.setTextColor(contentColor);
        // Missing or whitespace-only body text, e.g. "\t ", hides the TextView entirely.
        if (contentArg == null || contentArg.trim().equals("")) {
            content.setVisibility(View.GONE);
        }

        // The secondary text becomes one row per line and is shown only when the extra was passed.
        // Existing children are removed first so the container holds only these rows.
        if (content2Arg != null) {
            content2.removeAllViews();
            // Splitting follows String.split, which drops trailing empty pieces: "A\nB" gives two
            // rows, "A\n" gives one row, and "\nA" gives an empty row followed by "A".
            String[] contents2 = content2Arg.indexOf("\n") >= 0 ? content2Arg.split("\n") : new String[]{content2Arg};
            for (String line : contents2) {
                content2.addView(makeIndentView(line));
            }
            content2.setVisibility(View.VISIBLE);
        }


        Util.onClick(this, R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
    }

    /**
     * Each row is full width at 14sp, colored with the first entry Util.getColor returns for
     * R.color.bpRed.
     */
    private IndentTextView makeIndentView(String line) {
        IndentTextView indentView = new IndentTextView(this);
        indentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        indentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indentView.setTextColor(Util.getColor(getResources(), R.color.bpRed)[0]);
        indentView.setText(line);
        return indentView;
    }

    /**
     * Confirming only reports RESULT_OK and closes the popup.
     */
    public void onConfirm(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
