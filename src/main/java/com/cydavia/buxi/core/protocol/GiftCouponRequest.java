/*
 * Request carrying one couponCode string; nothing is validated here, so a null or empty code
 * passes through as set.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GiftCouponRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String value) {
        this.couponCode = value;
    }

}
