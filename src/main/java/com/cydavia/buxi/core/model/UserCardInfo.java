/*
 * Holds one stored card for a user as mutable fields: identifiers, four Boolean flags, a status,
 * receipt and token group named with a OneDollar prefix, gateway and card details, expiry strings
 * and two Date stamps. Every accessor reads or writes one field and does nothing else. Any rule
 * that ties fields together is therefore kept by callers, not by this class.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class UserCardInfo
    extends Entity
    implements Serializable
{
    private final static long serialVersionUID = -6026937020915831338L;
    protected Long cardSeq;
    protected String userId;
    /**
     * The four flags are Boolean wrappers read through isIs accessors, so each can be null as well
     * as true or false, and unboxing a never-set flag into a boolean throws NullPointerException.
     */
    protected Boolean isMainTrading;
    protected Boolean isBusiness;
    protected Boolean isVerified;
    protected Boolean isPayOneDollar;
    protected Integer oneDollarStatusCode;
    protected String oneDollarReceiptNo;
    protected String oneDollarPayToken;
    protected Integer pgCode;
    protected String cardName;
    /**
     * If cardBin is filled from digit text, leading zeros do not survive the Integer, so 012345
     * becomes 12345. The String lastFourDigitNumber keeps "0042" as four characters.
     */
    protected Integer cardBin;
    protected String cardHash;
    protected Integer cardIssuerCode;
    /**
     * As in the history record, the issuer code list is a free String beside the Integer code and
     * is not parsed or checked against it here.
     */
    protected String cardIssuerCodeList;
    protected String lastFourDigitNumber;
    protected String payToken;
    /**
     * Month and year are separate Strings whose width and format are whatever the caller stored.
     * Compared as text, "9" sorts after "10", which is the reverse of their numeric order.
     */
    protected String expMonth;
    protected String expYear;
    /**
     * The regdt and moddt setters store the caller's Date object itself, so later changes to that
     * Date also change this record.
     */
    protected Date regdt;
    protected Date moddt;

    public Long getCardSeq() {
        return cardSeq;
    }

    public void setCardSeq(Long cardSeq) {
        this.cardSeq = cardSeq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean isIsMainTrading() {
        return isMainTrading;
    }

    public void setIsMainTrading(Boolean isMainTrading) {
        this.isMainTrading = isMainTrading;
    }

    public Boolean isIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(Boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

    public Boolean isIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public Boolean isIsPayOneDollar() {
        return isPayOneDollar;
    }

    public void setIsPayOneDollar(Boolean isPayOneDollar) {
        this.isPayOneDollar = isPayOneDollar;
    }

    public Integer getOneDollarStatusCode() {
        return oneDollarStatusCode;
    }

    public void setOneDollarStatusCode(Integer oneDollarStatusCode) {
        this.oneDollarStatusCode = oneDollarStatusCode;
    }

    public String getOneDollarReceiptNo() {
        return oneDollarReceiptNo;
    }

    public void setOneDollarReceiptNo(String oneDollarReceiptNo) {
        this.oneDollarReceiptNo = oneDollarReceiptNo;
    }

    public String getOneDollarPayToken() {
        return oneDollarPayToken;
    }

    public void setOneDollarPayToken(String oneDollarPayToken) {
        this.oneDollarPayToken = oneDollarPayToken;
    }

    public Integer getPgCode() {
        return pgCode;
    }

    public void setPgCode(Integer pgCode) {
        this.pgCode = pgCode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public Integer getCardBin() {
        return cardBin;
    }

    public void setCardBin(Integer cardBin) {
        this.cardBin = cardBin;
    }

    public String getCardHash() {
        return cardHash;
    }

    public void setCardHash(String cardHash) {
        this.cardHash = cardHash;
    }

    public Integer getCardIssuerCode() {
        return cardIssuerCode;
    }

    public void setCardIssuerCode(Integer cardIssuerCode) {
        this.cardIssuerCode = cardIssuerCode;
    }

    public String getCardIssuerCodeList() {
        return cardIssuerCodeList;
    }

    public void setCardIssuerCodeList(String cardIssuerCodeList) {
        this.cardIssuerCodeList = cardIssuerCodeList;
    }

    public String getLastFourDigitNumber() {
        return lastFourDigitNumber;
    }

    public void setLastFourDigitNumber(String lastFourDigitNumber) {
        this.lastFourDigitNumber = lastFourDigitNumber;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date regdt) {
        this.regdt = regdt;
    }

    public Date getModdt() {
        return moddt;
    }

    public void setModdt(Date moddt) {
        this.moddt = moddt;
    }

}
