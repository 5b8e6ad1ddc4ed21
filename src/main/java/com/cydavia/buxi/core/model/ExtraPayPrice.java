/*
 * Describes a priced extra charge for a receipt, with the same fee, currency, status, extra-person
 * and extra-luggage fields as ExtraPayInfo. It adds priceMasterVersion and receiptUrl but has no
 * user, payment-token or date fields. It does not extend Entity, so it is not an Entity subtype,
 * and no conversion between it and ExtraPayInfo exists here.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

public class ExtraPayPrice implements Serializable {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  protected String extraReceiptNo;
  protected String receiptNo;
  /**
   * This is a primitive double defaulting to 0.0, so a price that was never set reads as a zero
   * fee.
   */
  protected double extraFee;
  protected Integer currencyUnitCode;
  protected Integer statusCode;
  protected Integer extraPersonCnt;
  protected Integer extraLuggageCnt;
  protected String comments;
  /**
   * Kept as a plain String; this class neither parses nor compares it.
   */
  protected String priceMasterVersion;
  protected String receiptUrl;
  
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
  
  public String getPriceMasterVersion() {
    return priceMasterVersion;
  }
  
  public void setPriceMasterVersion(String priceMasterVersion) {
    this.priceMasterVersion = priceMasterVersion;
  }
  
  public String getReceiptUrl() {
    return receiptUrl;
  }
  
  public void setReceiptUrl(String receiptUrl) {
    this.receiptUrl = receiptUrl;
  }
  
}
