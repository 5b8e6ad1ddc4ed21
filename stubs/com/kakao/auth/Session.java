/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.Session of the Kakao
 * SDK v1. There is no Kakao app, web page or server: open() signs in at once as the account the
 * system property "kakao.account" names ("<id>:<email>:<nickname>", see KakaoAccountSetting) and
 * makes up an access token. Without the property, or for an auth type the KakaoSDK.init adapter
 * does not allow, opening fails through the callbacks with a KakaoException. Callbacks are called
 * on the Android main thread. The session lives in memory for the whole process.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.util.exception.KakaoException;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {

    private static final Session CURRENT = new Session();

    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile KakaoAccountSetting account;
    private volatile AccessToken token;

    private Session() {
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Opens the session for the configured account and tells the callbacks (onSessionOpened or
     * onSessionOpenFailed) on the main thread.
     */
    public void open(AuthType authType, Activity activity) {
        try {
            checkAllowed(authType);
            KakaoAccountSetting opened = KakaoAccountSetting.fromSystemProperty();
            token = new AccessToken("kakao-standin-" + opened.getId() + "-" + UUID.randomUUID());
            account = opened;
            notifyOpened();
        } catch (final KakaoException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ISessionCallback callback : callbacks) {
                        callback.onSessionOpenFailed(e);
                    }
                }
            });
        }
    }

    /**
     * True when the session is already open; the callbacks are then told so again. Nothing is
     * stored between runs, so a closed session stays closed.
     */
    public boolean checkAndImplicitOpen() {
        if (!isOpened()) {
            return false;
        }
        notifyOpened();
        return true;
    }

    public boolean isOpened() {
        return account != null;
    }

    /** The token of the open session; null when closed. */
    public AccessToken getTokenInfo() {
        return isOpened() ? token : null;
    }

    /** The stand-in never starts a login activity, so no result is ever its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Closes the session (used by UserManagement.requestLogout). */
    public void close() {
        account = null;
        token = null;
    }

    /**
     * Stand-in only (not in the real SDK): the account the session was opened for, or null when
     * closed; read by the stand-in UserManagement.me.
     */
    public KakaoAccountSetting getOpenedAccount() {
        return account;
    }

    private void checkAllowed(AuthType authType) {
        if (authType == null) {
            throw new KakaoException("auth type is null");
        }
        KakaoAdapter adapter = KakaoSDK.adapter();
        if (adapter == null) {
            return;
        }
        ISessionConfig config = adapter.getSessionConfig();
        AuthType[] allowed = config == null ? null : config.getAuthTypes();
        if (allowed != null && !Arrays.asList(allowed).contains(authType)) {
            throw new KakaoException("auth type " + authType + " is not allowed by the adapter");
        }
    }

    private void notifyOpened() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isOpened()) {
                    return;
                }
                for (ISessionCallback callback : callbacks) {
                    callback.onSessionOpened();
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
