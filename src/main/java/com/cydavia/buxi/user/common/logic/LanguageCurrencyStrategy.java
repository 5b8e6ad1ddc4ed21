/*
 * Chooses the display currency from the device language on each call, KRW for the ISO 639-1 code
 * ko and USD for anything else, and converts between those two currencies with CostChangeUtil.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.util.CostChangeUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

public class LanguageCurrencyStrategy implements CurrencyStrategy {

    @Override
    public Currency getCurrency() {
        if (LocalizationUtil.getLanguageISO639_1().equals("ko")) {

            return Currency.KRW;
        } else {
            return Currency.USD;
        }
    }

    @Override
    public double getChangedValue(Currency currency, double value) {
        // Read once so the equality check and the switch below both use the same currency, even if
        // the language changes in between.
        Currency localCurrency = getCurrency();
        if (currency == localCurrency) {
            return value;
        }

        // Only USD to KRW and KRW to USD are converted; every other pairing throws
        // UnsupportedOperationException.
        switch (currency) {
            case USD:
                switch (localCurrency) {
                    case KRW:
                        return CostChangeUtil.changeToKRW(value);

                    default:
                        throw new UnsupportedOperationException();
                }

            case KRW:
                switch (localCurrency) {
                    case USD:
                        return CostChangeUtil.changeToUSD(value);

                    default:
                        throw new UnsupportedOperationException();
                }

            default:
                throw new UnsupportedOperationException();
        }
    }
}
