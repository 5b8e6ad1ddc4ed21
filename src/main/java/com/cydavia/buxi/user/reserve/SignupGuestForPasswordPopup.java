/*
 * Lets a guest user set a password, plus an optional recommender code, and join with it. The
 * confirm button is enabled only while the password field is non-empty. On confirm, the input is
 * validated and a guest join request is sent. On success, the old guest account is removed from
 * the Android AccountManager and replaced by one named after the returned email, which receives
 * the old auth token; the screen then posts an AccountChangedEvent, opens the email-sent popup and
 * finishes. A one-click lock wraps the confirm handling and is released on validation failure, on
 * error and after success.
 */
package com.cydavia.buxi.user.reserve;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GuestJoinInRequest;
import com.cydavia.buxi.core.protocol.GuestJoinInResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.AccountChangedEvent;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.ValidityUtil;
import com.cydavia.buxi.user.userinfo.EmailSentPopup;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignupGuestForPasswordPopup extends BasePopupActivity implements View.OnClickListener {
    public static String TAG = SignupGuestForPasswordPopup.class.getName();
    public static String SIGN_UP_GUEST_INFO = "SIGN_UP_GUEST_INFO";
    public static String ARG_RECEIPT_NO = "ARG_RECEIPT_NO";

    EditText password;
    EditText passwordConfirm;
    EditText recommendationCode;
    TextView confirmButton;
    TextView guestEmail;


    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_login_join_01);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");

        password = (EditText) findViewById(R.id.guest_password_for_signup);
        passwordConfirm = (EditText) findViewById(R.id.guest_password_for_signup_confirm);
        recommendationCode = (EditText) findViewById(R.id.guest_recommendationCode);
        confirmButton = (TextView) findViewById(R.id.confirm);
        guestEmail = (TextView) findViewById(R.id.guest_email);
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Confirm is enabled only while the password holds at least one character; the confirm and
        // code fields do not affect it.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()>0) {
                    setBtnActive(confirmButton, true);

                }else{
                    setBtnActive(confirmButton, false);
                }
            }
        });
    }

    /**
     * Switches between the themed enabled look and a white, grey-text disabled look.
     * Context.getColor exists only from API 23, so older versions read the color through
     * Resources.
     */
    private void setBtnActive(TextView button, boolean status){
        if (status==true){
            button.setBackgroundResource(R.drawable.btn_rf_theme);
            if (Build.VERSION.SDK_INT >= 23){
                button.setTextColor(getColor(R.color.app_white));
                button.setEnabled(true);
            } else {
                button.setTextColor(getResources().getColor(R.color.app_white));
                button.setEnabled(true);
            }
        }else{
            button.setBackgroundResource(R.drawable.btn_r_white);
            if (Build.VERSION.SDK_INT >= 23){
                button.setTextColor(getColor(R.color.md_grey_700));
                button.setEnabled(false);
            } else {
                button.setTextColor(getResources().getColor(R.color.md_grey_700));
                button.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The body runs under oneClickListener's lock on this view, so each path below that ends
        // the attempt calls releaseLock.
        oneClickListener.onClick(v, () -> {
            if (v.getId() == R.id.confirm) {
                final String passwordString = password.getText().toString();

                String passwordConfirmString = passwordConfirm.getText().toString();

                String recommendationCodeString = recommendationCode.getText().toString().trim();


                // Mismatch is checked first, so a mismatched pair gets the mismatch message even
                // when the password would also fail the rules.
                if (!passwordString.equals(passwordConfirmString)) {
                    showMessage(getString(R.string.toast_login_pwerror));
                    oneClickListener.releaseLock(v);
                    return;
                }
                if (!ValidityUtil.isValidPassword(passwordString)) {
                    showMessage(getString(R.string.toast_login_pw06));
                    oneClickListener.releaseLock(v);
                    return;
                }

                // A blank code is sent as null.
                if (recommendationCodeString.equals("")) {
                    recommendationCodeString = null;
                } else {
                    // Hyphens are stripped and the code is right-padded, e.g. "AB-12" becomes
                    // "AB12" and then "AB12000000000000"; a code already 16 or more characters
                    // long gets no padding.
                    recommendationCodeString = recommendationCodeString.replace("-", "");
                    // 16자리가 될 때까지 오른쪽을 '0'으로 채움
                    int codeLength = recommendationCodeString.length();
                    // The bound uses the length taken before the loop; the string's live length
                    // grows each pass and would stop the padding early.
                    for (int i = 0; i < 16 - codeLength; i++) {
                        recommendationCodeString = recommendationCodeString + "0";
                    }
                }

                GuestJoinInRequest request = new GuestJoinInRequest();
                request.setPassword(passwordString);
                request.setRecommenderCode(convertEmptyStringToNull(recommendationCodeString));

                // The call runs on the io scheduler with results on the main thread, because the
                // callbacks touch views; loading shows on subscribe.
                getBuxiApi().guestJoinIn(request)
                        //비회원 가입 API
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnError((e) -> {
                            // handleError reports the failure before the subscriber's onError
                            // releases the lock and hides loading.
                            handleError(e, null);
                        })
                        .subscribe(new Subscriber<GuestJoinInResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                oneClickListener.releaseLock(v);
                                e.printStackTrace();
                                hideLoading();
                            }

                            @Override
                            public void onNext(GuestJoinInResponse response) {
                                //로그인 처리부분
                                final String type = getString(R.string.account_type);

                                // The old guest account and its auth token are read before the
                                // account is removed, so the token can be moved to the new account
                                // afterwards.
                                final AccountManager accountManager = AccountManager.get(getContext());
                                // 1. 기존 비회원 account 가져오기  ..................................
                                final Account oldGuestAccount = BuxiAccount.getCurrentAccount(getContext());
                                // 2. authToken 가져오기 .............................................
                                final String authToken = BuxiAccount.getAuthToken(getContext(), oldGuestAccount);
                                // 3. 기존 비회원 account 정보를 지우고
                                final AccountManagerCallback accountManagerCallback = (future -> {
                                    // Runs once removal ends; an unfinished future is treated as
                                    // failure and thrown after loading is hidden.
                                    if (!future.isDone()) {
                                        hideLoading();
                                        throw new RuntimeException("account async error");
                                    }

                                    String email = response.getUserInfo().getEmail();
                                    String userId = response.getUserInfo().getUserId();
                                    // The new account is named by the returned email under the
                                    // app's account type and stores the entered password.
                                    final Account account = new Account(email, type);
                                    accountManager.addAccountExplicitly(account, passwordString, null);
                                    LogUtil.d(TAG, BuxiAccount.getCurrentAccount(getContext()).name);
                                    // 4. 신규 비회원 account 정보와 이전 비회원 authToken 을 교환한다.
                                    BuxiAccount.setUserId(accountManager, account, userId);
                                    BuxiAccount.setAuthToken(getContext(), account, authToken);
                                    // UserInfoDO.save stores the returned user info, and the saved
                                    // record is posted on the default EventBus.
                                    EventBus.getDefault().post(new AccountChangedEvent(UserInfoDO.save(response.getUserInfo()), false, false));
                                    Util.newActivity(getContext(), EmailSentPopup.class).arg(new BundleBuilder().put("ARG_EMAIL", email)).start();
                                    hideLoading();
                                    finish();
                                    // The lock is released last on the success path, after the
                                    // screen has finished.
                                    oneClickListener.releaseLock(v);
                                });
                                // The four-argument removeAccount, which takes the activity,
                                // exists from API 22; older versions use the three-argument form.
                                if (Build.VERSION.SDK_INT >= 22) {
                                    accountManager.removeAccount(oldGuestAccount, SignupGuestForPasswordPopup.this.getActivity(), accountManagerCallback, null);
                                } else {
                                    accountManager.removeAccount(oldGuestAccount, accountManagerCallback, null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Returns null for null or whitespace-only input, else the value unchanged.
     */
    private String convertEmptyStringToNull(String value) {
        if (value == null || value.trim().equals("")) {
            return null;
        }

        return value;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_sign_up_by_guest_password;
    }

    @Override
    public String getScreenName() {
        return "비회원일 때 회원가입 유도를 위한 화면";
    }
}
