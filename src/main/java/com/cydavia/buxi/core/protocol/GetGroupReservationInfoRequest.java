/*
 * Carries the keys of a group reservation lookup: a departure date, a time slot code and a group
 * code, each stored as given without checks.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetGroupReservationInfoRequest extends AbstractRequestType implements Serializable {

    private final static long serialVersionUID = -6026937020915831338L;
    protected java.util.Date departureYmd;
    protected Integer timeslotCode;
    protected String groupCode;

    public java.util.Date getDepartureYmd() {
        return departureYmd;
    }

    /**
     * Keeps the caller's Date by reference, so later changes to that object show up in the
     * request.
     */
    public void setDepartureYmd(java.util.Date value) {
        this.departureYmd = value;
    }

    public Integer getTimeslotCode() {
        return timeslotCode;
    }

    public void setTimeslotCode(Integer value) {
        this.timeslotCode = value;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String value) {
        this.groupCode = value;
    }

}
