/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.KakaoAdapter of the
 * Kakao SDK v1: the app's configuration handed to KakaoSDK.init.
 */
package com.kakao.auth;

public abstract class KakaoAdapter {

    public abstract IApplicationConfig getApplicationConfig();

    /** Default settings: every auth type, individual approval. */
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                return AuthType.values();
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
