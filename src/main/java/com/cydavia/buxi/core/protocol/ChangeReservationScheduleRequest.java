/*
 * Carries a reservation's receipt number together with a new departure date and timeslot code as a
 * serializable request on the external request base type. It holds no logic, and every field stays
 * null until its setter is called.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.Date;

public class ChangeReservationScheduleRequest extends AbstractExternalRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String receiptNo;
    protected Date departureYmd;
    protected Integer timeslotCode;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

    public Date getDepartureYmd() {
        return departureYmd;
    }

    public void setDepartureYmd(Date value) {
        this.departureYmd = value;
    }

    public Integer getTimeslotCode() {
        return timeslotCode;
    }

    public void setTimeslotCode(Integer value) {
        this.timeslotCode = value;
    }

}
