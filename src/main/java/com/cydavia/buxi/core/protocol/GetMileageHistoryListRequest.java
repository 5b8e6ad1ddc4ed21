package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Paged request: offset is the index of the first entry and limit the page size.
 */
public class GetMileageHistoryListRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer offset;
    protected Integer limit;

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
