/*
 * Splash and sign-in entry screen. onCreate builds a full-screen layout and routes the sign-in
 * buttons to onClick. onResume checks Google Play Services when the Play Store package is
 * installed, then calls init. init runs the maintenance check; its callback runs the master data
 * update, which in turn fires two independent requests, service info and locale.
 * ServiceInfoSubscriber and LocaleSubscriber handle those on the main thread and read this
 * activity's package-visible views and TAG. Clicks start email, Facebook or Kakao login, or open
 * the terms screen; a RESULT_OK from that screen continues email registration in onActivityResult.
 */
package com.cydavia.buxi.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetLocaleRequest;
import com.cydavia.buxi.core.protocol.GetServiceInfoRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.account.EmailVerifyActivity;
import com.cydavia.buxi.user.account.PhoneVerifyActivity;
import com.cydavia.buxi.user.account.TermsActivity;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.maintenace.MaintenanceHandler;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.domain.marketing.LoginEvent;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;

public class StartupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code for the terms screen opened by the register button, matched in
     * onActivityResult.
     */
    private static final int REQ_EMAIL_REGISTER = 1;

    /**
     * Package-visible so ServiceInfoSubscriber can switch logos and reveal the sign-in buttons
     * once the startup requests return.
     */
    View startup_logo, startup_logo_new;
    TextView copyright;
    LinearLayout login, register, facebook, kakao;
    TextView guest;
    /**
     * Keeps the maintenance check and startup requests to at most once per activity instance,
     * although onResume calls init on every resume.
     */
    boolean isInitCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // FULL SCREEN
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        startup_logo = Util.findView(this, R.id.startup_logo);
        startup_logo_new = Util.findView(this, R.id.startup_logo_new);
        copyright = Util.findView(this, R.id.startup_copyright);

        login = Util.findView(this, R.id.startup_login);
        register = Util.findView(this, R.id.startup_register);
        facebook = Util.findView(this, R.id.startup_facebook);
        kakao = Util.findView(this, R.id.startup_kakao);
        guest = Util.findView(this, R.id.startup_guest);

        // %04d pads the current year to four digits.
        copyright.setText(String.format("@ %04d BUXI. All rights reserved", Calendar.getInstance().get(Calendar.YEAR)));

        Util.onClick(this, new int[]{
                R.id.startup_login,
                R.id.startup_register,
                R.id.startup_facebook,
                R.id.startup_kakao,
                 R.id.startup_guest
        }, this);

        Log.d("fdfdfdzz", "fdfdfdfd");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Play Services is checked only when the Play Store package is installed; without it, init
        // runs directly.
        if(Util.isPackageInstalled(getContext(), "com.android.vending")) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(getContext());
            // If Play Services is not ready, the error dialog is shown and init is skipped; a
            // later onResume checks again.
            if (resultCode != ConnectionResult.SUCCESS) {
                Dialog errorDialog = apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                errorDialog.show();
                return;
            } else {
                apiAvailability.makeGooglePlayServicesAvailable(getActivity());
            }
        }
        // init
        init();
    }

    public void init() {
        if(!isInitCalled) {
            Log.d("hereccome", "f");
            StartupActivity activity = this;
            // proceed runs only from the maintenance check's callback, so the startup requests
            // wait for that check. The flag is set as soon as check returns, not inside the
            // callback, so another resume cannot start a second check while the first is pending.
            MaintenanceHandler.getInstance(this).check(() -> activity.proceed());
            isInitCalled = true;
        }
    }

    private void proceed() {

        // The callback can arrive after the activity has begun finishing; in that case nothing is
        // loaded.
        if(isFinishing()) return;
        showLoading();
        // The master data update runs first. Both requests start only in its completion callback,
        // after loading is hidden. The two requests are independent, so either response may arrive
        // first.
        MasterUpdateHandler.execute(getBuxiApi(), true,
                () -> {
                    hideLoading();
                    toForeground(getBuxiApi().getServiceInfo(new GetServiceInfoRequest()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServiceInfoSubscriber(this));
                    toForeground(getBuxiApi().getLocale(new GetLocaleRequest()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LocaleSubscriber(this));
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startup_login:
                // MainActivity opens and the EMAIL event is published only when the account future
                // was not cancelled.
                BuxiAccount.emailLogin(getActivity(), true, null, future -> {
                    if(!future.isCancelled()) {
                        MainActivity.start(getActivity(), true);
                        AppRegistry.INSTANCE.getEventBus().publish(new LoginEvent(LoginEvent.Type.EMAIL));
                    }
                });
                break;
            case R.id.startup_register:
                // Opens the terms screen with isViewMode false; its RESULT_OK starts email
                // registration in onActivityResult.
                Util.newActivity(getContext(), TermsActivity.class)
                        .arg(new BundleBuilder().put("isViewMode", false))
                        .startForResult(REQ_EMAIL_REGISTER);
                break;
            case R.id.startup_facebook:
                // Logs out any existing Facebook session before starting a fresh Facebook login.
                LoginManager.getInstance().logOut();
                BuxiAccount.facebookLogin(getActivity(), true, null, future -> {
                    if(!future.isCancelled()) {
                        // An unverified phone sends the user to PhoneVerifyActivity and closes
                        // this screen. A verified phone opens MainActivity without finishing here.
                        // The FACEBOOK event is published in both cases.
                        if(!UserInfoDO.findByUserId(BuxiAccount.getUserId(getContext())).getIsVerifiedPhone()) {
                            Util.newActivity(getContext(), PhoneVerifyActivity.class).start();
                            finish();
                        } else {
                            MainActivity.start(getContext(), true);
                        }
                        AppRegistry.INSTANCE.getEventBus().publish(new LoginEvent(LoginEvent.Type.FACEBOOK));
                    }
                });

                break;
            case R.id.startup_kakao:
                // Kakao login starts only after the Kakao logout completes, so each attempt begins
                // signed out.
                UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                    @Override
                    public void onCompleteLogout() {
                        BuxiAccount.kakaoLogin(getActivity(), true, null, future -> {
                            if(!future.isCancelled()) {
                                UserInfoDO uido = UserInfoDO.findByUserId(BuxiAccount.getUserId(getContext()));
                                // With no local user info for the new user id, the app is cleared
                                // and no KAKAO event is published.
                                if (uido == null)
                                {
                                    App.clear(App.currentActivity());
                                    return;
                                }
                                if(!uido.getIsVerifiedPhone()) {
                                    Util.newActivity(getContext(), PhoneVerifyActivity.class).start();
                                    finish();
                                } else {
                                    MainActivity.start(getContext(), true);
                                }
                                AppRegistry.INSTANCE.getEventBus().publish(new LoginEvent(LoginEvent.Type.KAKAO));
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_EMAIL_REGISTER:
                if(resultCode == RESULT_OK) {
                    // Registration runs only when the terms screen returned RESULT_OK. If it is
                    // not cancelled, email verification opens and this screen finishes.
                    BuxiAccount.registerByEmail(getActivity(), true, null, future -> {
                        if(!future.isCancelled()) {
                            Util.newActivity(getContext(), EmailVerifyActivity.class).start();
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "초기화면";
    }
}
