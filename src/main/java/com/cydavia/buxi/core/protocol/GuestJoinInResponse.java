/*
 * Response returning one com.cydavia.buxi.core.model.UserInfo, the model class and not the nested
 * UserInfo in PassengerType; it stays null until setUserInfo is called.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

public class GuestJoinInResponse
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
