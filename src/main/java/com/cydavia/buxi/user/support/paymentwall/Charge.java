/*
 * Sends one charge to the Paymentwall API and keeps the gateway's JSON answer together with the
 * card parsed from it. create must run first: before it, response is empty and card is null, so
 * getPublicData reports a failure with code 0. getPublicData then rebuilds the answer into the
 * three shapes the app parses.
 */
package com.cydavia.buxi.user.support.paymentwall;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A card charge through the Paymentwall API, authenticated with Config's secret key. create()
 * blocks: call it off the UI thread.
 */
public class Charge implements ApiObjectInterface {
    /**
     * Begins as an empty object. create replaces it only after a complete body has parsed as JSON.
     */
    private JSONObject response = new JSONObject();
    /**
     * Taken from the answer's "card" object, and null when the answer has none.
     */
    private Card card;

    /**
     * Posts the charge and keeps the answer, replacing any earlier one. Error answers (the
     * gateway's "code") are kept as well; IOException only when the call itself fails.
     */
    public Charge create(Map<String, String> params) throws IOException, JSONException {
        // Form-encodes the parameters in map order, with null values sent as empty. For example,
        // {a=1, b=x y} becomes "a=1&b=x+y".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(Config.API_BASE_URL + "/brick/charge").openConnection();
        try {
            connection.setRequestMethod("POST");
            // 30 seconds each for connecting and for reading.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Authenticates with Config's secret key, so it must be set before this call.
            connection.setRequestProperty("X-ApiKey", Config.getInstance().getPrivateKey());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }

            // Below HTTP 400 the normal stream is read; otherwise the error stream is read, so a
            // gateway error body is still parsed and kept. Without any body an IOException carries
            // the status.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream input = in) {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = input.read(buffer)) > 0) {
                    text.write(buffer, 0, n);
                }
            }
            // A body that is not JSON throws JSONException here. In that case response and card
            // both keep their earlier values.
            response = new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // The connection is released on every path, including failures.
            connection.disconnect();
        }

        JSONObject cardJson = response.optJSONObject("card");
        // A missing token or type becomes null.
        card = cardJson == null ? null : new Card(cardJson.optString("token", null), cardJson.optString("type", null));
        return this;
    }

    @Override
    public Card getCard() {
        return card;
    }

    /**
     * The answer in the form the app reads (PaymentwallChargeResponse, Paymentwall3DSecureResponse):
     * 3-D Secure needed: {"success":0,"secure":{"redirect":...,"formHTML":...}};
     * paid: {"success":1,"card":{"name":brand,"token":...}};
     * failed: {"success":0,"error":{"error":{"code":gateway error code}}}.
     */
    public JSONObject getPublicData() throws JSONException {
        JSONObject data = new JSONObject();
        // The first match wins: a 3-D Secure block, then a card when the answer's type is not
        // "Error", and otherwise an error.
        JSONObject secure = response.optJSONObject("secure");
        if (secure != null) {
            JSONObject secureData = new JSONObject();
            // Only the keys the gateway sent are copied.
            if (secure.has("redirect")) {
                secureData.put("redirect", secure.optString("redirect"));
            }
            if (secure.has("formHTML")) {
                secureData.put("formHTML", secure.optString("formHTML"));
            }
            data.put("success", 0);
            data.put("secure", secureData);
        } else if (card != null && !"Error".equals(response.optString("type"))) {
            JSONObject cardData = new JSONObject();
            cardData.put("name", card.getType());
            cardData.put("token", card.getToken());
            data.put("success", 1);
            data.put("card", cardData);
        } else {
            data.put("success", 0);
            // A missing "code" becomes 0 through optInt.
            data.put("error", new JSONObject().put("error", new JSONObject().put("code", response.optInt("code"))));
        }
        return data;
    }
}
