/*
 * Starts the Facebook SDK login as soon as the screen is created, then reads the profile through a
 * Graph "me" request. It logs in to the app server with social code 1 and the Facebook token. A
 * result of 0 finishes the login, and any other result builds a SignUpRequest in the inherited
 * signUpRequest field and opens TermsActivity for agreement. onActivityResult sends the terms
 * result to checkedAgreeTerms and every other result to the SDK's CallbackManager. Failures show a
 * message where one exists and close the screen after one second through a main-thread handler,
 * and onDestroy cancels a pending close.
 */
package com.cydavia.buxi.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.LoginRequest;
import com.cydavia.buxi.core.protocol.LoginResponse;
import com.cydavia.buxi.core.protocol.SignUpRequest;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import rx.Subscriber;

@SuppressWarnings("unused")
public class FacebookLoginActivity extends BeforeLoginActivity {

    private static final String TAG = "FacebookLoginActivity";
    /**
     * onActivityResult routes only this request code to the terms handler; every other code is
     * handed to the SDK.
     */
    private static final int REQ_AGREE_TERM = 1;

    private CallbackManager facebookCallbackManager;
    private Handler handler;

    private String facebookNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posts the delayed close on the main thread.
        handler = new Handler(Looper.getMainLooper());

        // Created before the login starts, because SDK results reach the registered callback only
        // when onActivityResult forwards them through this manager.
        facebookCallbackManager = CallbackManager.Factory.create();

        // The screen has no layout of its own; login begins immediately.
        onFacebookLogin();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onFacebookLogin() {
        LoginManager facebookLoginManager = LoginManager.getInstance();
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");
        permissionNeeds.add("user_friends");
        // Registered before logInWithReadPermissions so the login result has a receiver.
        facebookLoginManager.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.d(TAG, "facebook login success -> graph request");
                final String facebookAccessToken = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        LogUtil.d(TAG, "facebook graph request success");
                        try {
                            // Email may be absent and becomes null, but first_name, last_name and
                            // id are read with getString, which throws when missing; the catch
                            // below turns that into onFailed(message).
                            String facebookEmail = object.isNull("email") ? null : object.getString("email");
                            String facebookFirstName = object.getString("first_name");
                            String facebookLastName = object.getString("last_name");
                            // Joined without a separator, e.g. "Jane" and "Doe" give "JaneDoe".
                            facebookNickname = facebookFirstName + facebookLastName;
                            Integer facebookGender = null;
                            if (!object.isNull("gender"))
                                facebookGender = object.getString("gender").equals("male") ? 1 : 2;
                            // Country and language start from the app's current locale and are
                            // replaced when Graph returns a locale.
                            Locale defaultLocale = LocalizationUtil.getCurrentLocale();
                            String facebookCountry = defaultLocale.getCountry().toLowerCase();
                            String facebookLanguage = defaultLocale.getLanguage().toLowerCase();
                            if (!object.isNull("locale")) {
                                String locale = object.getString("locale");
                                // For a locale such as "en_US", the characters from index 3 give
                                // country "us" and the first two give language "en".
                                facebookCountry = locale.substring(3).toLowerCase();
                                facebookLanguage = locale.substring(0, 2).toLowerCase();
                            }
                            final String facebookSocialId = object.getString("id");
                            LogUtil.d(TAG, "facebook facebookEmail: " + facebookEmail);
                            LogUtil.d(TAG, "facebook facebookGender: " + facebookGender);
                            LogUtil.d(TAG, "facebook facebookNickname: " + facebookNickname);
                            LogUtil.d(TAG, "facebook country: " + facebookCountry);
                            LogUtil.d(TAG, "facebook facebookLanguage: " + facebookLanguage);
                            LogUtil.d(TAG, "facebook access token received");
                            LogUtil.d(TAG, "facebook id: " + facebookSocialId);

                            LoginRequest request = new LoginRequest();
                            LoginRequest.BySNS requestBySNS = new LoginRequest.BySNS();
                            requestBySNS.setAccessToken(facebookAccessToken);
                            requestBySNS.setSocialCode(1);
                            requestBySNS.setSocialId(facebookSocialId);
                            request.setBySNS(requestBySNS);

                            // Effectively final copies, needed because the originals are
                            // reassigned above and the anonymous Subscriber can only capture final
                            // values.
                            String finalFacebookCountry = facebookCountry;
                            String finalFacebookLanguage = facebookLanguage;
                            String finalFacebookEmail = facebookEmail;
                            Integer finalFacebookGender = facebookGender;
                            toForeground(getBuxiApi().login(request)).subscribe(new Subscriber<LoginResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network or server error closes the screen after the delay
                                    // without showing a message.
                                    onFailed();
                                }

                                @Override
                                public void onNext(LoginResponse response) {
                                    // Only result 0 completes the login here; any other result
                                    // leads to sign-up.
                                    if (response.getResult() == 0) {
                                        finishLogin(facebookNickname, null, response.getAuthToken(), response.getUserInfo());
                                    } else {
                                        // Not registered yet: prepare the sign-up request and ask for terms agreement
                                        signUpRequest = new SignUpRequest();
                                        SignUpRequest.BySNS signUpBySNS = new SignUpRequest.BySNS();
                                        signUpBySNS.setSocialId(facebookSocialId);
                                        signUpBySNS.setSocialCode(1);
                                        signUpBySNS.setAccessToken(facebookAccessToken);
                                        signUpBySNS.setCountry(finalFacebookCountry);
                                        signUpBySNS.setLanguage(LocalizationUtil.getLanguageForApi(finalFacebookLanguage, finalFacebookCountry));
                                        signUpBySNS.setEmail(finalFacebookEmail);
                                        signUpBySNS.setFirstName(facebookFirstName);
                                        signUpBySNS.setLastName(facebookLastName);
                                        signUpBySNS.setNickname(facebookNickname);
                                        signUpBySNS.setGender(finalFacebookGender);

                                        signUpRequest.setBySNS(signUpBySNS);

                                        // isViewMode false opens the terms for agreement; the
                                        // answer returns through onActivityResult with
                                        // REQ_AGREE_TERM.
                                        Util.newActivity(getContext(), TermsActivity.class).arg(new BundleBuilder().put("isViewMode", false)).startForResult(REQ_AGREE_TERM);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LogUtil.d(TAG, "facebook graph request failed");
                            LogUtil.e(TAG, e);
                            onFailed(e.getMessage());
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // These fields decide which keys exist in the JSON object read in onCompleted.
                parameters.putString("fields", "email, id, first_name, last_name, gender, locale");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                // Cancelling closes at once, without a message or delay.
                finish();
                LogUtil.d(TAG, "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.d(TAG, "facebook login failed");
                LogUtil.e(TAG, e);
                onFailed(e.getMessage());
            }
        });
        facebookLoginManager.logInWithReadPermissions(this, permissionNeeds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Terms agreement goes to the inherited checkedAgreeTerms; everything else belongs to the
        // SDK login flow.
        if (requestCode == REQ_AGREE_TERM) {
            checkedAgreeTerms(requestCode, resultCode, data);
        } else
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending close so finish does not run after the activity is destroyed.
        handler.removeCallbacks(onFailed);
        super.onDestroy();
    }

    private void onFailed() {
        // Leaves one second between any message shown by onFailed(String) and finish.
        handler.postDelayed(onFailed, 1000);
    }

    public void onFailed(String message) {
        showMessage(message);
        onFailed();
    }

    /**
     * A single shared Runnable instance, so removeCallbacks in onDestroy matches the one that was
     * posted.
     */
    private Runnable onFailed = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public String getScreenName() {
        return "페이스북로그인";
    }
}
