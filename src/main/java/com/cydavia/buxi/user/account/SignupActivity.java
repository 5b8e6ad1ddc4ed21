/*
 * Collects sign-up details and sends a sign-up request in one of two ways: by email and password,
 * or by completing a social sign-up whose data arrives serialized under ARG_SOCIAL_REGISTER_DATA.
 * onCreate chooses the mode: with social data, the name fields are prefilled and locked, the
 * password rows are hidden, and only the other provider's button stays visible. onClick runs each
 * button through oneClickListener and validates the fields. It then posts the request with
 * getBuxiApi() through toForeground and, on success, calls finishLogin and publishes a
 * RegistrationEvent; the social path also calls startPhoneVerify. Every exit path calls
 * oneClickListener.releaseLock so the button works again.
 */
package com.cydavia.buxi.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserSocial;
import com.cydavia.buxi.core.protocol.SignUpRequest;
import com.cydavia.buxi.core.protocol.SignUpResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.TextConverter;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.ValidityUtil;
import com.cydavia.buxi.user.domain.marketing.RegistrationEvent;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.facebook.login.LoginManager;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import rx.Subscriber;

public class SignupActivity extends BeforeLoginActivity implements View.OnClickListener {

    /**
     * Intent extra key holding a serialized SignUpRequest; onCreate checks only whether it is
     * present to switch the screen into social mode.
     */
    public static final String ARG_SOCIAL_REGISTER_DATA = "ARG_SOCIAL_REGISTER_DATA";

    @Override
    public String getScreenName() {
        return "가입";
    }

    EditText firstName;
    EditText lastName;
    EditText email;
    EditText password;
    EditText passwordAgain;
    EditText recommendationCode;
    /**
     * Non-null only in social mode; the register branch uses this null check to choose between
     * building an email request and resending this social request.
     */
    SignUpRequest socialRegisterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        firstName = Util.findView(this, R.id.first_name);
        lastName = Util.findView(this, R.id.last_name);
        email = Util.findView(this, R.id.email);
        // Social mode dereferences getBySNS() with no check, so the passed request must carry SNS
        // data.
        if(Util.hasArg(this, ARG_SOCIAL_REGISTER_DATA)) {
            socialRegisterData = (SignUpRequest)Util.getSerializableArg(this, ARG_SOCIAL_REGISTER_DATA);
            firstName.setText(socialRegisterData.getBySNS().getFirstName());
            firstName.setEnabled(false);
            lastName.setText(socialRegisterData.getBySNS().getLastName());
            lastName.setEnabled(false);
            String emailText = socialRegisterData.getBySNS().getEmail();
            // When the provider gave no email, the field stays editable and the SNS data is
            // flagged as having no valid email; a supplied email is shown read-only and flagged
            // valid.
            if(TextUtils.isEmpty(emailText)) {
                email.setEnabled(true);
                socialRegisterData.getBySNS().setIsValidEmail(false);
            } else {
                email.setText(emailText);
                email.setEnabled(false);
                socialRegisterData.getBySNS().setIsValidEmail(true);
            }

            // The password rows are hidden because the social request carries no password; only
            // the email branch of onClick reads those fields.
            Util.findView(this, R.id.password_container).setVisibility(View.GONE);
            Util.findView(this, R.id.password_again_container).setVisibility(View.GONE);
            // social code 4: Kakao
            if(socialRegisterData.getBySNS().getSocialCode() == 4) {
                // Hides the button of the provider already in use, so only the other provider can
                // be picked; any code other than 4 hides Facebook instead.
                Util.findView(this, R.id.kakao).setVisibility(View.GONE);

            } else {
                Util.findView(this, R.id.facebook).setVisibility(View.GONE);
            }
        }

        // These views are looked up in both modes; the recommendation code field is read by both
        // sign-up paths.
        password = Util.findView(this, R.id.password);
        passwordAgain = Util.findView(this, R.id.password_again);
        recommendationCode = Util.findView(this, R.id.recommendationCode);
        // Reformats the recommendation code as the user types, through TextUtil.formatUserCode;
        // onClick strips the dashes again before sending.
        recommendationCode.addTextChangedListener(new TextConverter(recommendationCode) {
            @Override
            protected String convert(String input) {
                return TextUtil.formatUserCode(input);
            }
        });

