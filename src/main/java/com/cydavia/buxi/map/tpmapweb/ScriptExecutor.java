/*
 * Turns Java calls into JavaScript calls on the map page. run encodes the arguments into a call
 * string tagged with a fresh callId, registers a ReplaySubject for that id with ResponseWaitor,
 * and queues the script on the WebView's thread. The returned subject emits the page's reply once
 * WebInterface reports it, and replays it to later subscribers.
 */
package com.cydavia.buxi.map.tpmapweb;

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
    private final ResponseWaitor responseWaitor;
    int id = 0;
    public final JacksonWrapper jackson;
    public final ExecutorService jsExecutor;

    ScriptExecutor(WebView webView, ResponseWaitor waitor) {
        this.webView = webView;
        this.responseWaitor = waitor;
        jackson = JacksonFactory.create();
        jsExecutor = Executors.newSingleThreadExecutor();
    }

    private int createCallId() {
        // Ids start at 0 and grow by one per call, wrapping after Integer.MAX_VALUE.
        return id++;
    }

    public Observable<Object> runScript(int callId, String scriptSrc) {
        LogUtil.v(TAG, "run script: " + scriptSrc);

        ReplaySubject<Object> subject = ReplaySubject.create();
        // Registered before the script is posted, so even a fast reply finds its subject.
        responseWaitor.registerWaitor(callId, subject);

        webView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from KitKat on; older devices run the script through a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(scriptSrc, null);
                } else {
                    webView.loadUrl("javascript:" + scriptSrc);
                }
            }
        });
        return subject;
    }

    // builds "name(callId,arg1,arg2,...)"; the page answers through WebInterface with the same callId
    public Observable<Object> run(String scriptName, Object... args) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object arg : args) {
            stringBuilder.append(",");
            // Every argument must be non-null, because its class is read. Boxed booleans and
            // numbers are written bare, for example true, 11 or 1.0.
            if (Boolean.class.equals(arg.getClass())) {
                stringBuilder.append((Boolean)arg);
            } else if (Integer.class.equals(arg.getClass())) {
                stringBuilder.append((Integer)arg);
            } else if (Float.class.equals(arg.getClass())) {
                stringBuilder.append((Float)arg);
            } else if (Double.class.equals(arg.getClass())) {
                stringBuilder.append((Double)arg);
            } else {
                // Strings too: as a JSON string, quoted and escaped, which is a script string.
                stringBuilder.append(jackson.toJson(arg));
            }
        }

        int callId = createCallId();
        // Example: with callId 3, run("setCenter", p, 12, true) produces setCenter(3,<p as
        // JSON>,12,true).
        return runScript(callId, scriptName + "(" + callId + stringBuilder.toString() + ")");
    }
}
