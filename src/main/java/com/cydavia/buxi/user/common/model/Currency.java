package com.cydavia.buxi.user.common.model;

/**
 * Currencies of the app's amounts. The server's currency codes are KRW 1, USD 2, CNY 3 and JPY 4
 * (see CurrencyUtil.getCurrencyCode).
 */
public enum Currency {
    KRW, USD, CNY, JPY;

    /**
     * The currency of a server currency code, or null for a null or unknown code.
     */
    public static Currency from(Integer currencyCode) {
        if (currencyCode == null) {
            return null;
        }
        switch (currencyCode) {
            case 1:
                return KRW;
            case 2:
                return USD;
            case 3:
                return CNY;
            case 4:
                return JPY;
            default:
                return null;
        }
    }
}
