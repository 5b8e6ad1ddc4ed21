/*
 * Replaces AccountManager.addAccount under Robolectric by calling the app's authenticator directly
 * and handing back a hand-made future. The authenticator is taken from the binder that
 * BuxiAccountService.onBind answers. The response stub and the future share state: onResult or
 * onError calls finish, which stores the result and posts the caller's callback. When the
 * authenticator answers without an intent, or there is no activity to start it from, finish runs
 * at once. getResult never waits, so it returns null until finish has run.
 */
package com.cydavia.buxi.user;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cydavia.buxi.user.account.BuxiAccountService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The system's part of AccountManager.addAccount, which Robolectric doesn't play: it binds the
 * app's authenticator service (the manifest's android.accounts.AccountAuthenticator), asks it to
 * add the account, starts the screen it answers with, and completes the caller's future when that
 * screen reports its result through the AccountAuthenticatorResponse.
 */
@Implements(AccountManager.class)
public class SystemAccountManager extends ShadowAccountManager {

    @Implementation
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // The future is made first so the response stub below can finish it whenever the started
        // screen reports.
        Future future = new Future(callback, handler);
        AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                future.finish(value, false);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An error is turned into a cancelled future, so getResult then throws
                // OperationCanceledException and the error code is not passed on.
                future.finish(null, true);
            }
        });
        try {
            // When the caller gave no options, the authenticator receives an empty Bundle instead
            // of null.
            Bundle result = authenticator().addAccount(response, accountType, authTokenType, requiredFeatures,
                    addAccountOptions == null ? new Bundle() : addAccountOptions);
            Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
            // With an intent but no activity, the Bundle holding that intent becomes the result
            // itself, through the else branch.
            if (intent != null && activity != null) {
                activity.startActivity(intent);
            } else {
                future.finish(result, false);
            }
        } catch (Exception e) {
            // Any failure, including a reflection failure in authenticator(), reaches the caller
            // as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        return future;
    }

    /**
     * Sets up a new service on each call; the binder is an inner class of the authenticator, and
     * its this$0 field holds the authenticator it wraps.
     */
    private static AbstractAccountAuthenticator authenticator() throws ReflectiveOperationException {
        BuxiAccountService service = Robolectric.setupService(BuxiAccountService.class);
        IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        Field outer = binder.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        return (AbstractAccountAuthenticator) outer.get(binder);
    }

    private static class Future implements AccountManagerFuture<Bundle> {
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private Bundle result;
        private boolean done;
        private boolean cancelled;

        Future(AccountManagerCallback<Bundle> callback, Handler handler) {
            this.callback = callback;
            // Without a handler, the callback runs on the main looper, so it fires only once that
            // looper is idled.
            this.handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        }

        /**
         * done is not checked here, so a second call overwrites the result and posts the callback
         * again.
         */
        void finish(Bundle result, boolean cancelled) {
            this.result = result;
            this.cancelled = cancelled;
            this.done = true;
            if (callback != null) {
                handler.post(() -> callback.run(this));
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Only sets the flag; the started screen keeps running, and a later finish(result,
            // false) clears the flag again.
            cancelled = true;
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return done;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException {
            if (cancelled) {
                throw new OperationCanceledException();
            }
            return result;
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException {
            if (cancelled) {
                throw new OperationCanceledException();
            }
            return result;
        }
    }
}
