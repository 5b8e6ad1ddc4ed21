/*
 * Shows a popup with a title, an optional body text and a confirm button, set up by intent extras
 * under the ARG_ keys declared here. onCreate reads the extras before calling super.onCreate, so
 * getPopupTitle and getScreenName already return the passed values if the base class asks for them
 * while it is being created. Only after that call does it find the views in popup_simple and apply
 * colors and visibility. Confirming can first open the card list screen, then closes the popup
 * with RESULT_OK.
 */
package com.cydavia.buxi.user.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.card.CardListActivity;
import com.cydavia.buxi.user.custom.IndentTextView;

public class CardCheckPopup extends BasePopupActivity {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CONTENT = "ARG_CONTENT";
    public static final String ARG_TITLE_COLOR = "ARG_TITLE_COLOR";
    public static final String ARG_CONTENT_COLOR = "ARG_CONTENT_COLOR";
    public static final String ARG_NEXT_CARD_LIST = "ARG_NEXT_CARD_LIST";
    public static final String ARG_GA_NAME = "ARG_GA_NAME";

    protected TextView title;
    protected String titleArg;
    protected TextView content;
    protected LinearLayout content2;
    protected String contentArg;
    protected String content2Arg;
    protected boolean isNextCardList;

    /**
     * Default colors used when the caller passes no ARG_TITLE_COLOR or ARG_CONTENT_COLOR; an extra
     * replaces the default as a packed color int.
     */
    protected int titleColor = Color.parseColor("#212121");
    protected int contentColor = Color.parseColor("#a9a9a9");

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
        // The title extra is read without a hasArg check, unlike the optional extras below, which
        // keep their field defaults when absent.
        titleArg = Util.getStringArg(this, ARG_TITLE);
        if (Util.hasArg(this, ARG_CONTENT)) {
            contentArg = Util.getStringArg(this, ARG_CONTENT);
        }
        if (Util.hasArg(this, ARG_TITLE_COLOR)) {
            titleColor = Util.getIntegerArg(this, ARG_TITLE_COLOR);
        }
        if (Util.hasArg(this, ARG_CONTENT_COLOR)) {
            contentColor = Util.getIntegerArg(this, ARG_CONTENT_COLOR);
        }
        if (Util.hasArg(this, ARG_NEXT_CARD_LIST)) {
            isNextCardList = Util.getBooleanArg(this, ARG_NEXT_CARD_LIST);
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
        content.setTextColor(contentColor);
        // Hides the body when it is missing or only whitespace: "  " trims to "" and the TextView
        // becomes GONE. Otherwise its visibility from the layout stays as it is.
        if (contentArg == null || contentArg.trim().equals("")) {
            content.setVisibility(View.GONE);
        }

        if (content2Arg != null) {
            content2.removeAllViews();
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
     * Builds one full-width row for a line of secondary text at 14sp, colored with the first entry
     * of the array Util.getColor returns for R.color.bpRed.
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
     * With ARG_NEXT_CARD_LIST true, CardListActivity is started before the popup finishes. The
     * caller gets RESULT_OK in both cases.
     */
    public void onConfirm(View view) {
        if (isNextCardList) {
            Util.newActivity(this, CardListActivity.class).start();
        }
        setResult(RESULT_OK);
        finish();
    }
}
