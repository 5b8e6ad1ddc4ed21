/*
 * Returns the outcome of a card check as an Integer result code, plus a card sequence number, a
 * pay token and the receipt number. All four are wrapper types that stay null when the responder
 * leaves them unset, and the class holds no logic.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CheckCardBinResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer result;
    protected Long cardSeq;
    protected String payToken;
    protected String receiptNo;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

    public Long getCardSeq() {
        return cardSeq;
    }

    public void setCardSeq(Long value) {
        this.cardSeq = value;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String value) {
        this.payToken = value;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

}
