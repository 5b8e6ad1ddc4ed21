/*
 * Holds one service's code, type, per-language names, location text, detail text and dates as
 * plain fields, each read and written directly by its getter and setter. No method parses
 * placeMcoord or serviceDetailInfoXml, so callers do that themselves.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One airport service. placeMcoord is a GeoJSON geometry as text whose first coordinate is the
 * service point.
 */
public class ServiceInfo
    extends Entity
    implements Serializable
{

    /**
     * Fixed version id; changing it breaks deserialization of earlier serialized instances.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Plain string; nothing here checks it for null or empty.
     */
    protected String serviceCode;
    /**
     * Boxed; AirportInfoDO unboxes it, so it must be sent.
     */
    protected Integer serviceType;
    /**
     * Korean name.
     */
    protected String serviceName;
    /**
     * Each language name is a separate field and may be null on its own, independently of
     * serviceName.
     */
    protected String serviceNameEn;
    protected String serviceNameJa;
    protected String serviceNameZhRcn;
    protected String serviceNameZhRtw;
    protected String placeMcoord;
    /**
     * Kept as raw text and returned unchanged; nothing in this class reads its contents.
     */
    protected String serviceDetailInfoXml;
    /**
     * Dates held by reference; the getters return the stored instances, so changing a returned
     * Date changes this object.
     */
    protected Date regdt;
    protected Date moddt;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    /**
     * Returns the boxed value, which is null when the server omitted it.
     */
    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer value) {
        this.serviceType = value;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String value) {
        this.serviceName = value;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public void setServiceNameEn(String value) {
        this.serviceNameEn = value;
    }

    public String getServiceNameJa() {
        return serviceNameJa;
    }

    public void setServiceNameJa(String value) {
        this.serviceNameJa = value;
    }

    public String getServiceNameZhRcn() {
        return serviceNameZhRcn;
    }

    public void setServiceNameZhRcn(String value) {
        this.serviceNameZhRcn = value;
    }

    public String getServiceNameZhRtw() {
        return serviceNameZhRtw;
    }

    public void setServiceNameZhRtw(String value) {
        this.serviceNameZhRtw = value;
    }

    public String getPlaceMcoord() {
        return placeMcoord;
    }

    public void setPlaceMcoord(String value) {
        this.placeMcoord = value;
    }

    public String getServiceDetailInfoXml() {
        return serviceDetailInfoXml;
    }

    public void setServiceDetailInfoXml(String value) {
        this.serviceDetailInfoXml = value;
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
