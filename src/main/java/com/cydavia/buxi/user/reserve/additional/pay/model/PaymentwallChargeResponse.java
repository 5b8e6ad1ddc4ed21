package com.cydavia.buxi.user.reserve.additional.pay.model;

/**
 * Response of a Paymentwall charge (Charge.getPublicData): card when paid, error when not. It has
 * no "secure" property, so a 3-D Secure answer fails to parse here and is read as
 * Paymentwall3DSecureResponse instead.
 */
public class PaymentwallChargeResponse {
    private int success;
    private ChargeError error;
    private CardInfo card;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ChargeError getError() {
        return error;
    }

    public void setError(ChargeError error) {
        this.error = error;
    }

    public CardInfo getCard() {
        return card;
    }

    public void setCard(CardInfo card) {
        this.card = card;
    }

    public static class ChargeError {
        private ErrorDetail error;

        public ErrorDetail getError() {
            return error;
        }

        public void setError(ErrorDetail error) {
            this.error = error;
        }
    }

    /**
     * code is the gateway's error code (see PayHelper.showPaymentwallErrorMessage).
     */
    public static class ErrorDetail {
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * name is the card brand, stored as the card's name; token pays again with the same card.
     */
    public static class CardInfo {
        private String name;
        private String token;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
