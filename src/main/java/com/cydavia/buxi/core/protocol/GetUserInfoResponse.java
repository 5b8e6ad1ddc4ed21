/*
 * Reply that carries the user's UserInfo next to the shared code and message; the field is a plain
 * reference, set and returned as is.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

public class GetUserInfoResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Null unless the server sets it.
     */
    protected UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

}
