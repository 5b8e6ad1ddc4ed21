/*
 * Links the signed-in user's Facebook account as soon as the screen opens. onCreate starts the
 * Facebook login, onActivityResult hands the login result to the callback manager, and the success
 * callback runs a Graph "me" request. The request's profile fields become an AddUserSocialRequest
 * sent through the app API. A successful reply is stored as JSON on the local UserInfoDO before
 * finishing. Failures show a message and close the screen after a short delay through the shared
 * handler, and onDestroy cancels any close still pending.
 */
package com.cydavia.buxi.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.core.protocol.AddUserSocialRequest;
import com.cydavia.buxi.core.protocol.AddUserSocialResponse;
import com.cydavia.buxi.core.protocol.LoginRequest;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

import rx.Subscriber;

public class ConnectFacebookActivity extends BaseActivity {

    private static final String TAG = "FacebookLoginActivity";

    /**
     * Receives the login result that onActivityResult forwards; without that forwarding the
     * callback registered in onFacebookLogin never fires.
     */
    private CallbackManager facebookCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_facebook);
        // The handler must exist before any failure path runs, because onFailed posts the delayed
        // finish on it.
        handler = new Handler(Looper.getMainLooper());
        facebookCallbackManager = CallbackManager.Factory.create();

        onFacebookLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    protected void onFacebookLogin() {
        LoginManager loginManager = LoginManager.getInstance();
        // Asks for profile, email and birthday read permissions; the Graph request below only asks
        // for email, id, names, gender and locale.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        permissions.add("email");
        permissions.add("user_birthday");

        LogUtil.d(TAG, "facebook login start");
        loginManager.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.d(TAG, "facebook login success -> graph request");
                String facebookToken = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (object, response) -> {
                            LogUtil.d(TAG, "facebook graph request success");
                            try {
                                // Email is optional and becomes null when absent; first_name,
                                // last_name and id are read with getString, so a missing one
                                // throws and lands in the catch below.
                                String facebookEmail = object.isNull("email") ? null : object.getString("email");
                                String firstName = object.getString("first_name");
                                String lastName = object.getString("last_name");
                                // The names are joined with no separator, e.g. "Jane" and "Doe"
                                // give "JaneDoe".
                                String facebookNickname = firstName + lastName;
                                // Gender is 1 when missing or "male" and 2 for any other value,
                                // e.g. "female" gives 2.
                                int facebookGender = object.isNull("gender") ? 1 : object.getString("gender").equals("male") ? 1 : 2;
                                // Country and language default to the device locale and are
                                // replaced only when Facebook returns a locale.
                                String country = TimeUtil.getDefaultLocale().getCountry().toLowerCase();
                                String facebookLanguage = TimeUtil.getDefaultLocale().getLanguage().toLowerCase();
                                if (!object.isNull("locale")) {
                                    String locale = object.getString("locale");
                                    // Assumes a "xx_YY" locale: "en_US" gives language "en" from
                                    // the first two characters and country "us" from the fourth
                                    // onward.
                                    country = locale.substring(3).toLowerCase();
                                    facebookLanguage = locale.substring(0, 2).toLowerCase();
                                }
                                String socialId = object.getString("id");

                                LogUtil.d(TAG, "facebook facebookEmail: " + facebookEmail);
                                LogUtil.d(TAG, "facebook facebookGender: " + facebookGender);
                                LogUtil.d(TAG, "facebook facebookNickname: " + facebookNickname);
                                LogUtil.d(TAG, "facebook country: " + country);
                                LogUtil.d(TAG, "facebook facebookLanguage: " + facebookLanguage);
                                LogUtil.d(TAG, "facebook id: " + socialId);

                                LoginRequest loginRequest = new LoginRequest();
                                LoginRequest.BySNS bySNS = new LoginRequest.BySNS();
                                bySNS.setAccessToken(facebookToken);    /// form facebook.
                                bySNS.setSocialCode(1);     /// Facebook is 1
                                bySNS.setSocialId(socialId);     /// from facebook.
                                loginRequest.setBySNS(bySNS);

                                AddUserSocialRequest param = new AddUserSocialRequest();
                                param.setEmail(facebookEmail);    /// form facebook.
                                param.setNickname(facebookNickname);    /// from facebook.
                                param.setFirstName(firstName);     /// from facebook.
                                param.setLastName(lastName);     /// from facebook.
                                param.setGender(facebookGender); /// from facebook.
                                param.setCountry(country);			/// from facebook.
                                param.setLanguage(facebookLanguage);    /// from facebook.
                                param.setSocialCode(1);     /// Facebook is 1
                                param.setSocialId(socialId);     /// from facebook.
                                param.setAccessToken(facebookToken);    /// from facebook.

                                // Only onNext or onError ends the screen; onCompleted does
                                // nothing.
                                toForeground(getBuxiApi().addUserSocial(param))
                                        .subscribe(new Subscriber<AddUserSocialResponse>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed API call closes the screen after the
                                                // delay without showing a message.
                                                onFailed();
                                            }

                                            @Override
                                            public void onNext(AddUserSocialResponse resp) {
                                                // Looks up the local row by the current account's
                                                // user id and overwrites user_social with the JSON
                                                // of the returned social link before closing.
                                                UserInfoDO uido = UserInfoDO.findByUserId(BuxiAccount.getUserId(getContext()));
                                                uido.user_social = JacksonFactory.create().toJson(resp.getUserSocial());
                                                uido.save();
                                                finish();
                                            }
                                        });
                            } catch (Exception e) {
                                LogUtil.d(TAG, "facebook graph request failed");
                                LogUtil.e(TAG, e);
                                // Any parsing or request-building error shows its message, then
                                // closes after the delay.
                                onFailed(e.getMessage());
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email, id, first_name, last_name, gender, locale");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook dialog closes this screen immediately with no message.
                finish();
                LogUtil.d(TAG, "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException e) {
                // finish is called first, then onFailed also shows the message and schedules a
                // second finish on the handler.
                finish();
                LogUtil.d(TAG, "facebook login failed");
                LogUtil.e(TAG, e);
                onFailed(e.getMessage());
            }
        });
        loginManager.logInWithReadPermissions(this, permissions);
    }

    private Handler handler;
    /**
     * One shared Runnable so onDestroy can remove exactly the callback that onFailed posted.
     */
    private Runnable onFailed = this::finish;

    @Override
    protected void onDestroy() {
        // Removes a pending delayed finish so it does not run after the activity is gone.
        handler.removeCallbacks(onFailed);
        super.onDestroy();
    }

    final void onFailed() {
        // Waits 1000 ms before finishing, giving a message shown just before time to appear;
        // handler is only set in onCreate, so this must not run earlier.
        handler.postDelayed(onFailed, 1000);
    }

    public void onFailed(String text) {
        showMessage(text);
        onFailed();
    }

    @Override
    public String getScreenName() {
        return "페이스북 연동";
    }
}
