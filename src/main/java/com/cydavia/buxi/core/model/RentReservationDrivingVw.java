/*
 * Holds one reservation together with the driving, vehicle, model, driver, boarding and contact
 * data that belong to it, on top of everything inherited from RentReservation. The class is a flat
 * bean. Each added field has one getter and one setter that read or write it directly, with no
 * validation, conversion or derived value, and no method calls another. Every added instance field
 * is a String, boxed number, Boolean or Date, so a new instance has all of them null until a
 * setter or a mapper fills them.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The class is Serializable, so every field type added here must stay serializable. String, the
 * boxed numbers, Boolean and Date all qualify, but a field of a non-serializable type would make
 * writeObject throw NotSerializableException.
 */
@SuppressWarnings("serial")
public class RentReservationDrivingVw extends RentReservation implements Serializable {

    /**
     * Fixes the stream version. Changing this value makes bytes written before the change fail to
     * deserialize with InvalidClassException, while adding or removing fields under the same value
     * is tolerated by default serialization.
     */
    private static final long serialVersionUID = -6026937020915831338L;

    /**
     * The driving record is keyed by a String id, while the partner, zone, model and sharing keys
     * in this class are Long, so lookups and comparisons must use the matching type.
     */
    protected String drivingId;
    protected Long partnerSeq;
    protected String drivingGroupCode;


    protected Long drivingFromZoneSeq;
    protected Long drivingToZoneSeq;
    protected String drivingDeparture;
    protected String drivingDestination;
    /**
     * Coordinates are kept as opaque Strings, and nothing in this class parses them or checks
     * their format.
     */
    protected String drivingDepartureCoord;
    protected String drivingDestinationCoord;
    /**
     * Route data is held as raw XML text and passed through untouched, so any parsing or
     * validation of it happens outside this bean.
     */
    protected String routeXml;
    protected String drivingRouteInfoXml;
    /**
     * Status and type are boxed Integer codes with no enumeration or range check, so any int value
     * or null can be stored.
     */
    protected Integer drivingStatusCode;
    protected Integer drivingType;
    /**
     * These estimates carry no unit in this class and are stored exactly as supplied; null means
     * the value was never set.
     */
    protected Integer estimatedArrivalTime;
    protected Integer estimatedTotalDistance;

    /**
     * The Date setters keep the reference passed in, and the getters return that same object. A
     * caller that mutates a returned Date, for example with setTime, changes the value this bean
     * holds.
     */
    protected Date pickupStartdt;
    protected Date estimatedEnddt;
    protected Date drivingStartdt;
    protected Date drivingEnddt;

    /**
     * These flags are boxed Boolean and start null. Unboxing one directly, as in if
     * (vw.isIsAutoSharing()), throws NullPointerException for a row where the flag was never set,
     * whereas Boolean.TRUE.equals(vw.isIsAutoSharing()) treats null as false.
     */
    protected Boolean isConfirmDriver;
    protected Boolean isDrivingConfirmAdmin;
    protected Boolean isAutoGrouping;
    protected Boolean isAutoSharing;
    protected Boolean isInsourcing;
    protected String drivingComments;

    /**
     * The vehicle id and the vehicle number are separate fields that are set independently, and
     * nothing here keeps them consistent with each other.
     */
    protected String vehicleId;
    protected String vehicleNo;

    protected Long modelSeq;
    protected String modelName;

    protected String driverId;
    protected String driverName;

    /**
     * Boarding data is stored as given. The order numbers are boxed Integers with no check for
     * gaps, duplicates, or that the get-off order follows the get-in order.
     */
    protected Integer getinStatusCode;
    protected Integer getinOrderNo;
    protected Integer getoffOrderNo;
    protected Date estimatedGetoffdt;
    protected Date getindt;
    protected Date getoffdt;

    /**
     * These contact and sharing fields are plain values with no link enforced to the driver or
     * vehicle fields above.
     */
    protected String userName;
    protected String userPhoneNo;
    protected String adminName;
    protected Long sharingSeq;

