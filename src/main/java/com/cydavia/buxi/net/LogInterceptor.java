/*
 * An OkHttp interceptor that, when enabled at construction, logs each exchange: headers, request
 * URL and body, response status, elapsed time and body, with JSON bodies pretty-printed where they
 * parse. intercept is final, so subclasses customize it through three hooks: getRequest picks the
 * request, onIntercept sends it and onResponse inspects the result. Both paths call the hooks in
 * that order.
 */
package com.cydavia.buxi.net;

import com.cydavia.buxi.common.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그(디버깅) 용 인터셉터
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = LogUtil.getLogTAG(LogInterceptor.class);

    private boolean enable;

    /**
     *
     * @param enable 금방 켜고 끌 일이 별로 없으므로 미리 값을 넣고 생성해서 사용하자.
     */
    public LogInterceptor(boolean enable) {
        this.enable = enable;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = getRequest(chain);
        // Disabled path: no buffering or logging. If onResponse throws, the response is closed
        // before the exception is rethrown so its body is not left open.
        if (!enable) {
            Response response = onIntercept(chain, request);
            try {
                onResponse(response);
            } catch (IOException | RuntimeException e) {
                response.close();
                throw e;
            }
            return response;
        }

        Response response;

        List<String> logs = new ArrayList<>();
        try {
            logs.add("//---------- START ----------//");
            // Headers are written straight to the log, one line each, so they appear before the
            // collected block rather than inside it.
            logHeaders(request.headers());

            if (request.body() != null) {
                Buffer requestBuffer = new Buffer();
                request.body().writeTo(requestBuffer);
                String requestBodyString = requestBuffer.readUtf8();
                try {
                    logs.add("Request: " + request.url() + "\n" + new JSONObject(requestBodyString).toString(2));
                } catch (JSONException e) {
                    // A non-JSON request body is logged raw, without the URL line.
                    logs.add(requestBodyString);
                }
            } else {
                logs.add("Request: " + request.url() + "\n");
            }

            long start = System.currentTimeMillis();
            response = onIntercept(chain, request);
            long end = System.currentTimeMillis();

            // string() consumes the one-shot response body, which is why a new body is rebuilt
            // from the saved text below.
            String responseBody = response.body().string();
            try {
                // The elapsed time is measured around onIntercept only; reading the body
                // afterwards is not counted.
                logs.add("Response status: " + response.code() + ", " + (end - start) + "ms" + "\n" + new JSONObject(responseBody).toString(2));
            } catch (JSONException ex) {
                logs.add("Response status: " + response.code() + ", " + (end - start) + "ms" + "\n" + responseBody);
            }

            logs.add("//----------  END  ----------//");
            StringBuilder builder = new StringBuilder();
            for (String line : logs) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(line);
            }
            LogUtil.v(TAG, builder.toString());

            // 로깅하느라 읽어버린 응답 본문을 다시 채워 넣는다.
            Buffer responseBuffer = new Buffer();
            responseBuffer.writeUtf8(responseBody);
            // The rebuilt response keeps the original status code and headers, so callers further
            // up can still read the body.
            response = response.newBuilder()
                    .body(new RealResponseBody(response.headers(), responseBuffer))
                    .build();

        } catch (IOException e) {
            // Lines gathered before the failure are replayed at error level to show how far the
            // exchange got.
            for (String line : logs) {
                LogUtil.e(TAG, line);
            }

            try {
                if (e.getMessage() == null) {
                    throw e;
                }
                String msg = e.getMessage().toLowerCase();
                // Messages containing canceled or closed are rethrown without their stack trace
                // being logged; other exceptions are logged in full. A null message is rethrown at
                // once, and the finally block still writes the end marker.
                if (msg.contains("canceled") || msg.contains("closed")) {
                    // 로그를 남기지 않음
                } else {
                    LogUtil.e(TAG, e);
                }
                throw e;
            } finally {
                LogUtil.e(TAG, "//------  END with Exception -------//");
            }
        }
        logs.clear();

        onResponse(response);
        return response;
    }

    protected Response onIntercept(Chain chain, Request request) throws IOException {
        return chain.proceed(request);
    }

    private void logHeaders(Headers headers) {
        Set<String> keys = headers.names();
        for (String key : keys) {
            for (String value : headers.values(key)) {
                LogUtil.v(TAG, "Header -> " + key + ", " + value);
            }
        }
    }

    protected Request getRequest(Chain chain) {
        return chain.request();
    }

    protected void onResponse(Response response) throws IOException {
    }

}
