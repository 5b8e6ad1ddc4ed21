/*
 * Shows a terms screen with a locale-specific HTML page in an embedded WebView, three links that
 * each open a term document in TermDetailActivity, and a set of consent checkboxes. onCreate reads
 * an optional view-mode flag first, then builds the view, collects the five checkboxes in layout
 * order and registers this activity as the click listener for eight view ids. onClick routes each
 * id by value: term links pick a Korean or English asset URL from the default locale's language,
 * label taps flip the checkbox at a fixed list index, and the back id closes the screen. In view
 * mode the checkboxes and the txt_14_upper label are hidden, so only the documents can be read.
 */
package com.cydavia.buxi.user.account;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TermsActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key under which onClick passes the chosen asset URL to TermDetailActivity.
     */
    public static final String ARG_CONTENT = "content";
    /**
     * Optional boolean argument read in onCreate; when it is absent, viewMode keeps its default of
     * false.
     */
    public static final String ARG_IS_VIEW_MODE = "isViewMode";

    TextView agreeTerms;
    TextView agreeTermsSelect;
    boolean viewMode;
    ImageView backView;
    ScrollView scrollView;
    TextView txt_14_upper;
    /**
     * Filled in onCreate in the order checkbox01_2 to checkbox05_2; onClick depends on indices 0
     * to 2 matching the three certify labels and index 3 matching the txt_14_upper_2 label.
     */
    List<CheckBox> checkBoxeList = new ArrayList<>();
    WebView webView;
    private Handler checkBoxHandler;

    public static int ANIMATION_INTERVAL = 150;
    private boolean isAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hasArg check comes first, so a launch without the flag leaves the screen in consent
        // mode.
        if (Util.hasArg(this, ARG_IS_VIEW_MODE))
            viewMode = Util.getBooleanArg(this, ARG_IS_VIEW_MODE);

        setContentView(R.layout.activity_terms2);
        Util.findView(this, R.id.txt_certify_01_2);
        Util.findView(this, R.id.txt_certify_02_2);
        Util.findView(this, R.id.txt_certify_03_2);
        Util.findView(this, R.id.txt_14_upper_2);

        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox01_2));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox02_2));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox03_2));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox04_2));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox05_2));

        txt_14_upper = (TextView) Util.findView(this, R.id.txt_14_upper_2);

        // Every id registered here must have a case in onClick, because the default branch there
        // throws.
        Util.onClick(this, new int[]{R.id.service_term_2, R.id.privacy_term_2, R.id.location_service_term_2,
                R.id.txt_certify_01_2,
                R.id.txt_certify_02_2, R.id.txt_certify_03_2, R.id.txt_14_upper_2,
                R.id.back_2}, this);

        scrollView = (ScrollView) Util.findView(this, R.id.scrollView_2);
        // View mode hides every checkbox and the age label, leaving only the documents and links
        // visible.
        if (viewMode) {
            for (int i = 0; i < checkBoxeList.size(); i++) {
                checkBoxeList.get(i).setVisibility(View.GONE);
            }
            txt_14_upper.setVisibility(View.GONE);
        }
        // The label text is set even in view mode; it joins two string resources with a single
        // space.
        txt_14_upper.setText(getString(R.string.term_essential_02) + " " + getString(R.string.term_under_age));

        webView = (WebView) findViewById(R.id.webViews_2);
        String assetFile = "file:///android_asset/";
        Locale locale = TimeUtil.getDefaultLocale();
        // Only the language code "ko" selects the Korean asset; any other language falls back to
        // the English one.
        if (locale.getLanguage().toLowerCase().equals("ko")) {
            init(assetFile + "terms_event_ko.html");
        } else {
            init(assetFile + "terms_event_en.html");
        }
    }

    /**
     * Enables JavaScript and on-demand plugins, turns on remote WebView debugging only for a
     * debuggable build, makes the background transparent so the layout shows through, then loads
     * the given asset URL.
     */
    public void init(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so older
        // devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isDebuggable = BuildConfigUtil.isDebuggable(getContext());
            WebView.setWebContentsDebuggingEnabled(isDebuggable);
        }
        // Colour value 0 is fully transparent ARGB.
        webView.setBackgroundColor(0);
        webView.loadUrl(url);
    }

    @Override
    public String getScreenName() {
        // Fixed screen name that this activity reports through BaseActivity.
        return "약관";
    }

    @Override
    public void onClick(View view) {
        String url = null;
        switch (view.getId()) {
            //webViews open
            case R.id.service_term_2:
                // Each term-link case follows the same pattern: choose the ko or en asset by
                // language, then start TermDetailActivity with it under ARG_CONTENT.
                if (TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko"))
                    url = "file:///android_asset/terms_service_ko.html";
                else
                    url = "file:///android_asset/terms_service_en.html";

                Util.newActivity(getContext(), TermDetailActivity.class).arg(
                        new BundleBuilder().put(ARG_CONTENT, url)).start();
                break;
            case R.id.privacy_term_2:
                if (TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko"))
                    url = "file:///android_asset/terms_individual_ko.html";
                else
                    url = "file:///android_asset/terms_individual_en.html";

                Util.newActivity(getContext(), TermDetailActivity.class).arg(
                        new BundleBuilder().put(ARG_CONTENT, url)).start();
                break;
            case R.id.location_service_term_2:
                if (TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko"))
                    url = "file:///android_asset/terms_gps_ko.html";
                else
                    url = "file:///android_asset/terms_gps_en.html";

                Util.newActivity(getContext(), TermDetailActivity.class).arg(
                        new BundleBuilder().put(ARG_CONTENT, url)).start();
                break;
            case R.id.txt_certify_01_2:
                // Tapping the label text flips the matching checkbox, so the text acts as part of
                // the checkbox's touch target.
                checkBoxeList.get(0).setChecked(!checkBoxeList.get(0).isChecked());
                break;
            case R.id.txt_certify_02_2:
                checkBoxeList.get(1).setChecked(!checkBoxeList.get(1).isChecked());
                break;
            case R.id.txt_certify_03_2:
                checkBoxeList.get(2).setChecked(!checkBoxeList.get(2).isChecked());
                break;
            case R.id.txt_14_upper_2:
                checkBoxeList.get(3).setChecked(!checkBoxeList.get(3).isChecked());
                break;
            case R.id.back_2:
                finish();
                break;

            default:
                // An id not listed in the switch throws, so any new id added to the click
                // registration needs its own case here.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the first unchecked checkbox in list order, or null when every box is checked.
     */
    private CheckBox getNotChecked() {
        for (CheckBox b : checkBoxeList) {
            if (!b.isChecked()) return b;
        }
        return null;
    }
}
