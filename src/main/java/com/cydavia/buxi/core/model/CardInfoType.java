/*
 * Holds card details as four Strings: the card number, expiry year, expiry month and quota, each
 * with a plain getter and setter.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

public class CardInfoType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String cardNo;
    /**
     * Year and month are separate Strings with no digit or range check, so any text, or null, is
     * stored.
     */
    protected String expireYY;
    protected String expireMM;
    protected String quota;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String value) {
        this.cardNo = value;
    }

    public String getExpireYY() {
        return expireYY;
    }

    public void setExpireYY(String value) {
        this.expireYY = value;
    }

    public String getExpireMM() {
        return expireMM;
    }

    public void setExpireMM(String value) {
        this.expireMM = value;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String value) {
        this.quota = value;
    }

}
