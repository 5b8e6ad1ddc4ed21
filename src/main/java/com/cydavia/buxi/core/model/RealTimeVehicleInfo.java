package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Data for one realtime ride. There is no explicit constructor, so Java supplies a public
 * no-argument one and every field starts null.
 */
public class RealTimeVehicleInfo implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected String driverId;
    /**
     * drivingCode is an Integer code; its values are not defined in this class.
     */
    protected Integer drivingCode;
    protected String transactionId;
    protected String userId;
    protected String receiptNo;
    protected String drivingId;
    /**
     * departure and destination are held by reference, because the setters do not copy the
     * CoordinateType. Later changes to the passed object show through here.
     */
    protected CoordinateType departure;
    protected CoordinateType destination;
    /**
     * Waypoints are kept as one raw string; this class neither parses nor checks it.
     */
    protected String waypointInfoXml;
    /**
     * totalTime, prePrice and distance are Integer wrappers, null when unset, and unboxing a null
     * one into an int throws NullPointerException. Their units are not fixed here.
     */
    protected Integer totalTime;
    protected Integer prePrice;
    protected Integer distance;

    /**
     * Gets the value of the driverId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDriverId() {
        return driverId;
    }

    /**
     * Sets the value of the driverId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDriverId(String value) {
        this.driverId = value;
    }

    /**
     * drivingCode 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getDrivingCode() {
        return drivingCode;
    }

    /**
     * drivingCode 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setDrivingCode(Integer value) {
        this.drivingCode = value;
    }

    /**
     * Gets the value of the transactionId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the value of the transactionId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTransactionId(String value) {
        this.transactionId = value;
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
     * departure 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link CoordinateType }
     */
    public CoordinateType getDeparture() {
        return departure;
    }

    /**
     * departure 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link CoordinateType }
     */
    public void setDeparture(CoordinateType value) {
        this.departure = value;
    }

    /**
     * destination 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link CoordinateType }
     */
    public CoordinateType getDestination() {
        return destination;
    }

    /**
     * destination 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link CoordinateType }
     */
    public void setDestination(CoordinateType value) {
        this.destination = value;
    }

    /**
     * waypointInfoXml 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getWaypointInfoXml() {
        return waypointInfoXml;
    }

    /**
     * waypointInfoXml 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setWaypointInfoXml(String value) {
        this.waypointInfoXml = value;
    }

    /**
     * totalTime 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getTotalTime() {
        return totalTime;
    }

    /**
     * totalTime 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setTotalTime(Integer value) {
        this.totalTime = value;
    }

    /**
     * prePrice 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getPrePrice() {
        return prePrice;
    }

    /**
     * prePrice 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setPrePrice(Integer value) {
        this.prePrice = value;
    }

    /**
     * distance 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * distance 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setDistance(Integer value) {
        this.distance = value;
    }

}
