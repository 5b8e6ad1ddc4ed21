/*
 * Describes a virtual driving: its own id, a vehicle and driver, two partner sequences, a group
 * code and a departure date with a from and to timeslot. It also holds zone sequences, departure
 * and destination labels with coordinates and distances, a status code, a drivingId and two dates.
 * It is a serializable bean of nullable fields with a getter and setter each, and no field is
 * derived from another. Values that describe the same thing, such as a zone and its coordinates,
 * stay consistent only if whoever sets them keeps them so.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class VirtualDrivingInfo extends Entity implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected String virtualDrivingId;
    protected String vehicleId;
    /**
     * driverName is stored beside driverId rather than computed from it, so nothing here keeps the
     * two in step.
     */
    protected String driverId;
    protected String driverName;
    /**
     * partnerSeq and driverPartnerSeq are separate values that may differ, and the class never
     * compares them.
     */
    protected Long partnerSeq;
    protected Long driverPartnerSeq;
    protected String groupCode;
    /**
     * A full Date, so any time-of-day part is kept as given, and nothing here truncates it.
     */
    protected Date departureYmd;
    /**
     * The two timeslot bounds are plain Integers, with no check that from is not after to.
     */
    protected Integer departureTimeslotFrom;
    protected Integer departureTimeslotTo;
    protected Long fromZoneSeq;
    protected Long toZoneSeq;
    protected String departure;
    protected String destination;
    /**
     * Each coordinate is held as a single String rather than as a CoordinateType, so parsing its
     * format is left to the callers.
     */
    protected String departureCoord;
    protected String destinationCoord;
    /**
     * Integer distances read null when unset, and unboxing null throws NullPointerException.
     */
    protected Integer departureDistance;
    protected Integer destinationDistance;
    protected Integer statusCode;
    /**
     * Null until set, and nothing in this class links it to virtualDrivingId.
     */
    protected String drivingId;
    protected Date regdt;
    protected Date moddt;

    public String getVirtualDrivingId() {
        return virtualDrivingId;
    }

    public void setVirtualDrivingId(String value) {
        this.virtualDrivingId = value;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String value) {
        this.vehicleId = value;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String value) {
        this.driverId = value;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String value) {
        this.driverName = value;
    }

    public Long getPartnerSeq() {
        return partnerSeq;
    }

    public void setPartnerSeq(Long value) {
        this.partnerSeq = value;
    }

    public Long getDriverPartnerSeq() {
        return driverPartnerSeq;
    }

    public void setDriverPartnerSeq(Long value) {
        this.driverPartnerSeq = value;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String value) {
        this.groupCode = value;
    }

    public Date getDepartureYmd() {
        return departureYmd;
    }

    public void setDepartureYmd(Date value) {
        this.departureYmd = value;
    }

    public Integer getDepartureTimeslotFrom() {
        return departureTimeslotFrom;
    }

    public void setDepartureTimeslotFrom(Integer value) {
        this.departureTimeslotFrom = value;
    }

    public Integer getDepartureTimeslotTo() {
        return departureTimeslotTo;
    }

    public void setDepartureTimeslotTo(Integer value) {
        this.departureTimeslotTo = value;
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

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String value) {
        this.departure = value;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String value) {
        this.destination = value;
    }

    public String getDepartureCoord() {
        return departureCoord;
    }

    public void setDepartureCoord(String value) {
        this.departureCoord = value;
    }

    public String getDestinationCoord() {
        return destinationCoord;
    }

    public void setDestinationCoord(String value) {
        this.destinationCoord = value;
    }

    public Integer getDepartureDistance() {
        return departureDistance;
    }

    public void setDepartureDistance(Integer value) {
        this.departureDistance = value;
    }

    public Integer getDestinationDistance() {
        return destinationDistance;
    }

    public void setDestinationDistance(Integer value) {
        this.destinationDistance = value;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public Date getModdt() {
        return moddt;
    }

    public void setModdt(Date value) {
        this.moddt = value;
    }

}
