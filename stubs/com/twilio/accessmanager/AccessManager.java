// Stand-in written for this project: replaces Twilio's AccessManager
// (com.twilio.accessmanager.AccessManager). It holds the access token and tells the registered
// listeners when the token is replaced; nothing is fetched or refreshed on its own.
package com.twilio.accessmanager;

import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccessManager {
    public interface Listener {
        void onTokenWillExpire(AccessManager accessManager);

        void onTokenExpired(AccessManager accessManager);

        void onError(AccessManager accessManager, String error);
    }

    public interface TokenUpdateListener {
        void onTokenUpdated(String token);
    }

    private final Listener listener;
    private final List<TokenUpdateListener> updateListeners = new ArrayList<>();
    private String token;

    public AccessManager(String token, Listener listener) {
        this.token = token;
        this.listener = listener;
    }

    public synchronized void addTokenUpdateListener(TokenUpdateListener updateListener) {
        if (updateListener != null && !updateListeners.contains(updateListener)) {
            updateListeners.add(updateListener);
        }
    }

    /**
     * True when the token is JWT-shaped and its "exp" claim (seconds) has passed. Tokens of any
     * other shape never expire here.
     */
    public synchronized boolean isTokenExpired() {
        long exp = expiryOf(token);
        return exp > 0 && exp * 1000L <= System.currentTimeMillis();
    }

    /** Replaces the token and hands it to every token update listener, in the calling thread. */
    public void updateToken(String newToken) {
        List<TokenUpdateListener> targets;
        synchronized (this) {
            token = newToken;
            targets = new ArrayList<>(updateListeners);
        }
        if (newToken == null || newToken.isEmpty()) {
            if (listener != null) {
                listener.onError(this, "access token is empty");
            }
            return;
        }
        for (TokenUpdateListener target : targets) {
            target.onTokenUpdated(newToken);
        }
        if (isTokenExpired() && listener != null) {
            listener.onTokenExpired(this);
        }
    }

    private static long expiryOf(String token) {
        if (token == null) {
            return 0;
        }
        try {
            String[] parts = token.split("\\.");
            if (parts.length < 2) {
                return 0;
            }
            String json = new String(Base64.decode(parts[1],
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            return new JSONObject(json).optLong("exp", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
