/*
 * Stand-in written for this project (com.cydavia.buxi) for
 * com.kakao.usermgmt.callback.LogoutResponseCallback of the Kakao SDK v1: told on the Android
 * main thread once UserManagement.requestLogout has closed the session.
 */
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {

    public abstract void onCompleteLogout();
}
