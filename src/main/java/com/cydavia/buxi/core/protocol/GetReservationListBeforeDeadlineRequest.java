/*
 * Holds a departure date and a time slot code for a reservation list request. Both are null until
 * set and are stored without checks, with the Date kept by reference.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetReservationListBeforeDeadlineRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected java.util.Date departureYmd;
    protected Integer timeslotCode;

    public java.util.Date getDepartureYmd() {
        return departureYmd;
    }

    public void setDepartureYmd(java.util.Date value) {
        this.departureYmd = value;
    }

    public Integer getTimeslotCode() {
        return timeslotCode;
    }

    public void setTimeslotCode(Integer value) {
        this.timeslotCode = value;
    }

}
