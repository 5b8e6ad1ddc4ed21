/*
 * Request that carries a card's sequence number, its pay token, a card name, a pgCode and a
 * receipt number, on top of whatever AbstractRequestType holds. Each field has a plain getter and
 * setter, and nothing is checked here.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetPayTokenRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed Long, so a sequence that was never set reads back as null rather than zero.
     */
    protected Long cardSeq;
    protected String payToken;
    protected String cardName;
    protected Integer pgCode;
    protected String receiptNo;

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

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String value) {
        this.cardName = value;
    }

    public Integer getPgCode() {
        return pgCode;
    }

    public void setPgCode(Integer value) {
        this.pgCode = value;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

}
