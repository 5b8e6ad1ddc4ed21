/*
 * Records one user action: a historySeq identifier, the userId, an actionType code, actionValue
 * and actionDetails strings, and regdt, with plain accessors on top of Entity.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class UserActionHistory extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected Long historySeq;

    protected String userId;

    /**
     * No range check is done here, so any int or null is accepted as the action type.
     */
    protected Integer actionType;

    protected String actionValue;

    protected String actionDetails;

    protected Date regdt;


    public Long getHistorySeq() {
        return historySeq;
    }


    public void setHistorySeq(Long value) {
        this.historySeq = value;
    }


    public String getUserId() {
        return userId;
    }


    public void setUserId(String value) {
        this.userId = value;
    }


    public Integer getActionType() {
        return actionType;
    }


    public void setActionType(Integer value) {
        this.actionType = value;
    }


    public String getActionValue() {
        return actionValue;
    }


    public void setActionValue(String value) {
        this.actionValue = value;
    }


    public String getActionDetails() {
        return actionDetails;
    }


    public void setActionDetails(String value) {
        this.actionDetails = value;
    }


    public Date getRegdt() {
        return regdt;
    }


    /**
     * Stores the caller's Date itself rather than a copy, so mutating that Date afterwards changes
     * the recorded value.
     */
    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
