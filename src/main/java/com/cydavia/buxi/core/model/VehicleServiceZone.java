/*
 * Pairs a vehicle id with a from-zone and a to-zone sequence, plus its own key and a regdt date,
 * as a serializable bean with plain accessors.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class VehicleServiceZone extends Entity implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected Long vehicleServiceZoneSeq;
    protected String vehicleId;
    /**
     * The from and to values are separate, with no check that they differ or are set together, so
     * either may be null.
     */
    protected Long fromZoneSeq;
    protected Long toZoneSeq;
    protected Date regdt;

    public Long getVehicleServiceZoneSeq() {
        return vehicleServiceZoneSeq;
    }

    public void setVehicleServiceZoneSeq(Long value) {
        this.vehicleServiceZoneSeq = value;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String value) {
        this.vehicleId = value;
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

    /**
     * Stores the caller's Date instance itself, so later changes to that Date show here.
     */
    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
