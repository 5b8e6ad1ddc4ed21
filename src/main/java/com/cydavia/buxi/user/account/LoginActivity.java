/*
 * Email and password login screen that also launches Facebook login, Kakao login and the ID and
 * password recovery screen. Each click runs inside the base class's one-click lock for that view.
 * The email path validates both fields, sends a LoginRequest and, on result 0, passes the typed
 * credentials, token and user info to finishLogin. Both social paths first log out of the
 * provider, then call BuxiAccount with isRestartActivity and guestId, and hand the AccountManager
 * future to callbackFuture.
 */
package com.cydavia.buxi.user.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.LoginRequest;
import com.cydavia.buxi.core.protocol.LoginResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.util.ValidityUtil;
import com.facebook.login.LoginManager;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import rx.Subscriber;

public class LoginActivity extends BeforeLoginActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    EditText email;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = Util.findView(this, R.id.email);
        password = Util.findView(this, R.id.password);
        // Four buttons share this listener. Any other id reaches the default branch and only
        // releases the lock.
        Util.onClick(this, new int[]{R.id.login, R.id.facebook, R.id.kakao, R.id.find_password}, this);
    }

    @Override
    public void onClick(View view) {

        // The switch decides when the lock is freed. A validation failure frees it and returns, a
        // sent login request returns without freeing it, and every other id breaks out to the
        // release after the switch.
        oneClickListener.onClick(view, new Runnable() {
            @Override
            public void run() {

                switch (view.getId()) {
                    case R.id.login:
                        String email = LoginActivity.this.email.getText().toString();
                        // The email is checked before the password, so when both are invalid only
                        // the email message appears.
                        if (!ValidityUtil.isValidEmail(email)) {
                            showMessage(R.string.toast_login_emailcheck);
                            oneClickListener.releaseLock(view);
                            return;
                        }

                        String password = LoginActivity.this.password.getText().toString();
                        if (!ValidityUtil.isValidPassword(password)) {
                            showMessage(R.string.toast_login_pw06);
                            oneClickListener.releaseLock(view);
                            return;
                        }

                        LoginRequest req = new LoginRequest();
                        LoginRequest.ByEmail byEmail = new LoginRequest.ByEmail();
                        byEmail.setEmail(email);
                        byEmail.setPassword(password);
                        req.setByEmail(byEmail);

                        toForeground(getBuxiApi().login(req)).subscribe(new Subscriber<LoginResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                oneClickListener.releaseLock(view);
                            }

                            @Override
                            public void onNext(LoginResponse loginResponse) {
                                oneClickListener.releaseLock(view);
                                // Result 0 completes login, and results 1 and 2 share one message.
                                // Any other value shows nothing, though the lock has already been
                                // released.
                                switch (loginResponse.getResult()) {
                                    case 0:
                                        finishLogin(email, password, loginResponse.getAuthToken(), loginResponse.getUserInfo());
                                        break;
                                    case 1:
                                    case 2:
                                        showMessage(R.string.toast_login_checkuserinfo);
                                        break;
                                }
                            }
                        });
                        // the lock is released when the login request finishes
                        return;
                    // The recovery screen is opened, and the lock is released after the switch.
                    case R.id.find_password:
                        Util.newActivity(LoginActivity.this.getContext(), FindIdAndResetPasswordActivity.class).start();
                        break;
                    case R.id.facebook:
                        // Logging out of Facebook first clears its current login, so facebookLogin
                        // starts from no signed-in Facebook session.
                        LoginManager.getInstance().logOut();
                        BuxiAccount.facebookLogin(getActivity(), isRestartActivity, guestId, new AccountManagerCallback<Bundle>() {
                            @Override
                            public void run(AccountManagerFuture<Bundle> future) {
                                callbackFuture(future);
                            }
                        });
                        break;
                    case R.id.kakao:
                        // Kakao login starts only after the logout callback completes. The lock is
                        // released below, before that happens.
                        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                            @Override
                            public void onCompleteLogout() {
                                // This runs only inside the logout callback, after the Kakao
                                // session has been cleared.
                                BuxiAccount.kakaoLogin(getActivity(), isRestartActivity, guestId, new AccountManagerCallback<Bundle>() {
                                    @Override
                                    public void run(AccountManagerFuture<Bundle> future) {
                                        callbackFuture(future);
                                    }
                                });
                            }
                        });
                        break;
                    default:
                        break;
                }
                oneClickListener.releaseLock(view);

            }
        });
    }

    @Override
    public String getScreenName() {
        // Fixed label that this screen reports as its name.
        return "이메일로그인";
    }

}
