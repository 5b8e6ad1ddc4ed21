/*
 * Carries one user's review of a driven trip: the receipt, driving and driver it concerns, the
 * reviewer, three integer grades, free-text comments and a registration date, all exposed through
 * plain accessors with no validation. userName and driverName are stored beside the ids; nothing
 * here fills them or checks them against userId or driverId.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Extending Entity makes this an Entity subtype; Entity adds no fields, only its own
 * serialVersionUID.
 */
public class DrivingServiceReview extends Entity implements Serializable{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  protected Long reviewSeq;
  protected String receiptNo;
  protected String drivingId;
  protected String driverId;
  protected Long partnerSeq;
  protected String userId;
  /**
   * Grades are boxed Integers with no range enforced here, so an unset grade is null, not zero.
   */
  protected Integer timeGrade;
  /**
   * The field and its accessors share this spelling, so the JavaBeans property name is
   * safefyGrade; renaming only one of them splits it into two properties.
   */
  protected Integer safefyGrade;
  protected Integer kindnessGrade;
  protected String comments;
  /**
   * The Date is stored and returned by reference, so a caller mutating the returned object changes
   * this review too.
   */
  protected Date regdt;
  
  protected String userName;
  protected String driverName;
  
  public Long getReviewSeq() {
    return reviewSeq;
  }
  public void setReviewSeq(Long reviewSeq) {
    this.reviewSeq = reviewSeq;
  }
  public String getReceiptNo() {
    return receiptNo;
  }
  public void setReceiptNo(String receiptNo) {
    this.receiptNo = receiptNo;
  }
  public String getDrivingId() {
    return drivingId;
  }
  public void setDrivingId(String drivingId) {
    this.drivingId = drivingId;
  }
  public String getDriverId() {
    return driverId;
  }
  public void setDriverId(String driverId) {
    this.driverId = driverId;
  }
  public Long getPartnerSeq() {
    return partnerSeq;
  }
  public void setPartnerSeq(Long partnerSeq) {
    this.partnerSeq = partnerSeq;
  }
  public String getUserId() {
    return userId;
  }
  public void setUserId(String userId) {
    this.userId = userId;
  }
  public Integer getTimeGrade() {
    return timeGrade;
  }
  public void setTimeGrade(Integer timeGrade) {
    this.timeGrade = timeGrade;
  }
  public Integer getSafefyGrade() {
    return safefyGrade;
  }
  public void setSafefyGrade(Integer safefyGrade) {
    this.safefyGrade = safefyGrade;
  }
  public Integer getKindnessGrade() {
    return kindnessGrade;
  }
  public void setKindnessGrade(Integer kindnessGrade) {
    this.kindnessGrade = kindnessGrade;
  }
  public String getComments() {
    return comments;
  }
  public void setComments(String comments) {
    this.comments = comments;
  }
  public Date getRegdt() {
    return regdt;
  }
  public void setRegdt(Date regdt) {
    this.regdt = regdt;
  }
  /**
   * @return {@link #userName}
   */
  public String getUserName() {
    return userName;
  }
  /**
   * {@link #userName}설정
   * @param userName
   */
  public void setUserName(String userName) {
    this.userName = userName;
  }
  /**
   * @return {@link #driverName}
   */
  public String getDriverName() {
    return driverName;
  }
  /**
   * {@link #driverName}설정
   * @param driverName
   */
  public void setDriverName(String driverName) {
    this.driverName = driverName;
  }
  
}
