/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.AuthType of the Kakao
 * SDK v1 (login): which way a session is opened. The stand-in Session opens every allowed type
 * the same way, from the "kakao.account" system property.
 */
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
