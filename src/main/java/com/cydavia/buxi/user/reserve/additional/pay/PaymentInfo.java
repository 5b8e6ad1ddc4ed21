/*
 * Serializable carrier of one reservation's payment details, passed between screens as an intent
 * extra; all fields except payType are final, and most are package-private so the payment
 * activities in this package read them directly.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import com.cydavia.buxi.user.common.model.Coupon;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    final String receiptNo;
    final String receiptName;
    final String buyer_name;
    final String buyer_email;
    final String buyer_tel;
    final double amountInKRW;
    final double usedMileage;
    final double usedLPoint;
    private final int useYear;
    private final int useMonth;
    private final int useDate;
    PayType payType;
    final Coupon usedCoupon;

    public PaymentInfo(String receiptNo, String receiptName, String buyer_name, String buyer_email,
                       String buyer_tel, double amountInKRW, PayType payType, int useYear,
                       int useMonth, int useDate, Coupon usedCoupon, double usedMileage, double usedLPoint) {
        this.receiptNo = receiptNo;
        this.receiptName = receiptName;
        this.buyer_name = buyer_name;
        this.buyer_email = buyer_email;
        this.buyer_tel = buyer_tel;
        this.amountInKRW = amountInKRW;
        this.useYear = useYear;
        this.useMonth = useMonth;
        this.useDate = useDate;
        this.payType = payType;
        this.usedCoupon = usedCoupon;
        this.usedMileage = usedMileage;
        this.usedLPoint = usedLPoint;
    }

    /**
     * Appends the year, then month and date, each zero-padded to two digits when below 10. For
     * example, year Y, month 4, date 9 gives Y followed by "0409", while month 11 is appended as
     * "11". The year itself is never padded.
     */
    String getYearMonthDateString() {
        StringBuilder sb = new StringBuilder();
        sb.append(useYear);
        if (useMonth < 10) {
            sb.append(0);
        }
        sb.append(useMonth);
        if (useDate < 10) {
            sb.append(0);
        }
        sb.append(useDate);

        return sb.toString();
    }
}
