/*
 * Request that carries one coupon code on top of the AbstractRequestType fields, through a plain
 * getter and setter pair with no checks.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class RemoveUserCouponRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Stays null until setCouponCode is called; any string is accepted as is.
     */
    protected String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String value) {
        this.couponCode = value;
    }

}
