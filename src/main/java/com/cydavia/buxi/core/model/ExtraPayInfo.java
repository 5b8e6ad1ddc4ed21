/*
 * Records one extra payment made against an existing receipt. It holds its own extraReceiptNo and
 * the original receiptNo, the paying user, the fee and currency code, a status code, the pgCode,
 * payToken and receiptUrl fields, counts of extra people and luggage, and registration, callback
 * and cancellation times. It is a plain serializable bean with direct getters and setters and no
 * logic of its own.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class ExtraPayInfo extends Entity implements Serializable {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  protected String extraReceiptNo;
  protected String receiptNo;
  protected String userId;
  /**
   * This is a primitive double, so it starts at 0.0 and can never be null. An unset fee therefore
   * cannot be told apart from a zero fee, unlike the boxed Integer fields beside it.
   */
  protected double extraFee;
  /**
   * These codes are stored as Integers; their meanings are not defined in this class.
   */
  protected Integer currencyUnitCode;
  protected Integer statusCode;
  protected Integer pgCode;
  protected String payToken;
  protected String receiptUrl;
  /**
   * extraType is a free String, independent of the person and luggage counts; nothing here checks
   * that they agree.
   */
  protected String extraType;
  protected Integer extraPersonCnt;
  protected Integer extraLuggageCnt;
  protected String comments;
  /**
   * All three dates are java.util.Date objects held and returned by reference, so mutating a
   * returned Date alters this record. canceldt and callbackdt stay null until set.
   */
  protected Date canceldt;
  protected Date callbackdt;
  protected Date regdt;
  
  public String getExtraReceiptNo() {
    return extraReceiptNo;
  }
  public void setExtraReceiptNo(String extraReceiptNo) {
    this.extraReceiptNo = extraReceiptNo;
  }
  public String getReceiptNo() {
    return receiptNo;
  }
  public void setReceiptNo(String receiptNo) {
    this.receiptNo = receiptNo;
  }
  public String getUserId() {
    return userId;
  }
  public void setUserId(String userId) {
    this.userId = userId;
  }
  public double getExtraFee() {
    return extraFee;
  }
  public void setExtraFee(double extraFee) {
    this.extraFee = extraFee;
  }
  public Integer getCurrencyUnitCode() {
    return currencyUnitCode;
  }
  public void setCurrencyUnitCode(Integer currencyUnitCode) {
    this.currencyUnitCode = currencyUnitCode;
  }
  public Integer getStatusCode() {
    return statusCode;
  }
  public void setStatusCode(Integer statusCode) {
    this.statusCode = statusCode;
  }
  public Integer getPgCode() {
    return pgCode;
  }
  public void setPgCode(Integer pgCode) {
    this.pgCode = pgCode;
  }
  public String getPayToken() {
    return payToken;
  }
  public void setPayToken(String payToken) {
    this.payToken = payToken;
  }
  public String getReceiptUrl() {
    return receiptUrl;
  }
  public void setReceiptUrl(String receiptUrl) {
    this.receiptUrl = receiptUrl;
  }
  public String getExtraType() {
    return extraType;
  }
  public void setExtraType(String extraType) {
    this.extraType = extraType;
  }
  public Integer getExtraPersonCnt() {
    return extraPersonCnt;
  }
  public void setExtraPersonCnt(Integer extraPersonCnt) {
    this.extraPersonCnt = extraPersonCnt;
  }
  public Integer getExtraLuggageCnt() {
    return extraLuggageCnt;
  }
  public void setExtraLuggageCnt(Integer extraLuggageCnt) {
    this.extraLuggageCnt = extraLuggageCnt;
  }
  public String getComments() {
    return comments;
  }
  public void setComments(String comments) {
    this.comments = comments;
  }
  public Date getCanceldt() {
    return canceldt;
  }
  public void setCanceldt(Date canceldt) {
    this.canceldt = canceldt;
  }
  public Date getCallbackdt() {
    return callbackdt;
  }
  public void setCallbackdt(Date callbackdt) {
    this.callbackdt = callbackdt;
  }
  public Date getRegdt() {
    return regdt;
  }
  public void setRegdt(Date regdt) {
    this.regdt = regdt;
  }
    
}
