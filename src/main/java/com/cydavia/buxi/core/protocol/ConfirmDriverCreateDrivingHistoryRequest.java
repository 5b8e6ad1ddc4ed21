/*
 * Identifies one history record to confirm by its Long historySeq, which is null until
 * setHistorySeq is called and has no range check.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class ConfirmDriverCreateDrivingHistoryRequest extends AbstractRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Long historySeq;

    public Long getHistorySeq() {
        return historySeq;
    }

    public void setHistorySeq(Long value) {
        this.historySeq = value;
    }

}
