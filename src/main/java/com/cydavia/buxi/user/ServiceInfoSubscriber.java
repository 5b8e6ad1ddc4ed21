/*
 * Handles the service-info response during startup. It marks every stored airport invisible, saves
 * each returned ServiceInfo, queues push-registration work, and then either logs the user in
 * automatically or reveals the sign-in buttons. The same login-or-buttons step also runs on error,
 * so a failed request still lets the user continue. Automatic login needs both a current account
 * and its stored user info; it then waits one second, publishes a LoginEvent, opens MainActivity
 * and finishes the startup activity.
 */
package com.cydavia.buxi.user;

import android.accounts.Account;
import android.os.Handler;
import android.view.View;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.model.ServiceInfo;
import com.cydavia.buxi.core.protocol.GetServiceInfoResponse;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.fcm.RegistrationIntentService;
import com.cydavia.buxi.user.domain.marketing.LoginEvent;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

class ServiceInfoSubscriber extends Subscriber<GetServiceInfoResponse> {
    final StartupActivity activity;

    ServiceInfoSubscriber(StartupActivity startupActivity) {
        activity = startupActivity;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
        LogUtil.e(activity.TAG, e);
        showLoginOrAutoLogin();
    }

    @Override
    public void onNext(GetServiceInfoResponse response) {

        List<ServiceInfo> infos = response.getServiceInfo();

        // Runs before the saves below, so any airport absent from this response keeps the
        // invisible mark set here.
        AirportInfoDO.markInvisibleAll();

        for (ServiceInfo info : infos)
            AirportInfoDO.save(info);

        RegistrationIntentService.enqueueWork(
                activity.getApplicationContext()
        );

        showLoginOrAutoLogin();
    }

    private void showLoginOrAutoLogin() {
        // 자동 로그인
        Account account = BuxiAccount.getCurrentAccount(activity);
        if(account != null) {

            UserInfoDO userInfo = BuxiAccount.getUserInfo(App.getContext(), account);

            if(userInfo != null) {
                // new Handler() binds to the calling thread's Looper, which is the main thread
                // because the subscription observes on AndroidSchedulers.mainThread(); the splash
                // stays up for the 1000 ms delay.
                new Handler().postDelayed(() -> {
                    publishAppStartWithLoginEvent(userInfo);
                    MainActivity.start(App.currentActivity(), false, AppRegistry.startupContractService.getForceBusinessCode() != null);
                    activity.finish();
                }, 1000);
                // Returning here keeps the sign-in buttons hidden on the automatic login path.
                return;
            }
            else {
                // An account with no stored user info is cleared through App.clear, then control
                // falls through to show the manual sign-in options.
                App.clear(App.currentActivity());
            }
        }

        // Swaps the new logo for the plain one and reveals the four sign-in options; the guest
        // view's visibility is not changed here.
        activity.startup_logo_new.setVisibility(View.GONE);
        activity.startup_logo.setVisibility(View.VISIBLE);

        activity.login.setVisibility(View.VISIBLE);
        activity.register.setVisibility(View.VISIBLE);
        activity.facebook.setVisibility(View.VISIBLE);
        activity.kakao.setVisibility(View.VISIBLE);
    }

    private void publishAppStartWithLoginEvent(UserInfoDO userInfo) {
        List<Map<String, Object>> userSocials = userInfo.getUserSocial();
        // Example: loginType 2 whose first social entry has socialCode 1 publishes FACEBOOK, and
        // socialCode 4 publishes KAKAO; any other socialCode publishes nothing. Any other
        // loginType, or an empty social list, publishes EMAIL.
        if(userInfo.getLoginType() == 2 && userSocials.size() > 0) {
            // Only the first social entry is read, and its socialCode value must be an Integer or
            // the cast throws.
            int socialCode = ((Integer)userSocials.get(0).get("socialCode")).intValue();
            switch (socialCode) {
                case 1:
                    AppRegistry.INSTANCE.getEventBus().publish(new LoginEvent(LoginEvent.Type.FACEBOOK));
                    break;
                case 4:
                    AppRegistry.INSTANCE.getEventBus().publish(new LoginEvent(LoginEvent.Type.KAKAO));
                    break;
            }
        } else {
            AppRegistry.INSTANCE.getEventBus().publish(new LoginEvent(LoginEvent.Type.EMAIL));
        }
        return;
    }
}
