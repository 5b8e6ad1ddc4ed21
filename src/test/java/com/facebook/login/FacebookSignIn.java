package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;

/**
 * Test helper for Facebook's sign-in page, which can't be reached here: the person signs in as the
 * given Facebook user, and the SDK's pending login completes with a token for what the app asked.
 */
public final class FacebookSignIn {
    public static void signIn(FacebookActivity page, String userId, String token) {
        LoginClient client = ((LoginFragment) page.getCurrentFragment()).getLoginClient();
        LoginClient.Request request = client.getPendingRequest();
        client.completeAndValidate(LoginClient.Result.createTokenResult(request, new AccessToken(token,
                request.getApplicationId(), userId, request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null)));
    }
}
