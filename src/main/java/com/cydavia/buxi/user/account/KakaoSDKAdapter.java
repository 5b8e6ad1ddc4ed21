/*
 * Supplies the Kakao SDK with its configuration: the application context taken from App, and
 * session settings. Those settings allow only KAKAO_LOGIN_ALL, turn off the webview timer and
 * secure mode, use individual approval, and save form data. KaKaoLoginActivity opens its session
 * with the same auth type.
 */
package com.cydavia.buxi.user.account;

import android.content.Context;

import com.cydavia.buxi.user.App;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

public class KakaoSDKAdapter extends KakaoAdapter {

    IApplicationConfig config = new IApplicationConfig() {
        @Override
        public Context getApplicationContext() {
            return App.getContext();
        }
    };
    AuthType authTypes[] = new AuthType[]{AuthType.KAKAO_LOGIN_ALL};

    @Override
    public IApplicationConfig getApplicationConfig() {
        return config;
    }

    @Override
    public ISessionConfig getSessionConfig() {

        // Each call builds a new ISessionConfig, but every one of them returns the same shared
        // authTypes array.
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                return authTypes;
            }

            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }

            @Override
            public boolean isSecureMode() {
                return false;
            }

            @Override
            public ApprovalType getApprovalType() {
                return ApprovalType.INDIVIDUAL;
            }

            @Override
            public boolean isSaveFormData() {
                return true;
            }

        };
    }
}
