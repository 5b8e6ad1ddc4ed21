/*
 * Hosts the WebView map page and hands out its MapApiImpl once the page is ready. onCreateView
 * sets up the WebView, registers WebInterface as the page's script bridge, loads the bundled page
 * and builds a MapApiImpl that shares the same ResponseWaitor, so script calls and bridge answers
 * meet in one table. getMapApi delivers the API in three stages: this fragment's asyncRun, which
 * onActivityCreated fires; then the bridge's runAfterInit, released when the page calls init; then
 * a post to the main thread.
 */
package com.cydavia.buxi.map.googlemapweb;

import android.os.Build;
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

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;

public class MapFragmentImpl extends Fragment implements MapFragment {
    private WebView webView;
    public MapApiImpl mapApi;
    public WebInterface webInterface;
    public ResponseWaitor responseWaitor;
    private AsyncRun asyncRun = new AsyncRun();
    private Handler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_tp_web, container, false);
        webView = view.findViewById(R.id.map);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {});
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                LogUtil.e("JHC_DEBUG", cm.message());
                return super.onConsoleMessage(cm);
            }
        });
        // No cache, so the asset page is loaded fresh each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page follows whether the build is debuggable; this API
            // exists only from KitKat on.
            WebView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }
        responseWaitor = new ResponseWaitor();
        webInterface = new WebInterface(view.getContext(), responseWaitor);
        // The page's script reaches WebInterface under the name Android.
        webView.addJavascriptInterface(webInterface, "Android");
        // Both branches load the same asset page.
        switch (TimeUtil.getDefaultLocale().getLanguage()) {
            case "zh":
                webView.loadUrl("file:///android_asset/google_map_cn.html");
                break;
            case "en":
            default:
                webView.loadUrl("file:///android_asset/google_map_cn.html");
                break;
        }

        // Built after the bridge so both share responseWaitor; setMapApi then lets the page's
        // camera moves reach it.
        mapApi = new MapApiImpl(webView, responseWaitor);
        webInterface.setMapApi(mapApi);
        handler = new Handler(Looper.getMainLooper());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        asyncRun.fire();
    }


    @Override
    public void getMapApi(MapApi.MapCallback<MapApi> callback) {
        LogUtil.d("GifHeaderParser",  "getMapApi -> " + Thread.currentThread().getName());

        // The first stage runs once onActivityCreated fires asyncRun, after onCreateView has set
        // webInterface, mapApi and handler.
        asyncRun.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("GifHeaderParser", "getMapApi asyncRun -> " + Thread.currentThread().getName());
                webInterface.runAfterInit(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.d("GifHeaderParser", "getMapApi asyncRun -> runAfterInit" + Thread.currentThread().getName());
                        // The init signal arrives from the bridge thread, so the callback is moved
                        // onto the main thread.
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
    public void enableDragInScrollView(ScrollView scrollView) {

    }


}
