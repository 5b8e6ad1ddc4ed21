/*
 * Popup that shows the address a verification email went to and, on confirm, asks the server for
 * the user's current info. A verified email saves the info locally, posts an AccountChangedEvent
 * and closes the popup. An unverified one shows a prompt and sends the verification email again to
 * the shown address. OneClickListener locks the confirm button while a request is in flight, and
 * every response path releases it.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.core.protocol.SendVerifyEmailRequest;
import com.cydavia.buxi.core.protocol.SendVerifyEmailResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.AccountChangedEvent;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class EmailSentPopup extends BasePopupActivity implements View.OnClickListener {

    TextView mEmail;
    public static final String ARG_EMAIL = "ARG_EMAIL";
    String argEmail;
    UserInfoDO userInfoDO;
    /**
     * Locks the clicked view until releaseLock, so repeated taps do not fire overlapping requests.
     */
    OneClickListener oneClickListener = new OneClickListener();

    public void init() {
        mEmail.setText(argEmail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; with no ARG_EMAIL extra the shown address is the empty
        // string.
        this.argEmail = Util.hasArg(this, ARG_EMAIL) ? Util.getStringArg(this, ARG_EMAIL) : "";
        super.onCreate(savedInstanceState);
        mEmail = Util.findView(this, R.id.email);
        Util.onClick(this, R.id.confirm, this);
        init();
    }

    @Override
    public void onClick(View v) {
        oneClickListener.onClick(v, () -> {
            GetUserInfoRequest req = new GetUserInfoRequest();
            toForeground(getBuxiApi().getUserInfo(req))
                    .subscribe(new Subscriber<GetUserInfoResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Releasing on error lets the user tap confirm again.
                            oneClickListener.releaseLock(v);
                        }

                        @Override
                        public void onNext(GetUserInfoResponse resp) {
                            // Released before any branch below, so the button is usable again even
                            // while the resend request is running.
                            oneClickListener.releaseLock(v);
                            // A missing local account makes the response irrelevant and only shows
                            // the invalid-usage message.
                            if (BuxiAccount.getUserInfo(getContext()) == null) {
                                showMessage(R.string.toast_invalid_usage);
                            } else if (resp != null && resp.getUserInfo() != null && resp.getUserInfo().isIsVerifiedEmail() != null) {
                                if (resp.getUserInfo().isIsVerifiedEmail()) {
                                    // The server's info replaces the stored user, and the event
                                    // carries the saved object to listeners before the popup
                                    // closes.
                                    userInfoDO = UserInfoDO.save(resp.getUserInfo());
                                    EventBus.getDefault().post(new AccountChangedEvent(userInfoDO, false, false));
                                    finish();
                                } else {
                                    showMessage(R.string.xml_login_email_03);

                                    SendVerifyEmailRequest req = new SendVerifyEmailRequest();
                                    // The resend goes to the address displayed in the popup, not
                                    // to the one returned by the server.
                                    req.setEmail(mEmail.getText().toString());
                                    toForeground(getBuxiApi().sendVerifyEmail(req))
                                            .subscribe(new Subscriber<SendVerifyEmailResponse>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    oneClickListener.releaseLock(v);
                                                }

                                                @Override
                                                public void onNext(SendVerifyEmailResponse sendVerifyEmailResponse) {

                                                }
                                            });
                                }
                            } else {
                                // Reached when the response, its user info or the verified flag is
                                // null.
                                showMessage(R.string.toast_network_102);
                            }
                        }
                    });
        });
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_emailauth);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_email_sent;
    }

    @Override
    public String getScreenName() {
        return "이메일확인요청팝업";
    }

}
