package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

/**
 * result 0 means the password was changed; userInfo then holds the refreshed user.
 */
public class ChangePasswordResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed, so a reply without a result reads null, not zero.
     */
    protected Integer result;
    protected UserInfo userInfo;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

}
