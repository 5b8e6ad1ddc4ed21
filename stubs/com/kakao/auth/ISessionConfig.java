/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.ISessionConfig of the
 * Kakao SDK v1: session settings. The stand-in Session uses getAuthTypes() to refuse auth types
 * the app did not allow; the other settings concern the real login screens and are only kept.
 */
package com.kakao.auth;

public interface ISessionConfig {

    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSecureMode();

    ApprovalType getApprovalType();

    boolean isSaveFormData();
}
