/*
 * Loads the URL from the "content" extra into a WebView set up like TermDetailActivity's, and
 * shows the base class's loading indicator while a page loads. finish is overridden so the caller
 * receives RESULT_OK however this screen closes.
 */
package com.cydavia.buxi.user.account;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;

public class TermNewDetailActivity extends BaseActivity {

    @Override
    public String getScreenName() {
        return "약관상세";
    }

    public static final String ARG_CONTENT = "content";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = Util.getStringArg(this, ARG_CONTENT);
        setContentView(R.layout.activity_term_detail_new);
        webView = (WebView)findViewById(R.id.web);
        init(url);
    }

    public void init(final String url) {
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= 19) {
            webView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }

        webView.setBackgroundColor(0);
        // Ties the loading indicator to page loads: showLoading on each page start, then
        // hideLoading and a redraw of the WebView when the page finishes.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url_temp) {
                super.onPageFinished(view, url);
                // Each finished load hides the indicator, also when a redirect ends on another URL.
                hideLoading();
                TermNewDetailActivity.this.webView.invalidate();
            }
        });
        webView.loadUrl(url);
    }
    @Override
    public void finish() {
        // RESULT_OK is set on every finish, including a back press that ends in finish, so the
        // caller gets the same result however the screen was left.
        setResult(RESULT_OK);
        super.finish();
    }

}
