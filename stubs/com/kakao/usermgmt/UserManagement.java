/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.usermgmt.UserManagement of
 * the Kakao SDK v1. There is no Kakao server: me() answers with the account the open stand-in
 * Session was opened for (see com.kakao.auth.KakaoAccountSetting), requestLogout() closes that
 * session. Callbacks are called on the Android main thread.
 */
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.KakaoAccountSetting;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.exception.KakaoException;

public class UserManagement {

    private static final UserManagement INSTANCE = new UserManagement();

    private UserManagement() {
    }

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    /** The profile of the signed-in user; onSessionClosed when no session is open. */
    public void me(final MeV2ResponseCallback callback) {
        final KakaoAccountSetting account = Session.getCurrentSession().getOpenedAccount();
        post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onSessionClosed(new ErrorResult(
                            new KakaoException("the Kakao session is not open")));
                } else {
                    callback.onSuccess(new MeV2Response(account.getId(), account.getNickname(),
                            new UserAccount(account.getEmail())));
                }
            }
        });
    }

    /** Closes the session (open or not) and then calls onCompleteLogout. */
    public void requestLogout(final LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleteLogout();
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
