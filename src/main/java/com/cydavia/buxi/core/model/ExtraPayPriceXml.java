/*
 * Holds the extra-charge fields of ExtraPayPrice without priceMasterVersion and receiptUrl:
 * receipt numbers, fee, currency and status codes, extra person and luggage counts, and comments.
 * Like ExtraPayPrice it does not extend Entity and has no mapping code; each accessor reads or
 * writes one field directly.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

public class ExtraPayPriceXml implements Serializable {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  protected String extraReceiptNo;
  protected String receiptNo;
  /**
   * As in the related classes, this is a primitive double that reads 0.0 when unset, while the
   * Integer counts read null.
   */
  protected double extraFee;
  protected Integer currencyUnitCode;
  protected Integer statusCode;
  protected Integer extraPersonCnt;
  protected Integer extraLuggageCnt;
  protected String comments;
  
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
    
}
