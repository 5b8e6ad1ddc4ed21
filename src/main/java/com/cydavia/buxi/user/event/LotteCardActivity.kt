/*
 * Shows a promotion web page in a WebView with JavaScript on. The page can call copyPromotionCode
 * through the bridge registered as buxi. Every navigation the WebView reports is handed to
 * IntentUtil.startUrl and refused in the WebView, so only the first page loads here. Back steps
 * through WebView history before closing, while the close menu item finishes the screen at once.
 */
package com.cydavia.buxi.user.event

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.cydavia.buxi.common.util.IntentUtil
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_lotte_card.*

class LotteCardActivity : BaseActivity() {

    companion object {
        const val BASE_URL = "https://www.company.example/lcpromotion"
        const val BASE_URL_DEV = "https://dev.company.example/lcpromotion"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated first, because the synthetic toolbar and webView accessors
        // read views from it.
        setContentView(R.layout.activity_lotte_card)

        initTitleBar()
        // Settings, bridge and clients are installed before initUrl loads the page, so they apply
        // from the first load.
        initContent()
        initUrl()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_close -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Back walks the WebView's own history first and closes the activity only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    private fun initTitleBar() {
        (toolbar as Toolbar).title = ""
        setSupportActionBar(toolbar)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initContent() {
        webView.settings.javaScriptEnabled = true
        // The page reaches AndroidBridge as window.buxi, and only its @JavascriptInterface methods
        // are callable.
        webView.addJavascriptInterface(AndroidBridge(), "buxi")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // Returning true stops the WebView from loading the address. A null request hands
                // the string "null" to startUrl.
                IntentUtil.startUrl(webView.context, request?.url.toString())
                return true
            }

            // Older string overload, kept so that platforms calling this form get the same
            // hand-off.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                IntentUtil.startUrl(webView.context, url)
                return true
            }
        }
        // A default WebChromeClient lets the page's JavaScript dialogs and similar browser UI
        // work.
        webView.webChromeClient = object : WebChromeClient() {}
    }

    private fun initUrl() {
        // Always loads the production address.
        webView.loadUrl(BASE_URL)
    }

    override fun getScreenName(): String {
        return "롯데카드결제할인 화면"
    }

    // An inner class, so the bridge can use the activity's context and showMessage.
    inner class AndroidBridge {
        @JavascriptInterface
        fun copyPromotionCode(coupon: String) {
            // Passes the page's code to IntentUtil.copy under the label "coupon", then confirms
            // with the copied message.
            IntentUtil.copy(context, "coupon", coupon)
            showMessage(R.string.copied)
        }
    }
}
