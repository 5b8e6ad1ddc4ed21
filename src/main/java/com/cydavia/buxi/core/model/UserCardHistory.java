/*
 * Holds one user card history record as plain mutable fields: a Long sequence, a receipt number, a
 * user id, a card hash, an issuer code and an issuer code list, a status code and three Date
 * stamps. Each accessor only reads or writes its own field, so nothing is checked, defaulted or
 * copied here, and null in any field just means it was never set.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class UserCardHistory
    extends Entity
    implements Serializable {
    /**
     * Every class in these files declares this same serialVersionUID, so adding fields without
     * changing it still lets earlier serialized forms load, with the new fields left null.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    protected Long historySeq;
    protected String receiptNo;
    protected String userId;
    protected String cardHash;
    protected Integer cardIssuerCode;
    /**
     * Kept as a single String beside the Integer cardIssuerCode, and nothing here parses it or
     * keeps the two in agreement.
     */
    protected String cardIssuerCodeList;
    protected Integer statusCode;
    protected Date regdt;
    protected Date callbackdt;
    protected Date canceldt;

    public Long getHistorySeq() {
        return historySeq;
    }

    public void setHistorySeq(Long historySeq) {
        this.historySeq = historySeq;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date regdt) {
        this.regdt = regdt;
    }

    public Date getCallbackdt() {
        return callbackdt;
    }

    public void setCallbackdt(Date callbackdt) {
        this.callbackdt = callbackdt;
    }

    public Date getCanceldt() {
        return canceldt;
    }

    public void setCanceldt(Date canceldt) {
        this.canceldt = canceldt;
    }

}
