/*
 * Checks the body codec by putting BuxiApiInterceptor ahead of a second interceptor that plays the
 * server. That inner interceptor undoes the codec with CipherHelper, decrypting and then
 * decompressing, to read what went on the wire, and it answers with a body compressed and
 * encrypted the same way. The first test asserts that the plain JSON and the AUTH_TOKEN header
 * arrive and that the reply reads back as plain JSON. The second asserts that a 401 answer comes
 * out of execute() as AuthException. Both tests share the fixed key, IV and apiInfo fields.
 */
package com.cydavia.buxi.net.buxi;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** The body codec every API call goes through: zlib + AES/CTR out, and back in. */
@RunWith(RobolectricTestRunner.class)
public class BuxiApiInterceptorTest {
    private static final String KEY = "00112233445566778899aabbccddeeff";
    private static final String IV = "0f0e0d0c0b0a09080706050403020100";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    /**
     * The interceptor reads the hex key, the IV and the auth token from this object; the other
     * members return fixed values or do nothing.
     */
    private final IApiInfo apiInfo = new IApiInfo() {
        public String getUrl() { return "http://127.0.0.1/"; }
        public String getMaintenanceUrl() { return null; }
        public String getAuthToken() { return "token-1"; }
        public void setAuthToken(String authToken) { }
        public String getHexKey() { return KEY; }
        public String getHexLv() { return IV; }
        public String getAppVersion() { return "1.0"; }
        public int getAppType() { return 1; }
        public String getUserId() { return ""; }
        public void changeAccount(Account account) { }
    };

    @Test
    public void encryptsTheRequestAndDecryptsTheResponse() throws Exception {
        // Slot 0 receives the decoded request body and slot 1 the AUTH_TOKEN header; an array is
        // used because the lambda can only capture effectively final locals.
        String[] seen = new String[2];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BuxiApiInterceptor(apiInfo, true, true))
                .addInterceptor(chain -> {
                    // Interceptors run in the order they were added, so this one sees the request
                    // after BuxiApiInterceptor has rewritten its body; it never calls proceed, so
                    // no network is touched.
                    Buffer sent = new Buffer();
                    chain.request().body().writeTo(sent);
                    byte[] wire = sent.readByteArray();
                    try {
                        // Decoding reverses the encoding order, decrypt first and then inflate;
                        // DataFormatException is wrapped because an interceptor may only throw
                        // IOException.
                        seen[0] = new String(CipherHelper.deCompress(CipherHelper.decrypt(wire, KEY, IV)), StandardCharsets.UTF_8);
                    } catch (java.util.zip.DataFormatException e) {
                        throw new java.io.IOException(e);
                    }
                    seen[1] = chain.request().header("AUTH_TOKEN");
                    // The reply is compressed and then encrypted, so the test reads plain JSON
                    // back only if the interceptor decrypts and decompresses responses.
                    byte[] reply = CipherHelper.encrypt(CipherHelper.compress(
                            "{\"code\":\"0\",\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8)), KEY, IV);
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(JSON, reply)).build();
                })
                .build();

        Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/svc/cmn/getMaster.do")
                .post(RequestBody.create(JSON, "{\"appType\":1}")).build()).execute();

        assertEquals("{\"appType\":1}", seen[0]);
        assertEquals("token-1", seen[1]);
        assertEquals("{\"code\":\"0\",\"message\":\"ok\"}", response.body().string());
    }

    @Test(expected = AuthException.class)
    public void unauthorisedAnswerRaisesAuthException() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BuxiApiInterceptor(apiInfo, false, true))
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(401).message("Unauthorized").body(ResponseBody.create(JSON,
                                CipherHelper.encrypt(CipherHelper.compress("{}".getBytes()), KEY, IV))).build())
                .build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/svc/usr/getUserInfo.do")
                .post(RequestBody.create(JSON, "{}")).build()).execute();
    }
}
