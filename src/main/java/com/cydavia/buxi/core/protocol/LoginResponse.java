package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

/**
 * result 0 means logged in, with authToken and userInfo set. Other results mean the account is
 * unknown or the credentials are wrong.
 */
public class LoginResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed; callers unbox it, so the server must always send it.
     */
    protected Integer result;
    protected String authToken;
    protected UserInfo userInfo;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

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
