/*
 * Response returning UserCoupon entries with a totalCnt that is set separately. The list starts
 * null and becomes an empty ArrayList on the first getUserCoupon call, which is also the only way
 * to add entries.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserCoupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftCouponResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<UserCoupon> userCoupon;
    protected Integer totalCnt;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer value) {
        this.totalCnt = value;
    }

    public List<UserCoupon> getUserCoupon() {
        if (userCoupon == null) {
            userCoupon = new ArrayList<UserCoupon>();
        }
        return this.userCoupon;
    }

}
