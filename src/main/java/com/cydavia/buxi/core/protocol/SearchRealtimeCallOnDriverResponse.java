/*
 * Reply that carries an integer result, a card sequence number and a receipt number, all boxed or
 * String and null until set.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SearchRealtimeCallOnDriverResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer result;
    /**
     * Long, to match the width used for the other sequence ids in these protocol types; stays null
     * when no card is returned.
     */
    protected Long cardSeq;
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

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

}
