/*
 * Stand-in written for this project (com.cydavia.buxi) for
 * com.kakao.auth.authorization.accesstoken.AccessToken of the Kakao SDK v1: the token of an open
 * stand-in Session (made up locally; there is no Kakao server).
 */
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
