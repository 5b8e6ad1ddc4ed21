/*
 * Event with a merchant id, a return-reservation flag and a return type. The shorter constructors
 * default merchantId to an empty string and the flag to false. returnType is set only through
 * setReturnType and otherwise stays null.
 */
package com.cydavia.buxi.user.common.event;

public class PaymentSuccessEvent {
    public String merchantId;
    public boolean isReturnReservation;
    public String returnType;

    public PaymentSuccessEvent() {
        this("", false);
    }

    public PaymentSuccessEvent(String merchantId) {
        this(merchantId, false);
    }

    public PaymentSuccessEvent(String merchantId, boolean isReturnReservation) {
        this.merchantId = merchantId;
        this.isReturnReservation = isReturnReservation;
    }

    public void setReturnReservation() {
        this.isReturnReservation = true;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }
}
