/*
 * Response holding a list of UserCoupon models and an Integer count that is set on its own. The
 * list getter creates an empty ArrayList when the field is null and returns that instance, so
 * callers add coupons to it directly.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserCoupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserCouponListResponse extends AbstractResponseType implements Serializable
{

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected Integer			   totalCnt;
    protected List<UserCoupon>	  userCoupon;

    public Integer getTotalCnt()
    {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt)
    {
        this.totalCnt = totalCnt;
    }

    public List<UserCoupon> getUserCoupon()
    {
        if (userCoupon == null)
        {
            userCoupon = new ArrayList<UserCoupon>();
        }
        return userCoupon;
    }
}
