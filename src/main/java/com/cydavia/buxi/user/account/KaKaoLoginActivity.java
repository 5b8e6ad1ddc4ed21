/*
 * Signs a user in with Kakao and then with the app's own server. onCreate opens the current Kakao
 * session with a callback. When the session opens, requestMe fetches the Kakao profile and sends
 * an SNS login request built from the Kakao user id and access token. A zero result completes
 * login. Any other result prepares signUpRequest and opens TermsActivity, whose result returns
 * through onActivityResult to checkedAgreeTerms. Each failure path finishes the activity one
 * second later through a main-looper handler, and onDestroy removes both the session callback and
 * any pending finish.
 */
package com.cydavia.buxi.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.LoginRequest;
import com.cydavia.buxi.core.protocol.LoginResponse;
import com.cydavia.buxi.core.protocol.SignUpRequest;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

public class KaKaoLoginActivity extends BeforeLoginActivity{
    /**
     * Request code for the terms screen, matched in onActivityResult to route the agreement result
     * to checkedAgreeTerms.
     */
    private static final int REQ_AGREE_TERM = 4012;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is finished explicitly after the default back handling.
        finish();
    }

    private static final String TAG = "kakaoLoginActivity";
    private ISessionCallback callback;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to the main looper, so the delayed finish runs on the UI thread,
        // and onDestroy can cancel it through the same handler.
        handler = new Handler(Looper.getMainLooper());
        callback = new ISessionCallback() {
            @Override
            public void onSessionOpened() {

                // isOpen keeps requestMe to a single run even if the session reports opened more
                // than once. Nothing shown resets the flag, so it holds for the life of this
                // activity instance.
                if(!isOpen){
                    isOpen = true;
                    requestMe();
                }
            }

            @Override
            public void onSessionOpenFailed(KakaoException exception) {
                // A failure with a null exception or null message shows no message but still
                // finishes the activity.
                if (exception != null ) {
                    if (exception.getMessage() != null) {
                        onFailed(exception.getMessage());
                        if (exception != null) {
                            LogUtil.e(TAG, exception);
                        }
                    } else {
                        onFailed();
                    }
                } else {
                    onFailed();
                }
            }
        };
        // The callback is added before open is called, so an open that reports its outcome right
        // away still reaches it.
        Session.getCurrentSession().addCallback(callback);
        Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, this);
    }
    private boolean isOpen = false;


    private void requestMe() {

        List<String> keys = new ArrayList<>();
        keys.add("kaccount_email");
        keys.add("nickname");
        keys.add("profile_image");
        keys.add("thumbnail_image");
        // If the session is closed or the request fails, the error message is shown and the
        // activity finishes. Success goes on to the server login.
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                onFailed(errorResult.getErrorMessage());
                LogUtil.e(TAG, errorResult.getException());
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                super.onFailure(errorResult);
                onFailed(errorResult.getErrorMessage());
                LogUtil.e(TAG, errorResult.getException());
            }

            @Override
            public void onSuccess(MeV2Response result) {
                long userId = result.getId();
                // The numeric Kakao id becomes the decimal string used as socialId in both the
                // login and the sign-up request; for example, 12345 becomes "12345".
                String socialId = userId + "";
                String nickname = result.getNickname();
                LoginRequest request = new LoginRequest();
                LoginRequest.BySNS sns = new LoginRequest.BySNS();
                AccessToken accessToken = Session.getCurrentSession().getTokenInfo();
                if (accessToken != null) {
                    Log.d("vcvc", "access token present");
                }else{
                    Log.d("vcvc22","mnmnm");
                }
                Log.d("kakakakakao11","vmnvm");
                // When the session has no token info, token keeps this initial value and is sent
                // as it stands.
                String token = "";
                if (accessToken != null) {
                    token = accessToken.getAccessToken();
                    Log.d("kakakakakao1010", "access token received");
                }else{
                    Log.d("kakakakakao77","ururhfhfj");
                }
                sns.setAccessToken(token);
                // The same social code, 4, is set again in the sign-up request below, so the two
                // values must stay in step.
                sns.setSocialCode(4);
                sns.setSocialId(socialId);
                request.setBySNS(sns);
                // token is reassigned above, so it is not effectively final. This copy is what the
                // anonymous Subscriber can capture for the sign-up request.
                String finalToken = token;
                Log.d("kakakakakao22",request.toString());
                Log.d("kakakakakao33",sns.toString());
                Log.d("kakakakakao88", "token length " + finalToken.length());
                toForeground(getBuxiApi().login(request)).subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("kakakakakao99","dnfmdnfmdfndmfnm");
                        Log.d("kakakakakao99",e.toString());
                        onFailed();
                    }
                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // Result 0 finishes login with the Kakao nickname and no password. Every
                        // other result, not one particular code, starts the sign-up path.
                        switch(loginResponse.getResult()){
                            case 0 :
                                finishLogin(nickname, null, loginResponse.getAuthToken(), loginResponse.getUserInfo());
                                break;
                            default :
                                // Country and language come from the current locale in lower case.
                                // For example, a ko_KR locale gives country "kr" and lang "ko",
                                // and the language is then mapped through getLanguageForApi
                                // together with the country.
                                Locale locale = LocalizationUtil.getCurrentLocale();
                                String country = locale.getCountry().toLowerCase();
                                String lang = locale.getLanguage().toLowerCase();
                                // The request is kept on the inherited signUpRequest field, so it
                                // is still available when the terms result comes back.
                                signUpRequest = new SignUpRequest();
                                SignUpRequest.BySNS req = new SignUpRequest.BySNS();
                                req.setSocialId(socialId);
                                req.setSocialCode(4);
                                req.setAccessToken(finalToken);
                                req.setEmail(result.getKakaoAccount().getEmail());
                                req.setFirstName(nickname);
                                req.setNickname(nickname);
                                req.setCountry(country);
                                req.setLanguage(LocalizationUtil.getLanguageForApi(lang, country));
                                signUpRequest.setBySNS(req);
                                Log.d("kakakakakaozz",req.toString());
                                // isViewMode false opens the terms for agreement rather than for
                                // reading. The result comes back under REQ_AGREE_TERM.
                                Util.newActivity(getContext(), TermsActivity.class)
                                        .arg(new BundleBuilder().put("isViewMode", false))
                                        .startForResult(REQ_AGREE_TERM);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * The finish step is kept as a single Runnable instance so that onDestroy can remove exactly
     * what onFailed posted.
     */
    private Runnable onFailed = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //카카오톡 토큰 사용
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_AGREE_TERM){
            checkedAgreeTerms(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        // The session is shared, so the callback is removed to stop it from calling into this
        // destroyed activity. Any finish still waiting on the handler is cancelled as well.
        Session.getCurrentSession().removeCallback(callback);
        handler.removeCallbacks(onFailed);
        super.onDestroy();
    }

    private void onFailed() {
        // Each call posts one more delayed finish. removeCallbacks in onDestroy clears all pending
        // posts of this Runnable.
        handler.postDelayed(onFailed, 1000);
    }
    /**
     * Shows the message first and then schedules the delayed finish.
     */
    public void onFailed(String message) {
        showMessage(message);
        onFailed();
    }

    @Override
    public String getScreenName() {
        // Fixed label that this screen reports as its name.
        return "카카오로그인";
    }
}