        Util.onClick(this, new int[] {R.id.register, R.id.facebook, R.id.kakao}, this);
    }

    @Override
    public void onBackPressed( ) {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view){
        // The click work runs inside oneClickListener's Runnable. For the register button the lock
        // is held until validation fails or a network callback arrives, while the Facebook and
        // Kakao cases reach the releaseLock at the end.
        oneClickListener.onClick(view, new Runnable() {
            @Override
            public void run() {
                switch(view.getId()) {
                    case R.id.register:

                        String recommendationCodeStr = recommendationCode.getText().toString().trim();
                        String recommenderCode;
                        // An empty field gives a null recommender code. Otherwise the dashes are
                        // removed and the result is right-padded with zeros to 16 characters:
                        // "AB12-CD34" becomes "AB12CD34" (8 characters) plus eight zeros, giving
                        // "AB12CD3400000000". A code that is already 16 or more characters long
                        // gets no padding and is not shortened.
                        if (recommendationCodeStr.equals("")) {
                            recommenderCode = null;
                        } else {
                            recommenderCode = recommendationCodeStr.replace("-","");
                            int recLength = recommenderCode.length();
                            for(int i = 0; i < 16 - recLength; i++) {
                                recommenderCode += "0";
                            }
                        }
                        if (socialRegisterData == null) {
                            final String firstNameText = firstName.getText().toString();
                            String lastNameText = lastName.getText().toString();
                            // Spaces are stripped from the email before validation, so the value
                            // that is checked is the same space-free value that is sent.
                            final String emailText = email.getText().toString().replaceAll(" ", "");
                            final String passwordText = password.getText().toString();
                            final String passwordAgainText = passwordAgain.getText().toString();



                            // Checks run in this order and stop at the first failure, each showing
                            // its own message and releasing the lock: required fields (last name
                            // is optional), email format, password rule, then the matching
                            // confirmation.
                            if (ValidityUtil.isOneEmpty(firstNameText, emailText, passwordText, passwordAgainText)) {
                                showMessage(R.string.toast_login_join_all);
                                oneClickListener.releaseLock(view);
                                return;
                            } else if (!ValidityUtil.isValidEmail(emailText)) {
                                showMessage(R.string.toast_login_emailcheck);
                                oneClickListener.releaseLock(view);
                                return;
                            } else if (!ValidityUtil.isValidPassword(passwordText)) {
                                showMessage(R.string.toast_login_pw06);
                                oneClickListener.releaseLock(view);
                                return;
                            } else if (!passwordText.equals(passwordAgainText)) {
                                showMessage(R.string.toast_login_pwerror);
                                oneClickListener.releaseLock(view);
                                return;
                            }
                            SignUpRequest signupRequest = new SignUpRequest();
                            SignUpRequest.ByEmail byEmail = new SignUpRequest.ByEmail();
                            byEmail.setEmail(emailText);
                            byEmail.setFirstName(firstNameText);
                            // A blank last name or recommender code is sent as null, not as an
                            // empty string.
                            byEmail.setLastName(convertEmptyStringToNull(lastNameText));
                            byEmail.setPassword(passwordText);
                            byEmail.setRecommenderCode(convertEmptyStringToNull(recommenderCode));
                            // Country and lowercased language come from TimeUtil's default locale.
                            byEmail.setCountry(TimeUtil.getDefaultLocale().getCountry());
                            byEmail.setLanguage(TimeUtil.getDefaultLocale().getLanguage().toLowerCase());

                            signupRequest.setByEmail(byEmail);
                            toForeground(getBuxiApi().signup(signupRequest)).subscribe(new Subscriber<SignUpResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    oneClickListener.releaseLock(view);
                                }

                                @Override
                                public void onNext(SignUpResponse signUpResponse) {
                                    oneClickListener.releaseLock(view);
                                    // Logs in with the entered email and password and the token
                                    // the server returned, then publishes an email
                                    // RegistrationEvent.
                                    finishLogin(emailText, passwordText, signUpResponse.getAuthToken(), signUpResponse.getUserInfo());
                                    AppRegistry.INSTANCE.getEventBus().publish(new RegistrationEvent(RegistrationEvent.Type.EMAIL));
                                }
                            });

                        } else {
                            // Email is the only field checked in social mode, and it is read from
                            // the view, so a provider-supplied email is validated too.
                            if(email.getText().toString().isEmpty() || !ValidityUtil.isValidEmail(email.getText().toString())) {
                                showMessage(R.string.toast_login_emailcheck);
                                oneClickListener.releaseLock(view);
                                return;
                            }
                            socialRegisterData.getBySNS().setEmail(email.getText().toString());
                            // Unlike the email path, the recommender code is passed as it is; it
                            // is already null when the field was empty.
                            socialRegisterData.getBySNS().setRecommenderCode(recommenderCode);
                            toForeground(getBuxiApi().signup(socialRegisterData)).subscribe(new Subscriber<SignUpResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    oneClickListener.releaseLock(view);
                                }

                                @Override
                                public void onNext(SignUpResponse signUpResponse) {
                                    oneClickListener.releaseLock(view);
                                    // Social accounts log in with the SNS nickname and a null
                                    // password.
                                    finishLogin(socialRegisterData.getBySNS().getNickname(), null, signUpResponse.getAuthToken(), signUpResponse.getUserInfo());
                                    // login type 2: SNS login
                                    if(signUpResponse.getUserInfo().getLoginType() == 2) {

                                        // report the first known social account
                                        for (UserSocial userSocial : signUpResponse.getUserInfo().getUserSocial()) {
                                            switch (userSocial.getSocialCode()) {
                                                case 1: // Facebook
                                                    AppRegistry.INSTANCE.getEventBus().publish(new RegistrationEvent(RegistrationEvent.Type.FACEBOOK));
                                                    break;
                                                case 4: // Kakao
                                                    AppRegistry.INSTANCE.getEventBus().publish(new RegistrationEvent(RegistrationEvent.Type.KAKAO));
                                                    break;
                                                // Codes 2 and 3 end the search without publishing;
                                                // any other code hits continue and the next entry is
                                                // examined, so the loop stops at the first entry
                                                // whose code is 1 to 4.
                                                case 2:
                                                    break;
                                                case 3:
                                                    break;
                                                default:
                                                    continue;
                                            }
                                            break;
                                        }
                                    }
                                    // Phone verification starts after every successful social
                                    // sign-up, whatever the login type.
                                    startPhoneVerify();
                                }
                            });
                        }



                        // the lock is released by the request callbacks
                        return;
                    case R.id.facebook:
                        // The Facebook SDK session is logged out before the login starts; the
                        // restart flag is true only when the ARG_RESTART_FINISH_LOGIN extra is
                        // present and set to true.
                        LoginManager.getInstance().logOut();
                        BuxiAccount.facebookLogin(getActivity(),
                                (Util.hasArg(getContext(), "ARG_RESTART_FINISH_LOGIN") && Util.getBooleanArg(getContext(), "ARG_RESTART_FINISH_LOGIN")), guestId, SignupActivity.this::callbackFuture);
                        break;
                    case R.id.kakao:
                        // The Kakao login starts only from the logout completion callback; the
                        // lock is released at the end of this Runnable without waiting for that
                        // callback.
                        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {

                            @Override
                            public void onCompleteLogout() {
                                BuxiAccount.kakaoLogin(getActivity(),
                                        (Util.hasArg(getContext(), "ARG_RESTART_FINISH_LOGIN") && Util.getBooleanArg(getContext(), "ARG_RESTART_FINISH_LOGIN")), guestId, SignupActivity.this::callbackFuture);

                            }

                        });

                        break;
                }
                // Reached only by the Facebook and Kakao cases, since the register case returns
                // earlier.
                oneClickListener.releaseLock(view);
            }
            private String convertEmptyStringToNull(String s) {
                // Returns null for null or whitespace-only input, otherwise the input unchanged: "
                // " gives null, and " Lee" stays " Lee".
                return s == null || s.trim().equals("")? null : s;
            }
        });

    }

}
