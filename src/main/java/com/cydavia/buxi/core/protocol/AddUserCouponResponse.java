/*
 * Response to registering a coupon by code, returning the resulting user coupon object, which is
 * null until the setter is called.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserCoupon;

import java.io.Serializable;

public class AddUserCouponResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected UserCoupon userCoupon;
    
	public UserCoupon getUserCoupon() {
		return userCoupon;
	}

	public void setUserCoupon(final UserCoupon userCoupon) {
		this.userCoupon = userCoupon;
	}

}
