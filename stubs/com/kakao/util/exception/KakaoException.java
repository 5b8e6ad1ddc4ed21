/*
 * Stand-in written for this project (com.cydavia.buxi) for
 * com.kakao.util.exception.KakaoException of the Kakao SDK v1: why a session could not open.
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

    public KakaoException(String message) {
        super(message);
    }
}
