/*
 * Carries the reply fields authToken and userInfo on top of the base response type. Both stay null
 * until they are set.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

/**
 * On success authToken and userInfo describe the new account.
 */
public class SignUpResponse
    extends AbstractResponseType
    implements Serializable
{

    /**
     * Uses the same fixed serialVersionUID as the request classes, and each class's stream
     * identity is checked separately.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    protected String authToken;
    protected UserInfo userInfo;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String value) {
        this.authToken = value;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

}
