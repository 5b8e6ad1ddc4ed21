/*
 * Bundles card details (issuer code, cardBin, card hash, card name, last four digits, expiry month
 * and year) with a receipt number, a coupon code and several flag and type values into one
 * serializable request. Every field is a wrapper type, so each one is null until set, which lets a
 * reader tell an absent value from zero or false. The class only stores values; nothing here
 * checks the fields or ties them to each other.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CheckCardBinRequest extends AbstractRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer cardIssuerCode;
    protected Integer cardBin;
    protected String cardHash;
    /**
     * Wrapper Boolean: isIsStoreCardHash may return null, so unboxing it directly in a condition
     * throws NullPointerException; compare it with Boolean.TRUE instead.
     */
    protected Boolean isStoreCardHash;
    protected String receiptNo;
    protected String couponCode;
    protected Boolean isMainTrading;
    protected Boolean isBusiness;
    protected String cardName;
    protected String lastFourDigitNumber;
    /**
     * Expiry month and year are kept as strings, so leading zeros such as "05" survive, but no
     * range or format is enforced.
     */
    protected String expMonth;
    protected String expYear;
    protected Boolean isOneDollarPayment;
    protected Boolean isDeleteCard;
    /**
     * type has no fixed range here; any Integer, or null, is stored as given.
     */
    protected Integer type;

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
     * The getter prefix is isIs because the field name already starts with is; every Boolean flag
     * in this class follows the same pattern.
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

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String value) {
        this.couponCode = value;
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

    public String getLastFourDigitNumber() {
        return lastFourDigitNumber;
    }

    public void setLastFourDigitNumber(String value) {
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

}
