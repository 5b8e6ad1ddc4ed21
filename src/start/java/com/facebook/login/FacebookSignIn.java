package com.facebook.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;

import java.util.Arrays;

/**
 * Written for this project: plays Facebook's sign-in page, which can't be reached here. When the SDK's
 * FacebookActivity shows, the person signs in as the account of the setting "facebook.account"
 * (system property "<id>:<email>:<name>", e.g. "555:fb@buxi.example:Face Book"; the email may be
 * empty, the name may contain ':') and the SDK's pending login completes with a token for what the
 * app asked; without the setting the person cancels the sign-in.
 */
public final class FacebookSignIn {
    /** The setting's id, email and name (each trimmed, "" when not given); null when it is unset. */
    public static String[] account() {
        String value = System.getProperty("facebook.account", "").trim();
        if (value.isEmpty()) {
            return null;
        }
        String[] parts = Arrays.copyOf(value.split(":", 3), 3);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i] == null ? "" : parts[i].trim();
        }
        return parts;
    }

    /** Answers the sign-in this screen waits for; any other screen is left alone. */
    public static void answer(Activity page) {
        Fragment fragment = page instanceof FacebookActivity ? ((FacebookActivity) page).getCurrentFragment() : null;
        LoginClient.Request request = fragment instanceof LoginFragment ? ((LoginFragment) fragment).getLoginClient().getPendingRequest() : null;
        if (request != null) {
            String[] account = account();
            System.out.println("[facebook] sign-in " + (account == null ? "cancelled (no facebook.account)" : "as " + String.join(":", account)));
            ((LoginFragment) fragment).getLoginClient().completeAndValidate(account == null ? LoginClient.Result.createCancelResult(request, "User canceled log in.")
                    : LoginClient.Result.createTokenResult(request, new AccessToken("fb-token-" + account[0], request.getApplicationId(),
                            account[0], request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null)));
        }
    }
}
