/*
 * Turns Java calls into script calls on the WebView page and returns an Observable for each
 * answer. run renders the arguments, prefixes a fresh call id and hands the text to runScript.
 * runScript registers a waiter with ResponseWaitor, then queues the script on the WebView's
 * thread, and the page answers through WebInterface with that id.
 */
package com.cydavia.buxi.map.googlemapweb;

import android.os.Build;
import android.webkit.WebView;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.JacksonWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.subjects.ReplaySubject;

class ScriptExecutor {

    private static final String TAG = "ScriptExecutor";
    private final WebView webView;
    public final JacksonWrapper jackson;
    /**
     * Next call id; starts at 0 and rises by one per run call.
     */
    int id = 0;
    private final ResponseWaitor responseWaitor;
    public final ExecutorService jsExecutor;

    ScriptExecutor(WebView webView, ResponseWaitor responseWaitor) {
        this.webView = webView;
        this.responseWaitor = responseWaitor;
        jackson = JacksonFactory.create();
        jsExecutor = Executors.newSingleThreadExecutor();
    }

    private int createCallId() {
        return id ++;
    }

    public Observable<Object> runScript(int callId, final String scriptSrc) {
        LogUtil.v(TAG, "run script: " + scriptSrc);
        final ReplaySubject<Object> cb = ReplaySubject.create();
        // Registered before the script is queued, so an answer cannot arrive before its waiter
        // exists.
        responseWaitor.registerWaitor(callId, cb);
        // WebView methods run on its own thread, hence the post. evaluateJavascript exists from
        // API 19; older versions run the script through a javascript: URL.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(scriptSrc, null);
                } else {
                    webView.loadUrl("javascript:" + scriptSrc);
                }
            }
        });

        return cb;
    }

    // Builds "functionName(callId,arg1,arg2,...)" with each argument rendered as a JS literal
    public Observable<Object> run(String functionName, Object... args) {
        StringBuilder sbParameters = new StringBuilder();
        // Arguments must not be null, since getClass() is called on each. Boxed booleans and
        // numbers are written as plain literals.
        for(Object obj: args) {
            sbParameters.append(",");
            if(Boolean.class.equals(obj.getClass())) {
                sbParameters.append((Boolean)obj);
            } else if(Integer.class.equals(obj.getClass())) {
                sbParameters.append((Integer)obj);
            } else if(Float.class.equals(obj.getClass())) {
                sbParameters.append((Float)obj);
            } else if(Double.class.equals(obj.getClass())) {
                sbParameters.append((Double)obj);
            } else {
                // Strings too: as a JSON string, quoted and escaped, which is a script string.
                sbParameters.append(jackson.toJson(obj));
            }

        }
        int callId = createCallId();
        // For example, run("setZoomLevel", 12.5f) with call id 3 gives setZoomLevel(3,12.5).
        return runScript(callId, functionName + "(" + callId + sbParameters.toString() + ")");
    }

}
