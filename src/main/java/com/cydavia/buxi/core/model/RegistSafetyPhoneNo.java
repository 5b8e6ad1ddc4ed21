package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * There is no explicit constructor, so Java supplies a no-argument one and all three fields start
 * null.
 */
public class RegistSafetyPhoneNo implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * requestType is an Integer code and may be null; its values are not defined here.
     */
    protected Integer requestType;
    protected String driverId;
    protected String receiptNo;

    /**
     * requestType 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getRequestType() {
        return requestType;
    }

    /**
     * requestType 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setRequestType(Integer value) {
        this.requestType = value;
    }

    /**
     * driverId 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDriverId() {
        return driverId;
    }

    /**
     * driverId 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDriverId(String value) {
        this.driverId = value;
    }

    /**
     * receiptNo 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getReceiptNo() {
        return receiptNo;
    }

    /**
     * receiptNo 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

}
