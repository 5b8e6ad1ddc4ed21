/*
 * Shows the terms-agreement screen: five checkboxes, text rows that toggle the first four, links
 * that open each term in TermDetailActivity, and a WebView showing a bundled HTML page in the
 * locale's language. Both agree buttons finish with RESULT_OK; agree_terms first ticks the
 * remaining boxes one at a time through a Handler, every ANIMATION_INTERVAL milliseconds. The
 * isViewMode extra hides the agree buttons and checkboxes so the terms can only be read. A Korean
 * language code selects the _ko assets, and any other language the _en assets.
 */
package com.cydavia.buxi.user.account;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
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

public class TermsActivity extends BaseActivity implements View.OnClickListener  {

    @Override
    public String getScreenName() {
        return "약관";
    }

    /**
     * Optional extra; when it is absent, viewMode stays false and the agree controls are shown.
     */
    public static final String ARG_IS_VIEW_MODE = "isViewMode";

    public static final String ARG_CONTENT = "content";

    TextView agreeTerms;
    TextView agreeTermsSelect;



    boolean viewMode;

    /**
     * Index order matters: boxes 0 to 2 are toggled by txt_certify_01 to 03, box 3 by
     * txt_14_upper, and the fifth box has no text toggle here, though getNotChecked scans all
     * five.
     */
    List<CheckBox> checkBoxeList = new ArrayList<>();

