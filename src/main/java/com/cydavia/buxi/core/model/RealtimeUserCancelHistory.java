package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Cancel history entry for a realtime ride. Every field starts null after the no-argument
 * constructor.
 */
public class RealtimeUserCancelHistory extends Entity implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * historySeq is a Long wrapper and stays null until set.
     */
    protected Long historySeq;
    protected String userId;
    protected String drivingId;
    protected String receiptNo;
    /**
     * driverCoord is a plain string, not a CoordinateType, and its format is not checked here.
     */
    protected String driverCoord;
    /**
     * type is an Integer code; its values are not defined in this class.
     */
    protected Integer type;
    /**
     * The Date fields are mutable and are stored and returned by reference. Changing a Date after
     * setting it, or one taken from a getter, changes this record too. Copy the Date if the stored
     * value must stay fixed.
     */
    protected Date matchdt;
    protected Date estimatedArrivedt;
    protected String comments;
    protected Date canceldt;

    public RealtimeUserCancelHistory(){

    }
    /**
     * historySeq 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Long }
     */
    public Long getHistorySeq() {
        return historySeq;
    }

    /**
     * historySeq 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setHistorySeq(Long value) {
        this.historySeq = value;
    }

    /**
     * userId 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUserId() {
        return userId;
    }

    /**
     * userId 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * drivingId 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDrivingId() {
        return drivingId;
    }

    /**
     * drivingId 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDrivingId(String value) {
        this.drivingId = value;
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

    /**
     * driverCoord 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDriverCoord() {
        return driverCoord;
    }

    /**
     * driverCoord 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDriverCoord(String value) {
        this.driverCoord = value;
    }

    /**
     * type 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getType() {
        return type;
    }

    /**
     * type 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setType(Integer value) {
        this.type = value;
    }

    /**
     * matchdt 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getMatchdt() {
        return matchdt;
    }

    /**
     * matchdt 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setMatchdt(Date value) {
        this.matchdt = value;
    }

    /**
     * estimatedArrivedt 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getEstimatedArrivedt() {
        return estimatedArrivedt;
    }

    /**
     * estimatedArrivedt 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setEstimatedArrivedt(Date value) {
        this.estimatedArrivedt = value;
    }

    /**
     * comments 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getComments() {
        return comments;
    }

    /**
     * comments 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setComments(String value) {
        this.comments = value;
    }

    /**
     * canceldt 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getCanceldt() {
        return canceldt;
    }

    /**
     * canceldt 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setCanceldt(Date value) {
        this.canceldt = value;
    }

}
