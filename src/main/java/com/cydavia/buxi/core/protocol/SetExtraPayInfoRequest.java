/*
 * Request that attaches an extra fee, a currency code, extra person and luggage counts, and
 * free-text comments to a receipt number. All fields are set independently and none is validated
 * here.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetExtraPayInfoRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String receiptNo;
    /**
     * Primitive double, unlike the boxed fields around it. It defaults to 0.0 and can never be
     * null, so an unset fee reads the same as a fee of zero.
     */
    protected double extraFee;
    /**
     * Kept apart from extraFee; the fee value carries no currency of its own.
     */
    protected Integer currencyUnitCode;
    /**
     * Boxed counts that stay null until set; negative values are not rejected.
     */
    protected Integer extraPersonCnt;
    protected Integer extraLuggageCnt;
    protected String comments;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

    public double getExtraFee() {
        return extraFee;
    }

    public void setExtraFee(double value) {
        this.extraFee = value;
    }

    public Integer getCurrencyUnitCode() {
        return currencyUnitCode;
    }

    public void setCurrencyUnitCode(Integer value) {
        this.currencyUnitCode = value;
    }

    public Integer getExtraPersonCnt() {
        return extraPersonCnt;
    }

    public void setExtraPersonCnt(Integer value) {
        this.extraPersonCnt = value;
    }

    public Integer getExtraLuggageCnt() {
        return extraLuggageCnt;
    }

    public void setExtraLuggageCnt(Integer value) {
        this.extraLuggageCnt = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String value) {
        this.comments = value;
    }

}
