/*
 * Holds one schedule row: a departureYmd date, a timeslot code, from and to zone identifiers, and
 * regdt. All of these are nullable wrapper or Date values with plain accessors on top of Entity.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class ReservationSchedule extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected Long scheduleSeq;

    protected Date departureYmd;

    /**
     * Integer rather than int, so an unset timeslot reads as null, and unboxing it into an int
     * throws NullPointerException.
     */
    protected Integer departureTimeslotCode;

    protected Long fromZoneSeq;

    protected Long toZoneSeq;

    protected Date regdt;


    public Long getScheduleSeq() {
        return scheduleSeq;
    }


    public void setScheduleSeq(Long value) {
        this.scheduleSeq = value;
    }


    public Date getDepartureYmd() {
        return departureYmd;
    }


    /**
     * A java.util.Date always carries a time of day as well, and nothing here truncates it, so two
     * values for the same day can differ in their time part.
     */
    public void setDepartureYmd(Date value) {
        this.departureYmd = value;
    }


    public Integer getDepartureTimeslotCode() {
        return departureTimeslotCode;
    }


    public void setDepartureTimeslotCode(Integer value) {
        this.departureTimeslotCode = value;
    }


    public Long getFromZoneSeq() {
        return fromZoneSeq;
    }


    public void setFromZoneSeq(Long value) {
        this.fromZoneSeq = value;
    }


    public Long getToZoneSeq() {
        return toZoneSeq;
    }


    public void setToZoneSeq(Long value) {
        this.toZoneSeq = value;
    }


    public Date getRegdt() {
        return regdt;
    }


    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
