/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.ISessionCallback of
 * the Kakao SDK v1. The stand-in Session calls it on the Android main thread.
 */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {

    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
