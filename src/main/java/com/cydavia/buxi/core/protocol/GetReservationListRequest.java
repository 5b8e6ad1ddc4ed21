/*
 * Plain paged filter bean: its three boxed fields start null and are stored exactly as set, with
 * no check that offset or limit is non-negative.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Paged request for the user's reservations. isFinished true asks for past ones.
 */
public class GetReservationListRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Boolean isFinished;
    protected Integer offset;
    protected Integer limit;

    /**
     * Named isIsFinished because the field itself is isFinished; it returns the boxed value, so an
     * unset flag reads null, not false.
     */
    public Boolean isIsFinished() {
        return isFinished;
    }

    public void setIsFinished(Boolean value) {
        this.isFinished = value;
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
