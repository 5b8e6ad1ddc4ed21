/*
 * Holds one driver's current state together with the vehicle they drive, as a serializable bean:
 * position and heading, identity and contact fields, status codes, summed review grades, prices
 * and a list of estimated arrival times keyed by receipt number. Every field except that list is
 * read and written through a plain getter and setter with no checks or conversion, so any of them
 * may be null until a caller sets it. The list is created on first read, and callers fill it
 * through the returned reference. The nested EstimateArriveTime type is the element of that list.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverVehicleInfo implements Serializable {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  /**
   * The fields are protected, so subclasses can read and write them directly without going through
   * the accessors below.
   */
  protected String driverId;
  protected CoordinateType point; //좌표
  protected Integer angle;        //방향
  protected String korName;   //한글이름
  protected String engName;   //영문이름
  protected String phoneNo;
  protected String driverPhotoPath;   //프로필 사진 경로
  protected Integer driverStatusCode;
  //vehicle
  protected String vehicleId;
  protected Long vehicleModelSeq;
  protected Integer charterModelType;
  protected String vehicleNo;
  protected Integer vehicleStatusCode;
  protected Integer drivingCode;    //드라이빙 코드
  protected VehicleDrivingService vehicleDrivingService;
  /**
   * The grade fields are stored and returned exactly as set. Nothing in this class divides them by
   * sumGradeCount, so a caller computing a mean must guard against a null or zero count.
   */
  protected Integer sumTimeGrade;
  protected Integer sumSafetyGrade;
  protected Integer sumKindnessGrade;
  protected Integer sumGradeCount;
  /**
   * This list has no setter; callers add entries to the list returned by getEstimateArriveTime.
   */
  protected List<DriverVehicleInfo.EstimateArriveTime> estimateArriveTime;
  
  /**
   * These are boxed Doubles, so an unset price is null rather than 0.0, and unboxing it into a
   * double throws NullPointerException.
   */
  protected Double charterPrice;
  protected Double sharingPrice;
  
  protected Integer rentAbleType;
  
  protected Boolean isInsourcing;
  
  protected Long timeStamp;
  
  public String getDriverId() {
    return driverId;
  }
  public void setDriverId(String driverId) {
    this.driverId = driverId;
  }
  public CoordinateType getPoint() {
    return point;
  }
  public void setPoint(CoordinateType point) {
    this.point = point;
  }
  public Integer getAngle() {
    return angle;
  }
  public void setAngle(Integer angle) {
    this.angle = angle;
  }
  public String getKorName() {
    return korName;
  }
  public void setKorName(String korName) {
    this.korName = korName;
  }
  public String getEngName() {
    return engName;
  }
  public void setEngName(String engName) {
    this.engName = engName;
  }
  public String getPhoneNo() {
    return phoneNo;
  }
  public void setPhoneNo(String phoneNo) {
    this.phoneNo = phoneNo;
  }
  public String getDriverPhotoPath() {
    return driverPhotoPath;
  }
  public void setDriverPhotoPath(String driverPhotoPath) {
    this.driverPhotoPath = driverPhotoPath;
  }
  public Integer getDriverStatusCode() {
    return driverStatusCode;
  }
  public void setDriverStatusCode(Integer driverStatusCode) {
    this.driverStatusCode = driverStatusCode;
  }
  public String getVehicleId() {
    return vehicleId;
  }
  public void setVehicleId(String vehicleId) {
    this.vehicleId = vehicleId;
  }
  public Long getVehicleModelSeq() {
    return vehicleModelSeq;
  }
  public void setVehicleModelSeq(Long vehicleModelSeq) {
    this.vehicleModelSeq = vehicleModelSeq;
  }
  public Integer getCharterModelType() {
    return charterModelType;
  }
  public void setCharterModelType(Integer charterModelType) {
    this.charterModelType = charterModelType;
  }
  public String getVehicleNo() {
    return vehicleNo;
  }
  public void setVehicleNo(String vehicleNo) {
    this.vehicleNo = vehicleNo;
  }
  public Integer getVehicleStatusCode() {
    return vehicleStatusCode;
  }
  public void setVehicleStatusCode(Integer vehicleStatusCode) {
    this.vehicleStatusCode = vehicleStatusCode;
  }
  public Integer getDrivingCode() {
    return drivingCode;
  }
  public void setDrivingCode(Integer drivingCode) {
    this.drivingCode = drivingCode;
  }
  
  public VehicleDrivingService getVehicleDrivingService() {
    return vehicleDrivingService;
  }
  
  public void setVehicleDrivingService(VehicleDrivingService vehicleDrivingService) {
    this.vehicleDrivingService = vehicleDrivingService;
  }
  public Integer getSumTimeGrade() {
    return sumTimeGrade;
  }
 
  public void setSumTimeGrade(Integer sumTimeGrade) {
    this.sumTimeGrade = sumTimeGrade;
  }
 
  public Integer getSumSafetyGrade() {
    return sumSafetyGrade;
  }
 
  public void setSumSafetyGrade(Integer sumSafetyGrade) {
    this.sumSafetyGrade = sumSafetyGrade;
  }
 
  public Integer getSumKindnessGrade() {
    return sumKindnessGrade;
  }
 
  public void setSumKindnessGrade(Integer sumKindnessGrade) {
    this.sumKindnessGrade = sumKindnessGrade;
  }
 
  public Integer getSumGradeCount() {
    return sumGradeCount;
  }
 
  public void setSumGradeCount(Integer sumGradeCount) {
    this.sumGradeCount = sumGradeCount;
  }
 
  /**
   * Creates an empty ArrayList the first time it is read while the field is null, then returns the
   * field itself. The result is therefore never null, repeated calls return the same list, and
   * additions through it change this object. Reading it on a fresh instance also turns the field
   * from null into an empty list, and that change is carried through serialization.
   */
  public List<DriverVehicleInfo.EstimateArriveTime> getEstimateArriveTime() {
    if(estimateArriveTime==null) estimateArriveTime = new ArrayList<DriverVehicleInfo.EstimateArriveTime>();
    return estimateArriveTime;
  }
 
  public Double getCharterPrice() {
    return charterPrice;
  }
 
  public void setCharterPrice(Double charterPrice) {
    this.charterPrice = charterPrice;
  }
 
  public Double getSharingPrice() {
    return sharingPrice;
  }
 
  public void setSharingPrice(Double sharingPrice) {
    this.sharingPrice = sharingPrice;
  }
 
  public Integer getRentAbleType() {
    return rentAbleType;
  }
 
  public void setRentAbleType(Integer rentAbleType) {
    this.rentAbleType = rentAbleType;
  }
 
  /**
   * Returns a boxed Boolean that is null until set, so testing it directly in an if statement
   * throws NullPointerException.
   */
  public Boolean isIsInsourcing() {
    return isInsourcing;
  }
 
  public void setIsInsourcing(Boolean isInsourcing) {
    this.isInsourcing = isInsourcing;
  }
 
  public Long getTimeStamp() {
    return timeStamp;
  }
 
  public void setTimeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
  }

  /**
   * Each entry pairs a receiptNo with an Integer arriveTime. The list accepts several entries with
   * the same receipt number, since nothing prevents duplicates.
   */
  public static class EstimateArriveTime implements Serializable{
    
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6026937020915831338L;
    
    protected String receiptNo;
    protected Integer arriveTime;
    
    public String getReceiptNo() {
      return receiptNo;
    }
    public void setReceiptNo(String receiptNo) {
      this.receiptNo = receiptNo;
    }
    public Integer getArriveTime() {
      return arriveTime;
    }
    public void setArriveTime(Integer arriveTime) {
      this.arriveTime = arriveTime;
    }
  }

    
}
