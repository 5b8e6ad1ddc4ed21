/*
 * Request bean for one page of the user's coupons, holding two optional flags and the page's
 * offset and limit; nothing is validated.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Paged coupon list request. The flags are boxed, so an unset one is left out of the filter.
 */
public class GetUserCouponListRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Boolean isGift;
    protected Boolean isEnable;
    protected Integer offset;
    protected Integer limit;

    /**
     * The is-prefixed getter names follow the field names, giving isIsGift and isIsEnable; both
     * return null when unset.
     */
    public Boolean isIsGift() {
        return isGift;
    }

    public void setIsGift(Boolean value) {
        this.isGift = value;
    }

    public Boolean isIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean value) {
        this.isEnable = value;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer value) {
        this.offset = value;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer value) {
        this.limit = value;
    }

}
