/*
 * Shows the page whose URL arrives in the "content" extra in a WebView with JavaScript on and a
 * transparent background.
 */
package com.cydavia.buxi.user.account;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;

public class TermDetailActivity extends BaseActivity {

    @Override
    public String getScreenName() {
        return "약관상세";
    }

    public static final String ARG_CONTENT = "content";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL can be read before setContentView, but init must run after webView is found,
        // because it dereferences that field.
        String url = Util.getStringArg(this, ARG_CONTENT);
        setContentView(R.layout.activity_term_detail);
        webView = (WebView)findViewById(R.id.web);
        init(url);
    }

    public void init(String url) {
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Web content debugging exists from API 19 on and is switched on only for debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }

        webView.setBackgroundColor(0);
        webView.loadUrl(url);
    }

}
