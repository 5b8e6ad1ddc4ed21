/*
 * Response wrapping a single UserCoupon model; the field stays null until the setter is called, so
 * callers check for null before reading it.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserCoupon;

import java.io.Serializable;

public class GetUserCouponResponse extends AbstractResponseType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected UserCoupon userCoupon;


    public UserCoupon getUserCoupon()
    {
        return userCoupon;
    }

    public void setUserCoupon(UserCoupon value)
    {
        this.userCoupon = value;
    }
}