    /**
     * The empty public constructor allows reflective creation followed by setter calls, and it
     * leaves every field declared here null.
     */
    public RentReservationDrivingVw() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }

    public void setUserPhoneNo(String userPhoneNo) {
        this.userPhoneNo = userPhoneNo;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public Long getSharingSeq() {
        return sharingSeq;
    }

    public void setSharingSeq(Long sharingSeq) {
        this.sharingSeq = sharingSeq;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String drivingId) {
        this.drivingId = drivingId;
    }

    public Integer getGetinOrderNo() {
        return getinOrderNo;
    }

    public void setGetinOrderNo(Integer getinOrderNo) {
        this.getinOrderNo = getinOrderNo;
    }

    public Integer getGetoffOrderNo() {
        return getoffOrderNo;
    }

    public void setGetoffOrderNo(Integer getoffOrderNo) {
        this.getoffOrderNo = getoffOrderNo;
    }

    public Date getEstimatedGetoffdt() {
        return estimatedGetoffdt;
    }

    public void setEstimatedGetoffdt(Date estimatedGetoffdt) {
        this.estimatedGetoffdt = estimatedGetoffdt;
    }

    public Date getGetindt() {
        return getindt;
    }

    public void setGetindt(Date getindt) {
        this.getindt = getindt;
    }

    public Date getGetoffdt() {
        return getoffdt;
    }

    public void setGetoffdt(Date getoffdt) {
        this.getoffdt = getoffdt;
    }

    public Integer getGetinStatusCode() {
        return getinStatusCode;
    }

    public void setGetinStatusCode(Integer getinStatusCode) {
        this.getinStatusCode = getinStatusCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public Long getPartnerSeq() {
        return partnerSeq;
    }

    public void setPartnerSeq(Long partnerSeq) {
        this.partnerSeq = partnerSeq;
    }

    public String getDrivingGroupCode() {
        return drivingGroupCode;
    }

    public void setDrivingGroupCode(String drivingGroupCode) {
        this.drivingGroupCode = drivingGroupCode;
    }

    public Integer getEstimatedArrivalTime() {
        return estimatedArrivalTime;
    }

    public void setEstimatedArrivalTime(Integer estimatedArrivalTime) {
        this.estimatedArrivalTime = estimatedArrivalTime;
    }

    public Integer getEstimatedTotalDistance() {
        return estimatedTotalDistance;
    }

    public void setEstimatedTotalDistance(Integer estimatedTotalDistance) {
        this.estimatedTotalDistance = estimatedTotalDistance;
    }

    public Long getDrivingFromZoneSeq() {
        return drivingFromZoneSeq;
    }

    public void setDrivingFromZoneSeq(Long drivingFromZoneSeq) {
        this.drivingFromZoneSeq = drivingFromZoneSeq;
    }

    public Long getDrivingToZoneSeq() {
        return drivingToZoneSeq;
    }

    public void setDrivingToZoneSeq(Long drivingToZoneSeq) {
        this.drivingToZoneSeq = drivingToZoneSeq;
    }

    public String getDrivingDeparture() {
        return drivingDeparture;
    }

    public void setDrivingDeparture(String drivingDeparture) {
        this.drivingDeparture = drivingDeparture;
    }

    public String getDrivingDestination() {
        return drivingDestination;
    }

    public void setDrivingDestination(String drivingDestination) {
        this.drivingDestination = drivingDestination;
    }

    public String getDrivingDepartureCoord() {
        return drivingDepartureCoord;
    }

    public void setDrivingDepartureCoord(String drivingDepartureCoord) {
        this.drivingDepartureCoord = drivingDepartureCoord;
    }

    public String getDrivingDestinationCoord() {
        return drivingDestinationCoord;
    }

    public void setDrivingDestinationCoord(String drivingDestinationCoord) {
        this.drivingDestinationCoord = drivingDestinationCoord;
    }

    public String getRouteXml() {
        return routeXml;
    }

    public void setRouteXml(String routeXml) {
        this.routeXml = routeXml;
    }

    public String getDrivingRouteInfoXml() {
        return drivingRouteInfoXml;
    }

    public void setDrivingRouteInfoXml(String drivingRouteInfoXml) {
        this.drivingRouteInfoXml = drivingRouteInfoXml;
    }

    public Integer getDrivingStatusCode() {
        return drivingStatusCode;
    }

    public void setDrivingStatusCode(Integer drivingStatusCode) {
        this.drivingStatusCode = drivingStatusCode;
    }

    public Integer getDrivingType() {
        return drivingType;
    }

    public void setDrivingType(Integer drivingType) {
        this.drivingType = drivingType;
    }

    public Date getPickupStartdt() {
        return pickupStartdt;
    }

    public void setPickupStartdt(Date pickupStartdt) {
        this.pickupStartdt = pickupStartdt;
    }

    public Date getEstimatedEnddt() {
        return estimatedEnddt;
    }

    public void setEstimatedEnddt(Date estimatedEnddt) {
        this.estimatedEnddt = estimatedEnddt;
    }

    public Date getDrivingStartdt() {
        return drivingStartdt;
    }

    public void setDrivingStartdt(Date drivingStartdt) {
        this.drivingStartdt = drivingStartdt;
    }

    public Date getDrivingEnddt() {
        return drivingEnddt;
    }

    public void setDrivingEnddt(Date drivingEnddt) {
        this.drivingEnddt = drivingEnddt;
    }

    /**
     * The accessors keep the field's is-prefix, which gives isIsX and setIsX pairs.
     * Reflection-based tools derive property names from method names, so renaming either side of a
     * pair changes what they bind.
     */
    public Boolean isIsConfirmDriver() {
        return isConfirmDriver;
    }

    public void setIsConfirmDriver(Boolean isConfirmDriver) {
        this.isConfirmDriver = isConfirmDriver;
    }

    public Boolean isIsDrivingConfirmAdmin() {
        return isDrivingConfirmAdmin;
    }

    public void setIsDrivingConfirmAdmin(Boolean isDrivingConfirmAdmin) {
        this.isDrivingConfirmAdmin = isDrivingConfirmAdmin;
    }

    public Boolean isIsAutoGrouping() {
        return isAutoGrouping;
    }

    public void setIsAutoGrouping(Boolean isAutoGrouping) {
        this.isAutoGrouping = isAutoGrouping;
    }

    public Boolean isIsAutoSharing() {
        return isAutoSharing;
    }

    public void setIsAutoSharing(Boolean isAutoSharing) {
        this.isAutoSharing = isAutoSharing;
    }

    public Boolean isIsInsourcing() {
        return isInsourcing;
    }

    public void setIsInsourcing(Boolean isInsourcing) {
        this.isInsourcing = isInsourcing;
    }

    public String getDrivingComments() {
        return drivingComments;
    }

    public void setDrivingComments(String drivingComments) {
        this.drivingComments = drivingComments;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public Long getModelSeq() {
        return modelSeq;
    }

    public void setModelSeq(Long modelSeq) {
        this.modelSeq = modelSeq;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
