/*
 * Plain holder for one unfinished reservation's receipt number, currency code, card hash and card
 * issuer code, set by the constructor; the currency code may be null, the issuer code may not.
 */
package com.cydavia.buxi.user.common.service;

public class UncompleteReservation {
    public String receiptNo;
    public Integer currencyCode;
    public String cardHash;
    public int cardIssuerCode;

    public UncompleteReservation(String receiptNo, Integer currencyCode, String cardHash, int cardIssuerCode) {
        this.receiptNo = receiptNo;
        this.currencyCode = currencyCode;
        this.cardHash = cardHash;
        this.cardIssuerCode = cardIssuerCode;
    }
}
