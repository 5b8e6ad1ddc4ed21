/*
 * Holds one request record: a reqSeq identifier, a requestCoord string and regdt, with plain
 * accessors on top of Entity.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class ServiceRequestZone extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected Long reqSeq;

    /**
     * The coordinates are kept as one String; no parsing or format check happens here.
     */
    protected String requestCoord;

    protected Date regdt;


    public Long getReqSeq() {
        return reqSeq;
    }


    public void setReqSeq(Long value) {
        this.reqSeq = value;
    }


    public String getRequestCoord() {
        return requestCoord;
    }


    public void setRequestCoord(String value) {
        this.requestCoord = value;
    }


    public Date getRegdt() {
        return regdt;
    }


    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
