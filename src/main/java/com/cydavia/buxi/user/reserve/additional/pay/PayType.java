package com.cydavia.buxi.user.reserve.additional.pay;

/**
 * Payment purpose, passed through to PaymentInfo and PaymentResultEvent.
 */
public enum PayType {
    RESERVATION, // 예약
    EXTRA_PAY // 추가 결제
}
