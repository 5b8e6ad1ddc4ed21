/*
 * Response that returns a UserInfo besides AbstractResponseType's fields. The setter keeps the
 * given reference as it is, and the field is null until set.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

public class SetUserInfoResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

}
