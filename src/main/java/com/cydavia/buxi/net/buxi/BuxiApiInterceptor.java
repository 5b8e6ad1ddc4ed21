/*
 * Rewrites each API request and its reply. getRequest adds the auth token when one is set and asks
 * for JSON. onResponse turns certain status codes into exceptions. When encryption is on,
 * onIntercept deflates and AES-encrypts the request body with the hex key and IV from IApiInfo. It
 * then decrypts and inflates the reply back into a UTF-8 body. These methods override
 * LogInterceptor hooks, which decide when each one runs.
 */
package com.cydavia.buxi.net.buxi;

import android.util.Log;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.net.LogInterceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.zip.DataFormatException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class BuxiApiInterceptor extends LogInterceptor {
    private static final String TAG = "BuxiApiInterceptor";

    /**
     * Read again on every request, so a token or key change takes effect on the next call.
     */
    private final IApiInfo apiInfo;
    /**
     * When false, requests and replies pass through onIntercept unchanged.
     */
    private final boolean enableEncrypt;

    public BuxiApiInterceptor(IApiInfo apiInfo, boolean enableLog, boolean enableEncrypt) {
        super(enableLog);
        this.apiInfo = apiInfo;
        this.enableEncrypt = enableEncrypt;
        Log.d("amohwa","fdfdfd");
    }

    /**
     * Byte to Hex 변경
     */
    public static String byteArrayToHex(byte[] a) {
        Log.d("amohwa","fdfdfd1");
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            // Masking with 0xff stops negative bytes from sign-extending, so byte -1 gives "ff"
            // and byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * addHeader appends rather than replaces, so a header already on the request stays alongside
     * the new one. A null token means the request goes out without AUTH_TOKEN.
     */
    @Override
    protected Request getRequest(Interceptor.Chain chain) {
        Log.d("amohwa","fdfdfd2");
        Request.Builder builder = chain.request().newBuilder();

        String authToken = apiInfo.getAuthToken();
        if (authToken != null) {
            builder.addHeader("AUTH_TOKEN", authToken);
        }
        Log.d("amohwa","fdfdfd2");
        builder.addHeader("Accept", "application/json");

        return builder.build();
    }

    /**
     * A 401 becomes AuthException. A 408, 598 or 599 becomes SocketTimeoutException, so callers
     * handle it like a timeout. Every other code returns normally.
     */
    @Override
    protected void onResponse(Response response) throws IOException {
        Log.d("amohwa","fdfdfd3");
        int statusCode = response.code();

        if (statusCode == 401) {
            throw new AuthException();
        } else if (statusCode == 408 || statusCode == 598 || statusCode == 599) {
            throw new SocketTimeoutException();
        }
    }

    /**
     * The whole body is read into memory before being compressed and encrypted. GET and other
     * methods outside the switch keep their original body, but their reply is still decrypted and
     * inflated.
     */
    @Override
    protected Response onIntercept(Interceptor.Chain chain, Request request) throws IOException {
        Log.d("amohwa","fdfdfd4"+chain.toString());
        if (!enableEncrypt) {
            Log.d("amohwa","fdfdfd5"+request.toString());
            return chain.proceed(request);
        }

        String key = apiInfo.getHexKey();
        String iv = apiInfo.getHexLv();
        Log.d("amohwa","fdfdfd6");
        Log.d("amohwa","fdfdfd7");

        // With no body the buffer stays empty, so an empty array is compressed and encrypted.
        Buffer requestBuffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(requestBuffer);
        }
        Log.d("amohwa","fdfdfd12"+new String(String.valueOf(request.body())));
        byte[] rawRequestBody = requestBuffer.readByteArray();
        Log.d("amohwa","fdfdfd8");

        // 요청 데이터 압축
        byte[] requestBody = CipherHelper.compress(rawRequestBody);
        Log.d("amohwa","fdfdfd13 "+ requestBody);

        // 암호화 (필수)
        Request.Builder builder = request.newBuilder();
        // Encryption runs on the deflated bytes, and the reply undoes the steps in reverse:
        // decrypt first, then inflate.
        byte[] requestEncode = CipherHelper.encrypt(requestBody, key, iv);
        Log.d("amohwa","fdfdfd14 "+ requestEncode);
        Log.d("amohwa","fdfdfd17 "+ byteArrayToHex(requestEncode));
        LogUtil.d(TAG, "Request byte: "+ byteArrayToHex(requestEncode));

        // The new body keeps the original content type.
        switch (request.method()) {
            case "POST":
                builder.post(RequestBody.create(request.body().contentType(), requestEncode));
                Log.d("amohwa","fdfdfd9"+ request.body().contentType());
                Log.d("amohwa","fdfdfd10"+ requestEncode);
                Log.d("amohwa","fdfdfd11"+ RequestBody.create(request.body().contentType(), requestEncode));
                break;
            case "PUT":
                builder.put(RequestBody.create(request.body().contentType(), requestEncode));
                break;
            case "DELETE":
                builder.delete(RequestBody.create(request.body().contentType(), requestEncode));
                break;
        }

        Response response = chain.proceed(builder.build());

        // 응답 복호화 후 압축 해제
        byte[] decodeByte = CipherHelper.decrypt(response.body().bytes(), key, iv);
        Log.d("amohwa","fdfdfd15 "+ decodeByte);
        LogUtil.d(TAG, "Response byte: "+ byteArrayToHex(decodeByte));
        // Corrupt or truncated deflate data is rewrapped as IOException, the only checked type
        // this method may throw.
        byte[] compressedBody;
        try {
            compressedBody = CipherHelper.deCompress(decodeByte);
            Log.d("amohwa","fdfdfd16 "+ compressedBody);
        } catch (DataFormatException e) {
            throw new IOException(e.getMessage(), e);
        }

        // Response 데이터 디코딩 기능
        String responseDecode = new String(compressedBody, "UTF-8");
        LogUtil.d("BuxiApiInterceptor", "Response string: " + responseDecode);
        // bytes() above consumed the original body, so a new one is built from the decoded string,
        // keeping the headers and content type.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(),responseDecode))
                .build();
    }
}
