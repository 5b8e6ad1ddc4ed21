/*
 * One mileage record keyed by mileageSeq, linking a user, an admin id, a type code, an amount, a
 * receipt number, comments and a registration date. It has direct accessors and no logic.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class MileageHistory extends Entity implements Serializable {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  protected Long mileageSeq;
  protected String userId;
  protected String adminId;
  protected Integer mileageType;
  /**
   * This is a primitive double, so an unset amount reads 0.0 rather than null. Neither its sign
   * nor its range is constrained here.
   */
  protected double mileage;
  protected String receiptNo;
  protected String comments;
  /**
   * Stored and returned by reference, so mutating the returned Date alters this record.
   */
  protected Date regdt;
  public Long getMileageSeq() {
    return mileageSeq;
  }
  public void setMileageSeq(Long mileageSeq) {
    this.mileageSeq = mileageSeq;
  }
  public String getUserId() {
    return userId;
  }
  public void setUserId(String userId) {
    this.userId = userId;
  }
  public String getAdminId() {
    return adminId;
  }
  public void setAdminId(String adminId) {
    this.adminId = adminId;
  }
  public Integer getMileageType() {
    return mileageType;
  }
  public void setMileageType(Integer mileageType) {
    this.mileageType = mileageType;
  }
  public double getMileage() {
    return mileage;
  }
  public void setMileage(double mileage) {
    this.mileage = mileage;
  }
  public String getReceiptNo() {
    return receiptNo;
  }
  public void setReceiptNo(String receiptNo) {
    this.receiptNo = receiptNo;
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
    
}
