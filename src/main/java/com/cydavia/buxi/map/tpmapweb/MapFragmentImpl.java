/*
 * Hosts the WebView map page and wires up both directions of traffic. WebInterface is registered
 * as the page's "Android" object for replies, and MapApiImpl sends scripts into the same WebView;
 * both share one ResponseWaitor. The page file is chosen by the default locale's language.
 * getMapApi hands out the MapApiImpl only after two gates open, the fragment's asyncRun fired in
 * onActivityCreated and WebInterface's init signal from the page, and then delivers it on the main
 * thread.
 */
package com.cydavia.buxi.map.tpmapweb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.user.R;

public class MapFragmentImpl extends Fragment implements MapFragment {
    /**
     * Holds getMapApi requests until onActivityCreated fires it, which comes after onCreateView
     * has set the webInterface and handler that the queued code uses.
     */
    private AsyncRun asyncRun = new AsyncRun();
    private WebView webView;
    private Handler handler;
    public WebInterface webInterface;
    public MapApiImpl mapApi;
    public ResponseWaitor responseWaitor;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.fragment_map_tp_web, container, false);

        webView = v.findViewById(R.id.map);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // An empty client keeps page navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {});

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output is logged at error level, so script failures show in the app
                // log.
                LogUtil.e("JHC_DEBUG", cm.message());
                return super.onConsoleMessage(cm);
            }
        });
        // Bypasses the cache so the asset page and its resources load fresh each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        responseWaitor = new ResponseWaitor();
        webInterface = new WebInterface(v.getContext(), responseWaitor);
        // Registered before loadUrl so that the object is present when the page loads.
        webView.addJavascriptInterface(webInterface, "Android");

        switch (TimeUtil.getDefaultLocale().getLanguage()) { // current locale
            // Any Chinese-language locale gets the zh page; every other language gets the English
            // one.
            case "zh":
                webView.loadUrl("file:///android_asset/snb_map_chg.html");
                break;
            default:
                webView.loadUrl("file:///android_asset/snb_map_en.html");
                break;
        }
        mapApi = new MapApiImpl(webView, responseWaitor);
        // Without this link, camera reports from the page are dropped, because WebInterface checks
        // mapApi for null.
        webInterface.setMapApi(mapApi);

        handler = new Handler(Looper.getMainLooper());
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        asyncRun.fire();
    }

    @Override
    public void getMapApi(final MapApi.MapCallback<MapApi> callback) {
        LogUtil.d("GifHeaderParser", "getMapApi -> " + Thread.currentThread().getName());
        asyncRun.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("GifHeaderParser", "getMapApi asyncRun -> " + Thread.currentThread().getName());

                webInterface.runAfterInit(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("GifHeaderParser", "getMapApi asyncRun -> runAfterInit" + Thread.currentThread().getName());
                        // The runAfterInit callback may run on the JavaScript bridge thread, so
                        // the result is moved to the main looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.handle(mapApi);
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void enableDragInScrollView(ScrollView sv) {

    }

}
