/*
 * Serializable event describing the outcome of a payment: a success flag, pay type, payment info,
 * receipt number, optional message, currency code and card details. The three short constructors
 * delegate to the full one, passing null for absent values and 0 for cardIssuerCode. Every field
 * is final except currencyCode, which can still be changed after construction.
 */
package com.cydavia.buxi.user.common.event;

import com.cydavia.buxi.user.reserve.additional.pay.PayType;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentInfo;

import java.io.Serializable;

public class PaymentResultEvent implements Serializable {

    public final boolean isSuccess;

    public final PayType payType;

    public final PaymentInfo paymentInfo;

    public final String receiptNo;

    public final String message;

    public final String cardHash;

    /**
     * This is a primitive int, so the short constructors store 0 here rather than null.
     */
    public final int cardIssuerCode;

    public final Integer cardBin;

    public Integer currencyCode;

    public PaymentResultEvent(PaymentInfo paymentInfo, PayType payType, boolean isSuccess, String receiptNo) {
        this(paymentInfo, payType, isSuccess, receiptNo, null, null, null, 0, null);
    }

    public PaymentResultEvent(PaymentInfo paymentInfo, PayType payType, boolean isSuccess, String receiptNo, Integer currencyCode) {
        this(paymentInfo, payType, isSuccess, receiptNo, null, currencyCode, null, 0, null);
    }

    /**
     * This overload and the Integer one before it differ only in the type of the fifth parameter.
     * A bare null argument in that position is therefore ambiguous and needs a cast to compile.
     */
    public PaymentResultEvent(PaymentInfo paymentInfo, PayType payType, boolean isSuccess, String receiptNo, String message) {
        this(paymentInfo, payType, isSuccess, receiptNo, message, null, null, 0, null);
    }

    public PaymentResultEvent(PaymentInfo paymentInfo, PayType payType, boolean isSuccess, String receiptNo, String message, Integer currencyCode, String cardHash, int cardIssuerCode, Integer cardBin) {
        this.paymentInfo = paymentInfo;
        this.payType = payType;
        this.isSuccess = isSuccess;
        this.receiptNo = receiptNo;
        this.message = message;
        this.currencyCode = currencyCode;
        this.cardHash = cardHash;
        this.cardIssuerCode = cardIssuerCode;
        this.cardBin = cardBin;
    }
}