    TextView txt_14_upper;

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Util.hasArg(this, ARG_IS_VIEW_MODE)) {
            viewMode = Util.getBooleanArg(this, ARG_IS_VIEW_MODE);
        }
        setContentView(R.layout.activity_terms);
        Util.findView(this, R.id.txt_certify_01);
        Util.findView(this, R.id.txt_certify_02);
        Util.findView(this, R.id.txt_certify_03);
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox01));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox02));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox03));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox04));
        checkBoxeList.add((CheckBox) Util.findView(this, R.id.checkbox05));
        txt_14_upper = Util.findView(this,  R.id.txt_14_upper);

        agreeTerms = Util.findView(this, R.id.agree_terms);
        agreeTermsSelect = Util.findView(this, R.id.agree_terms_select);

        txt_14_upper = Util.findView(this, R.id.txt_14_upper);

        Util.onClick(this, new int[]{R.id.agree_terms,R.id.agree_terms_select, R.id.service_term, R.id.privacy_term,R.id.location_service_term
                ,R.id.txt_certify_01
                ,R.id.txt_certify_02
                ,R.id.txt_certify_03
                ,R.id.txt_14_upper}, this);

        scrollView = Util.findView(this, R.id.scrollView);
        if(viewMode==true) {
            agreeTerms.setVisibility(View.GONE);
            agreeTermsSelect.setVisibility(View.GONE);
            for(int i=0;i<checkBoxeList.size();i++){
                checkBoxeList.get(i).setVisibility(View.GONE);
            }
        }


        // The label joins two string resources with a single space between them.
        String term_14_string=getString(R.string.term_essential_02)+" "+getString(R.string.term_under_age);
        txt_14_upper.setText(term_14_string);

        webView = (WebView)findViewById(R.id.webViews);
        String url = "";

        // Only the language code decides: "ko" selects the Korean page, any other language the
        // English one.
        if(TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko")){
            url = "file:///android_asset/terms_event_ko.html";
        }else {
            url = "file:///android_asset/terms_event_en.html";
        }
        init(url);
    }

    /**
     * Same WebView setup as TermDetailActivity: JavaScript on, debugging only for debuggable
     * builds on API 19 and up, transparent background.
     */
    public void init(String url) {
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= 19) {
            webView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }

        webView.setBackgroundColor(0);
        webView.loadUrl(url);
    }

    ScrollView scrollView ;

    /**
     * Set when a check-all sequence begins; agree_terms returns early while it is true, so a
     * second tap cannot start a second Handler chain.
     */
    private boolean isAnim = false;
    /**
     * Delay in milliseconds between steps of the check-all sequence. With three unchecked boxes,
     * the first is ticked at once, the next two at 150 ms and 300 ms, and finish follows at 450 ms
     * once getNotChecked returns null.
     */
    public static int ANIMATION_INTERVAL = 150;
    @Override
    public void onClick(View v) {
        String url;

        switch (v.getId()) {
            // Ticks the first four boxes directly and finishes at once with RESULT_OK, with no
            // animation and without touching the fifth box.
            case R.id.agree_terms_select:

                    isAnim=true;
                    checkBoxeList.get(0).setChecked(true);
                    checkBoxeList.get(1).setChecked(true);
                    checkBoxeList.get(2).setChecked(true);
                    checkBoxeList.get(3).setChecked(true);

                setResult(RESULT_OK);
                finish();
                break;
            case R.id.agree_terms:
                if(isAnim)  return;
                isAnim=true;
             // If every box is already checked, the screen finishes at once; otherwise one box is
             // ticked now and the Handler ticks the rest.
             CheckBox cnf =   getNotChecked();
                if(cnf!=null) {
                    // check the remaining boxes one by one, then finish
                    checkBoxHandler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            CheckBox cnf =   getNotChecked();
                            if(cnf==null) {
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                cnf.setChecked(true);
                                checkBoxHandler.sendEmptyMessageDelayed(1, ANIMATION_INTERVAL);
                            }
                        }
                    };
                    cnf.setChecked(true);
                    checkBoxHandler.sendEmptyMessageDelayed(1,ANIMATION_INTERVAL);
                }else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.service_term:
                // Each term link picks a bundled asset URL by locale language and passes it as
                // TermDetailActivity.ARG_CONTENT.
                if(TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko")){
                    url = "file:///android_asset/terms_service_ko.html";
                }else {
                    url = "file:///android_asset/terms_service_en.html";
                }
                Util.newActivity(getContext(), TermDetailActivity.class)
                        .arg(new BundleBuilder().put(TermDetailActivity.ARG_CONTENT, url)).start();
                break;
            case R.id.privacy_term:
                if(TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko")){
                    url = "file:///android_asset/terms_individual_ko.html";
                }else {
                    url = "file:///android_asset/terms_individual_en.html";
                }
                Util.newActivity(getContext(), TermDetailActivity.class)
                        .arg(new BundleBuilder().put(TermDetailActivity.ARG_CONTENT, url)).start();

                break;
            case R.id.location_service_term:
                if(TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko")){
                    url = "file:///android_asset/terms_gps_ko.html";
                }else {
                    url = "file:///android_asset/terms_gps_en.html";
                 }
                Util.newActivity(getContext(), TermDetailActivity.class)
                        .arg(new BundleBuilder().put(TermDetailActivity.ARG_CONTENT, url)).start();
                break;
            case R.id.txt_certify_01:
                // Tapping a text row flips its checkbox, independently of any running check-all
                // sequence.
                checkBoxeList.get(0).setChecked(!checkBoxeList.get(0).isChecked());
                break;
            case R.id.txt_certify_02:
                checkBoxeList.get(1).setChecked(!checkBoxeList.get(1).isChecked());
                break;
            case R.id.txt_certify_03:
                checkBoxeList.get(2).setChecked(!checkBoxeList.get(2).isChecked());
                break;
            case R.id.txt_14_upper:
                checkBoxeList.get(3).setChecked(!checkBoxeList.get(3).isChecked());
                break;
            default:
                // Every id registered with Util.onClick in onCreate needs a case here; an
                // unhandled id throws.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the first unchecked box in list order, or null when all five are checked; both
     * agree_terms and the Handler treat null as the signal to finish.
     */
    private CheckBox getNotChecked() {
        for(CheckBox cnf : checkBoxeList) {
            if(!cnf.isChecked()) {
                return cnf;
            }
        }
        return null;
    }

    private Handler checkBoxHandler;

}
