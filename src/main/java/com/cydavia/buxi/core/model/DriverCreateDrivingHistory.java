/*
 * Records one history entry for a driving. It holds the driving, driver and receipt identifiers,
 * the departure date and timeslot code, the from and to zone sequence values, an estimated arrival
 * time, a status code, a driver-confirmation flag, regdt and two name fields. It extends Entity
 * and only holds values through getters and setters, with no validation and no derived fields.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class DriverCreateDrivingHistory
    extends Entity
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Long historySeq;
    protected String drivingId;
    protected String driverId;
    protected String receiptNo;
    protected Date departureYmd;
    protected Integer timeslotCode;
    /**
     * The from and to zones are separate nullable Long values; nothing stops them from being equal
     * or null.
     */
    protected Long fromZoneSeq;
    protected Long toZoneSeq;
    /**
     * A plain nullable Integer; this class does not fix its unit.
     */
    protected Integer estimatedArrivalTime;
    protected Integer statusCode;
    protected Boolean isConfirmDriver;
    protected Date regdt;
    /**
     * korName and engName are separate Strings, and neither is filled in from the other.
     */
    protected String korName;
    protected String engName;

    public Long getHistorySeq() {
        return historySeq;
    }

    public void setHistorySeq(Long value) {
        this.historySeq = value;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String value) {
        this.driverId = value;
    }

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

    public Integer getEstimatedArrivalTime() {
        return estimatedArrivalTime;
    }

    public void setEstimatedArrivalTime(Integer value) {
        this.estimatedArrivalTime = value;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }

    /**
     * Returns the Boolean wrapper, which is null until it is set; a caller that tests it directly
     * unboxes it and gets a NullPointerException when it is null.
     */
    public Boolean isIsConfirmDriver() {
        return isConfirmDriver;
    }

    public void setIsConfirmDriver(Boolean value) {
        this.isConfirmDriver = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public String getKorName() {
        return korName;
    }

    public void setKorName(String value) {
        this.korName = value;
    }

    public String getEngName() {
        return engName;
    }

    /**
     * Stores the value as given, null included, without trimming.
     */
    public void setEngName(String value) {
        this.engName = value;
    }

}
