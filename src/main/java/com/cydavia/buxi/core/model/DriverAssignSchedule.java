/*
 * Describes one assignment of a driver ID to a vehicle ID over a span, given by a start date with
 * a timeslot code and an end date with a timeslot code, plus a scheduleSeq and regdt. It extends
 * Entity and only stores values. Nothing checks that the start of the span comes before its end,
 * or that the IDs exist.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class DriverAssignSchedule
    extends Entity
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Long scheduleSeq;
    protected String driverId;
    protected String vehicleId;
    protected Date fromScheduleYmd;
    /**
     * The timeslot codes are nullable Integer values, stored apart from their dates and with no
     * range check.
     */
    protected Integer fromTimeslotCode;
    protected Date toScheduleYmd;
    protected Integer toTimeslotCode;
    protected Date regdt;

    public Long getScheduleSeq() {
        return scheduleSeq;
    }

    public void setScheduleSeq(Long value) {
        this.scheduleSeq = value;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String value) {
        this.driverId = value;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String value) {
        this.vehicleId = value;
    }

    public Date getFromScheduleYmd() {
        return fromScheduleYmd;
    }

    /**
     * Keeps the caller's Date object, so later changes to it also change this schedule.
     */
    public void setFromScheduleYmd(Date value) {
        this.fromScheduleYmd = value;
    }

    public Integer getFromTimeslotCode() {
        return fromTimeslotCode;
    }

    public void setFromTimeslotCode(Integer value) {
        this.fromTimeslotCode = value;
    }

    public Date getToScheduleYmd() {
        return toScheduleYmd;
    }

    public void setToScheduleYmd(Date value) {
        this.toScheduleYmd = value;
    }

    public Integer getToTimeslotCode() {
        return toTimeslotCode;
    }

    public void setToTimeslotCode(Integer value) {
        this.toTimeslotCode = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
