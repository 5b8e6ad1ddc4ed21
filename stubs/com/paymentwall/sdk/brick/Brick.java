// Stand-in written for this project: replaces Paymentwall Brick's Brick
// (com.paymentwall.sdk.brick.Brick). No network: the card is checked locally and, when valid, a
// random one-time token "ot_<32 hex digits>" is made. The callback runs on the main looper.
package com.paymentwall.sdk.brick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class Brick {
    public interface Callback {
        void onBrickSuccess(BrickToken token);

        void onBrickError(BrickError error);
    }

    private Brick() {
    }

    public static void createToken(Context context, String publicKey, BrickCard card, final Callback callback) {
        final BrickError error;
        final BrickToken token;
        if (TextUtils.isEmpty(publicKey)) {
            error = new BrickError(3003, "public key is missing");
            token = null;
        } else if (card == null) {
            error = new BrickError(BrickCard.INVALID_NUMBER, "card is missing");
            token = null;
        } else {
            int code = card.validate();
            if (code != BrickCard.OK) {
                error = new BrickError(code, describe(code));
                token = null;
            } else {
                error = null;
                token = new BrickToken("ot_" + UUID.randomUUID().toString().replace("-", ""), 1);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) {
                callback.onBrickSuccess(token);
            } else {
                callback.onBrickError(error);
            }
        });
    }

    private static String describe(int code) {
        switch (code) {
            case BrickCard.INVALID_NUMBER:
                return "Please enter a valid card number";
            case BrickCard.INVALID_EXPIRY:
                return "Please enter a valid expiration date";
            case BrickCard.INVALID_CVV:
                return "Please enter a valid CVV";
            default:
                return "Card is not valid";
        }
    }
}
