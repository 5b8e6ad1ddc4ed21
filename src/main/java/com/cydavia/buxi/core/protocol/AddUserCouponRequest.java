/*
 * Registers a coupon for the user by its code string, along with the inherited app and user
 * fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddUserCouponRequest
		extends AbstractRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected String couponCode;

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(final String couponCode) {
		this.couponCode = couponCode;
	}
}
