/*
 * Gathers the values used to finish a reservation: the receipt number, a currency unit code and an
 * amount, a pay type, and the card issuer code, card hash and cardBin. Each is a nullable wrapper,
 * and nothing here ties them together.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CompleteReservationRequest extends AbstractRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String receiptNo;
    protected Integer currencyUnitCode;
    /**
     * amount is a whole-number Integer, so fractional values cannot be stored and its maximum is
     * 2147483647; this class does not fix its unit.
     */
    protected Integer amount;
    protected Integer payType;
    protected Integer cardIssuerCode;
    protected String cardHash;
    protected Integer cardBin;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

    public Integer getCurrencyUnitCode() {
        return currencyUnitCode;
    }

    public void setCurrencyUnitCode(Integer value) {
        this.currencyUnitCode = value;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer value) {
        this.amount = value;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer value) {
        this.payType = value;
    }

    public Integer getCardIssuerCode() {
        return cardIssuerCode;
    }

    public void setCardIssuerCode(Integer value) {
        this.cardIssuerCode = value;
    }

    public String getCardHash() {
        return cardHash;
    }

    public void setCardHash(String value) {
        this.cardHash = value;
    }

    public Integer getCardBin() {
        return cardBin;
    }

    public void setCardBin(Integer value) {
        this.cardBin = value;
    }

}
