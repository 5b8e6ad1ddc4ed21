/*
 * Lets a user recover their account ID through SMS verification and request a password reset by
 * email. An SmsVCO controller in TYPE_FIND_MAIL mode handles phone entry and code checking.
 * Through its listener it passes the phone number and SMS code to overridingConfirmButton, which
 * asks the server for the email and shows it in emailTextView. The confirm button separately
 * validates the typed email and sends a reset request under the base class's one-click lock. A
 * listener registered with the base class forwards activity results with request code
 * SmsVCO.REQ_SMS back to the controller.
 */
package com.cydavia.buxi.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetUserEmailRequest;
import com.cydavia.buxi.core.protocol.GetUserEmailResponse;
import com.cydavia.buxi.core.protocol.ResetPasswordRequest;
import com.cydavia.buxi.core.protocol.ResetPasswordResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.SmsVCO;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.ValidityUtil;

import rx.Subscriber;

public class FindIdAndResetPasswordActivity extends BeforeLoginActivity implements View.OnClickListener {
    private static final String TAG = FindIdAndResetPasswordActivity.class.getSimpleName();
    EditText email;
    TextView emailTextView;
    SmsVCO controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // init builds the controller before emailTextView is assigned. This works because the
        // listener reads that field only when a server response arrives, which is after onCreate
        // has returned.
        init();
        this.email = Util.findView(this, R.id.email);

        this.emailTextView = Util.findView(this,R.id.email_tv);
        Util.onClick(this, new int[]{R.id.confirmPassword}, this);
        // ADJUST_PAN pans the window so the focused field stays visible when the soft keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    /**
     * Creates the SMS controller and wires two callbacks: the confirm step of the verification and
     * the forwarding of activity results. Each call replaces the controller and registers one more
     * result listener.
     */
    public void init() {
        controller = new SmsVCO(this, SmsVCO.PHONE_REQUEST_TYPE.TYPE_FIND_MAIL);
        controller.setCountryIso(LocalizationUtil.getCountryIso());
        // The controller calls overridingConfirmButton with the verified phone number, its country
        // and the SMS code. Only the number and the code are put into the request.
        controller.setListener(new SmsVCO.Listener(){
            @Override
            public void overridingConfirmButton(String phoneNo, String phoneCountry, String smsNum) {

                GetUserEmailRequest req = new GetUserEmailRequest();
                req.setPhoneNo(phoneNo);
                req.setSmsNum(smsNum);

                // onError and onCompleted do nothing, so a failed call leaves emailTextView
                // showing whatever it showed before.
                toForeground(getBuxiApi().getUserEmail(req)).subscribe(new Subscriber<GetUserEmailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetUserEmailResponse getUserEmailResponse) {
                        String email = getUserEmailResponse.getEmail();
                        // Result 0 shows the returned email after "ID : ". Results 1 to 4 each
                        // show their own message and clear the label; for example, result 2 shows
                        // find_userid_01 and empties the text. Any other value changes nothing on
                        // screen.
                        switch(getUserEmailResponse.getResult()){
                            case 0:
                                emailTextView.setText("ID : "+email);
                                break;
                            case 1 :
                                showMessage(getString(R.string.find_userid_00));
                                emailTextView.setText("");
                                break;
                            case 2 :
                                showMessage(getString(R.string.find_userid_01));
                                emailTextView.setText("");
                                break;
                            case 3 :
                                showMessage(getString(R.string.find_userid_02));
                                emailTextView.setText("");
                                break;
                            case 4 :
                                showMessage(getString(R.string.find_userid_03));
                                emailTextView.setText("");
                                break;
                        }
                    }
                });
            }
        });

        // Results for activities the controller starts come back to this activity, so this
        // listener hands those with SmsVCO.REQ_SMS back to the controller.
        registerListener(new BaseActivity.AbstractListener(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // result of the country picker started by SmsVCO
                if(requestCode == SmsVCO.REQ_SMS){
                    controller.onResult(resultCode, data);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // confirmPassword is the only id registered with this listener in onCreate.
        if (view.getId() == R.id.confirmPassword) {
            // Each exit from this block calls releaseLock(view): the invalid-email return,
            // onError, and onNext.
            oneClickListener.onClick(view, () -> {
                ResetPasswordRequest req = new ResetPasswordRequest();
                String email = this.email.getText().toString();
                // An email that fails isValidEmail is rejected before any request is made, and the
                // lock is released so the user can correct it and try again.
                if (!ValidityUtil.isValidEmail(email)) {
                    showMessage(R.string.toast_login_emailcheck);
                    oneClickListener.releaseLock(view);
                    return;
                }
                req.setEmail(email);
                toForeground(getBuxiApi().resetPassword(req)).subscribe(new Subscriber<ResetPasswordResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        oneClickListener.releaseLock(view);
                    }

                    @Override
                    public void onNext(ResetPasswordResponse resetPasswordResponse) {
                        oneClickListener.releaseLock(view);
                        // Any nonzero result shows the same message as an invalid email, and zero
                        // reports that the password was sent.
                        if (resetPasswordResponse.getResult() != 0) {
                            showMessage(R.string.toast_login_emailcheck);
                            return;
                        } else if(resetPasswordResponse.getResult() == 0) {
                            showMessage(R.string.toast_login_passwordsend);
                        }
                    }
                });
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the base class cleanup runs.
        controller.onDestroy();
        super.onDestroy();
        finish();
    }

    @Override
    public String getScreenName() {
        // Fixed label that this screen reports as its name.
        return "비밀번호 및 아이디 찾기";
    }

}
