/*
 * Always uses KRW as the display currency: KRW amounts come back unchanged, USD amounts go through
 * CostChangeUtil.changeToKRW, and any other currency throws UnsupportedOperationException.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.util.CostChangeUtil;

public class KRWCurrencyStrategy implements CurrencyStrategy {

    @Override
    public Currency getCurrency() {
        return Currency.KRW;
    }

    @Override
    public double getChangedValue(Currency currency, double value) {
        if (currency == getCurrency()) {
            return value;
        }

        switch (currency) {
            case KRW:
                return value;

            case USD:
                return CostChangeUtil.changeToKRW(value);

            default:
                throw new UnsupportedOperationException();
        }
    }
}
