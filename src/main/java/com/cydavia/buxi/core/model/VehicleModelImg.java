/*
 * Records one image entry for a model: its own sequence key, a modelSeq, an image type code, a
 * path and an order number, all as nullable wrappers with plain accessors.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

public class VehicleModelImg extends Entity implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected Long modelImgSeq;
    /**
     * A bare Long value with no object reference, and nothing here checks that a model with this
     * sequence exists.
     */
    protected Long modelSeq;
    protected Integer imgType;
    protected String imgPath;
    /**
     * No uniqueness or range check, so two images can share an orderNo.
     */
    protected Integer orderNo;

    public Long getModelImgSeq() {
        return modelImgSeq;
    }

    public void setModelImgSeq(Long value) {
        this.modelImgSeq = value;
    }

    public Long getModelSeq() {
        return modelSeq;
    }

    public void setModelSeq(Long value) {
        this.modelSeq = value;
    }

    public Integer getImgType() {
        return imgType;
    }

    public void setImgType(Integer value) {
        this.imgType = value;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String value) {
        this.imgPath = value;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer value) {
        this.orderNo = value;
    }

}
