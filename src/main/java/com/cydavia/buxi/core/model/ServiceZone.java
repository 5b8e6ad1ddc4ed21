/*
 * Holds one zone: zoneSeq, zoneName, shorten, a zoneCoord string, an airport flag, regdt and
 * moddt, with plain accessors on top of Entity.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class ServiceZone extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected Long zoneSeq;

    protected String zoneName;

    protected String shorten;

    /**
     * The coordinate data stays a raw String; nothing here parses it or checks its shape.
     */
    protected String zoneCoord;

    protected Boolean isAirport;

    protected Date regdt;

    protected Date moddt;


    public Long getZoneSeq() {
        return zoneSeq;
    }


    public void setZoneSeq(Long value) {
        this.zoneSeq = value;
    }


    public String getZoneName() {
        return zoneName;
    }


    public void setZoneName(String value) {
        this.zoneName = value;
    }


    public String getShorten() {
        return shorten;
    }


    public void setShorten(String value) {
        this.shorten = value;
    }


    public String getZoneCoord() {
        return zoneCoord;
    }


    public void setZoneCoord(String value) {
        this.zoneCoord = value;
    }


    /**
     * Returns a Boolean that is null until set, so unboxing it in a condition throws
     * NullPointerException rather than reading false.
     */
    public Boolean isIsAirport() {
        return isAirport;
    }


    public void setIsAirport(Boolean value) {
        this.isAirport = value;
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
