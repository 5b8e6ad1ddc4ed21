// Stand-in written for this project: replaces Paymentwall Brick's BrickError
// (com.paymentwall.sdk.brick.BrickError). Its message is a JSON object text
// {"type":"Error","error":"...","code":N}, which the app parses for "code".
package com.paymentwall.sdk.brick;

import org.json.JSONException;
import org.json.JSONObject;

public class BrickError {
    private final String message;

    BrickError(int code, String error) {
        String text;
        try {
            text = new JSONObject().put("type", "Error").put("error", error).put("code", code).toString();
        } catch (JSONException e) {
            text = "{\"type\":\"Error\",\"code\":" + code + "}";
        }
        this.message = text;
    }

    public String getMessage() {
        return message;
    }
}
