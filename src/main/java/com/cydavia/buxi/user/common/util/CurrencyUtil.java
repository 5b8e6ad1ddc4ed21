/*
 * Maps between the Currency enum, its numeric codes and its display unit strings, and picks a
 * default currency code from the device locale. getCurrencyCode uses 1 for KRW, 2 for USD, 3 for
 * CNY and 4 for JPY.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.AbstractCardVCO;
import com.cydavia.buxi.user.common.model.Currency;

public class CurrencyUtil {

    /**
     * Only USD and KRW have a unit string; any other currency throws
     * UnsupportedOperationException.
     */
    public static String getUnit(Context context, Currency currency) {
        switch (currency) {
            case USD:
                return context.getString(R.string.USD);
            case KRW:
                return context.getString(R.string.KRW);
            default:
                throw new UnsupportedOperationException("No currency");
        }
    }

    /**
     * Only codes 1 and 2 decode; any other code throws UnsupportedOperationException.
     */
    public static Currency getCurrency(int currencyCode) {
        switch (currencyCode) {
            case 1:
                return Currency.KRW;
            case 2:
                return Currency.USD;
            default:
                throw new UnsupportedOperationException("Unexpected Currency Type (not 1-4)");
        }
    }

    /**
     * Any currency not listed falls back to 2, the USD code.
     */
    public static Integer getCurrencyCode(Currency currency) {
        switch (currency) {
            case KRW:
                return 1;
            case USD:
                return 2;
            case JPY:
                return 4;
            case CNY:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Returns the won code when the default locale's language is "ko" and the dollar code
     * otherwise; both values come from AbstractCardVCO's CURRENCY_CODE, not from getCurrencyCode.
     */
    public static int getDefaultCurrency() {
        if (com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getLanguage().toLowerCase().equals("ko")) {
            return AbstractCardVCO.CURRENCY_CODE.WON.getValue();
        } else {
            return AbstractCardVCO.CURRENCY_CODE.DOLLAR.getValue();
        }
    }
}
