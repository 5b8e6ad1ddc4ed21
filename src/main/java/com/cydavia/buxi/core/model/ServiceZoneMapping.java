/*
 * Links a serviceCode to a zoneSeq with a status, a zone type, a price rate, an extra fee, a
 * charterModelTypeList string and a startdt-to-enddt window. It has plain accessors only, so
 * nothing checks that startdt precedes enddt or that the rate and fee fall in any range.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class ServiceZoneMapping extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected Long mappingSeq;

    protected String serviceCode;

    protected Long zoneSeq;

    protected Integer statusCode;

    protected Integer zoneType;

    /**
     * priceRate and extraFee are primitive double, unlike the wrapper fields around them. They
     * start at 0.0 and can never be null, so an unset rate cannot be told apart from a real 0.0.
     */
    protected double priceRate;

    protected double extraFee;

    /**
     * Holds the list as one String; no splitting or parsing happens in this class.
     */
    protected String charterModelTypeList;

    protected Date startdt;

    protected Date enddt;

    protected Date regdt;


    public Long getMappingSeq() {
        return mappingSeq;
    }


    public void setMappingSeq(Long value) {
        this.mappingSeq = value;
    }


    public String getServiceCode() {
        return serviceCode;
    }


    public void setServiceCode(String value) {
        this.serviceCode = value;
    }


    public Long getZoneSeq() {
        return zoneSeq;
    }


    public void setZoneSeq(Long value) {
        this.zoneSeq = value;
    }


    public Integer getStatusCode() {
        return statusCode;
    }


    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }


    public Integer getZoneType() {
        return zoneType;
    }


    public void setZoneType(Integer value) {
        this.zoneType = value;
    }


    public double getPriceRate() {
        return priceRate;
    }


    public void setPriceRate(double value) {
        this.priceRate = value;
    }


    public double getExtraFee() {
        return extraFee;
    }


    public void setExtraFee(double value) {
        this.extraFee = value;
    }


    public String getCharterModelTypeList() {
        return charterModelTypeList;
    }


    public void setCharterModelTypeList(String value) {
        this.charterModelTypeList = value;
    }


    public Date getStartdt() {
        return startdt;
    }


    public void setStartdt(Date value) {
        this.startdt = value;
    }


    public Date getEnddt() {
        return enddt;
    }


    public void setEnddt(Date value) {
        this.enddt = value;
    }


    public Date getRegdt() {
        return regdt;
    }


    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
