/*
 * Request that holds card-related values — issuer code, BIN, hash, receipt number, name, last four
 * digits and expiry — together with several Boolean flags. Every field is a boxed type or a
 * String, so null means "not set". Each Boolean getter uses an isIs prefix and returns the
 * wrapper, not a primitive.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SearchRealtimeCallOnDriverRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer cardIssuerCode;
    protected Integer cardBin;
    /**
     * Plain string whose format is not checked here; whether it is kept depends on the
     * isStoreCardHash flag as read by the receiver.
     */
    protected String cardHash;
    protected Boolean isStoreCardHash;
    protected String receiptNo;
    protected Boolean isMainTrading;
    protected Boolean isBusiness;
    protected String cardName;
    protected Integer lastFourDigitNumber;

    /**
     * Expiry month and year are kept as text, so a value such as "07" keeps its leading zero.
     */
    protected String expMonth;
    protected String expYear;
    protected Boolean isOneDollarPayment;
    protected Boolean isDeleteCard;

    public Integer getCardIssuerCode() {
        return cardIssuerCode;
    }

    public void setCardIssuerCode(Integer value) {
        this.cardIssuerCode = value;
    }

    public Integer getCardBin() {
        return cardBin;
    }

    public void setCardBin(Integer value) {
        this.cardBin = value;
    }

    public String getCardHash() {
        return cardHash;
    }

    public void setCardHash(String value) {
        this.cardHash = value;
    }

    /**
     * Returns a Boolean that may be null. Using it directly in a condition auto-unboxes it and
     * throws NullPointerException when unset, which holds for every isIs getter here.
     */
    public Boolean isIsStoreCardHash() {
        return isStoreCardHash;
    }

    public void setIsStoreCardHash(Boolean value) {
        this.isStoreCardHash = value;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

    public Boolean isIsMainTrading() {
        return isMainTrading;
    }

    public void setIsMainTrading(Boolean value) {
        this.isMainTrading = value;
    }

    public Boolean isIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(Boolean value) {
        this.isBusiness = value;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String value) {
        this.cardName = value;
    }

    /**
     * No range check: any Integer, including negatives or more than four digits, is stored as
     * given.
     */
    public Integer getLastFourDigitNumber() {
        return lastFourDigitNumber;
    }

    public void setLastFourDigitNumber(Integer value) {
        this.lastFourDigitNumber = value;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String value) {
        this.expMonth = value;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String value) {
        this.expYear = value;
    }

    public Boolean isIsOneDollarPayment() {
        return isOneDollarPayment;
    }

    public void setIsOneDollarPayment(Boolean value) {
        this.isOneDollarPayment = value;
    }

    public Boolean isIsDeleteCard() {
        return isDeleteCard;
    }

    public void setIsDeleteCard(Boolean value) {
        this.isDeleteCard = value;
    }

}
