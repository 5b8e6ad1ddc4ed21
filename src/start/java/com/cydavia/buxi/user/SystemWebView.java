package com.cydavia.buxi.user;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of the app's web pages: Robolectric's WebView runs no script, so this plays the
 * browser engine for them with Rhino. loadUrl("file:///android_asset/...") (and
 * loadDataWithBaseURL) reads the page and runs its inline scripts in a fresh scope, where window is
 * the global object (innerWidth, innerHeight and devicePixelRatio from the screen) and every added
 * JavaScript interface is bound by its name with its @JavascriptInterface methods; then it fires
 * window.onload. evaluateJavascript and loadUrl("javascript:...") run in the same scope. All runs at
 * once on the calling (main) thread; script errors go to the WebChromeClient's console.
 * An http(s) page of this machine is fetched and run alike; its host is first looked up in
 * HOSTS, this machine's hosts file: the outside sites the app's pages name are served by the
 * stand-in server (Launcher.startServer fills it). Other sites stay loading, as offline. A page
 * moves on by assigning location (href, assign, replace): as in a browser, the next page comes
 * after the script, and the WebViewClient's shouldOverrideUrlLoading may take it. A page that
 * cannot be fetched goes to onReceivedError.
 * A test plays the user's part in the page through run, e.g. run("drag(-100, 0)").
 */
@Implements(WebView.class)
public class SystemWebView extends ShadowWebView {
    private static final String ASSETS = "file:///android_asset/";
    /** Host name -> base URL (scheme, host and port) that serves it here. */
    public static final Map<String, String> HOSTS = new ConcurrentHashMap<>();
    private static final Pattern SCRIPT = Pattern.compile("<script(?![^>]*\\ssrc=)[^>]*>(.*?)</script>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView webView;
    private final Map<String, Object> interfaces = new HashMap<>();
    private ScriptableObject page;
    private String url;

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    protected void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        interfaces.remove(name);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()));
            return;
        }
        page = null;
        if (url.startsWith(ASSETS)) {
            String html;
            try (InputStream in = webView.getContext().getAssets().open(url.substring(ASSETS.length()).split("[?#]")[0])) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A missing page shows nothing and runs nothing.
                return;
            }
            load(url, html);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            fetch(url);
        }
    }

    private void fetch(String url) {
        String html;
        try {
            URI uri = URI.create(url);
            String base = HOSTS.get(uri.getHost());
            if (base == null && !"localhost".equals(uri.getHost()) && !String.valueOf(uri.getHost()).startsWith("127.")) {
                // Other outside sites can't be reached from here: the page stays loading, as offline.
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(base == null ? url
                    : base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())).openConnection();
            try (InputStream in = connection.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException e) {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, e.toString(), url);
            }
            return;
        }
        load(url, html);
    }

    /** A page's location assignment: after the running script, the client may take it, else it loads. */
    private void navigate(String next) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(webView, next)) {
                webView.loadUrl(next);
            }
        });
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        load(baseUrl, data);
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Object value = evaluate(script);
        if (callback != null) {
            Context cx = enter();
            try {
                Object json = page == null ? null : NativeJSON.stringify(cx, page, value, null, null);
                callback.onReceiveValue(json instanceof String ? (String) json : "null");
            } finally {
                Context.exit();
            }
        }
    }

    /**
     * Runs script in the loaded page, as its own code would run, e.g. a user's pan through the
     * page's drag or scrollBy; answers the script's value as Java (null for undefined).
     */
    public Object run(String script) {
        Object value = evaluate(script);
        return value == null || value instanceof Undefined ? null : Context.jsToJava(value, Object.class);
    }

    private void load(String url, String html) {
        Context cx = enter();
        try {
            this.url = url;
            page = cx.initStandardObjects();
            DisplayMetrics metrics = webView.getResources().getDisplayMetrics();
            ScriptableObject.putProperty(page, "window", page);
            ScriptableObject.putProperty(page, "innerWidth", (double) metrics.widthPixels / metrics.density);
            ScriptableObject.putProperty(page, "innerHeight", (double) metrics.heightPixels / metrics.density);
            ScriptableObject.putProperty(page, "devicePixelRatio", (double) metrics.density);
            ScriptableObject.putProperty(page, "__navigate", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    navigate(Context.toString(args[0]));
                    return Undefined.instance;
                }
            });
            cx.evaluateString(page, "Object.defineProperty(window, 'location', {get: function () { return {"
                    + " get href() { return " + NativeJSON.stringify(cx, page, String.valueOf(url), null, null) + "; },"
                    + " set href(u) { __navigate(u); }, assign: __navigate, replace: __navigate }; }, set: __navigate });", "location", 1, null);
            for (Map.Entry<String, Object> e : interfaces.entrySet()) {
                ScriptableObject.putProperty(page, e.getKey(), bridge(cx, e.getValue()));
            }
            Matcher m = SCRIPT.matcher(html);
            while (m.find()) {
                evaluate(m.group(1));
            }
            if (ScriptableObject.getProperty(page, "onload") instanceof Function) {
                evaluate("window.onload()");
            }
        } finally {
            Context.exit();
        }
    }

    private Object evaluate(String script) {
        if (page == null) {
            return null;
        }
        Context cx = enter();
        try {
            return cx.evaluateString(page, script, url, 1, null);
        } catch (RhinoException e) {
            String message = e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")";
            if (getWebChromeClient() == null
                    || !getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, e.sourceName(), e.lineNumber(),
                    ConsoleMessage.MessageLevel.ERROR))) {
                System.err.println("WebView console: " + message);
            }
            return null;
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setInterpretedMode(true);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /**
     * The object as a page sees it: its @JavascriptInterface methods, picked by name and number of
     * arguments, with the arguments converted to the parameter types.
     */
    private Scriptable bridge(Context cx, Object object) {
        Scriptable bridge = cx.newObject(page);
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                ScriptableObject.putProperty(bridge, method.getName(), new BaseFunction() {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        return invoke(object, method.getName(), args, scope);
                    }
                });
            }
        }
        return bridge;
    }

    private static Object invoke(Object object, String name, Object[] args, Scriptable scope) {
        for (Method method : object.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length
                    || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Object[] javaArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                javaArgs[i] = Context.jsToJava(args[i], method.getParameterTypes()[i]);
            }
            // The interface's class need not be public.
            method.setAccessible(true);
            try {
                return Context.javaToJS(method.invoke(object, javaArgs), scope);
            } catch (InvocationTargetException e) {
                throw Context.throwAsScriptRuntimeEx(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw ScriptRuntime.typeError("Method not found: " + name);
    }
}
