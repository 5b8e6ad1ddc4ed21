/*
 * Stand-in written for this project (com.cydavia.buxi) for
 * com.kakao.usermgmt.callback.MeV2ResponseCallback of the Kakao SDK v1: receives the result of
 * UserManagement.me on the Android main thread.
 */
package com.kakao.usermgmt.callback;

import android.util.Log;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.MeV2Response;

public abstract class MeV2ResponseCallback {

    /** The session is not open. */
    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onSuccess(MeV2Response result);

    /** Any other failure; by default only logged. */
    public void onFailure(ErrorResult errorResult) {
        Log.w("KakaoUserManagement", "me request failed: " + errorResult);
    }
}
