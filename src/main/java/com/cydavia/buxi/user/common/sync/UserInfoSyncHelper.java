/*
 * Fetches the current user's info from the server and hands it to UserInfoDO.save, first logging
 * the API client's user id.
 */
package com.cydavia.buxi.user.common.sync;

import com.activeandroid.util.Log;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.common.database.UserInfoDO;

import rx.Subscriber;

public class UserInfoSyncHelper {

    private static final String TAG = "UserInfoSyncHelper";

    public static void execute(BuxiApi buxiApi) {
        Log.d(TAG, "UserInfoSyncHelper => " + buxiApi.getUserId());
        buxiApi.getUserInfo(new GetUserInfoRequest()).subscribe(new Subscriber<GetUserInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the locally stored user info keeps its last value.
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(GetUserInfoResponse response) {
                // Only a received response changes the stored user info here; the whole info
                // object from the response is passed to save.
                UserInfoDO.save(response.getUserInfo());
            }
        });
    }
}
