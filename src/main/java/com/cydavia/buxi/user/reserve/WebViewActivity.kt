package com.cydavia.buxi.user.reserve

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.ui.BaseActivity

class WebViewActivity: BaseActivity() {

    override fun getScreenName(): String {
        return "웹뷰"
    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_URL = "ARG_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.titleView).text = intent.getStringExtra(ARG_TITLE)
        findViewById<LinearLayout>(R.id.close).setOnClickListener { finish() }
        val url = intent.getStringExtra(ARG_URL)
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        findViewById<WebView>(R.id.webView).webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // intent:// links launch the target app only when it is installed
                if (url!=null && url.startsWith("intent://")) {
                    try {
                        val intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        restrictToBrowsable(intent)
                        // A URI without a package is started only when some activity resolves it.
                        val pkg = intent.getPackage()
                        if(pkg == null) {
                            if (intent.resolveActivity(packageManager) != null) startActivity(intent)
                        } else if(packageManager.getLaunchIntentForPackage(pkg) != null) {
                            startActivity(intent);
                        } else {
                            val marketIntent: Intent = Intent("android.intent.action.VIEW")
                        }
                        return true
                    } catch (e: Exception) {
                        // A URI that fails to parse, or a start that throws, is printed, and the
                        // URL then falls through to loadUrl below.
                        e.printStackTrace();
                    }
                } else if (url!=null && url.startsWith("market://")) {
                    try {
                        // If no installed app handles the link, startActivity throws, and the
                        // catch lets the URL fall through to loadUrl.
                        val intent: Intent? = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            restrictToBrowsable(intent)
                            startActivity(intent)
                        }
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
                if(url != null) {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
                return false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Log.d("eerrorr", request.toString())
                Log.d("eerrorr", error.toString())
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                Log.d("eerrorr2222", errorResponse.toString())
                Log.d("eerrorr2222", request.toString())
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }

        // A missing URL extra leaves the WebView blank.
        url?.let {
            findViewById<WebView>(R.id.webView).loadUrl(it)
        }

    }

    /**
     * Limits the intent to activities declaring the BROWSABLE category. It drops any explicit
     * component and selector taken from the URI, so resolution goes by action and data. It clears
     * the four URI-permission grant flags and keeps all other flags.
     */
    private fun restrictToBrowsable(intent: Intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
    }

}
