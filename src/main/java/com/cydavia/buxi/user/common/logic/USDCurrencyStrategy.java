/*
 * Always converts into USD, using CostChangeUtil for amounts given in KRW.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.util.CostChangeUtil;

public class USDCurrencyStrategy implements CurrencyStrategy {
	@Override
	public Currency getCurrency() {
		return Currency.USD;
	}

	@Override
	public double getChangedValue(Currency currency, double value) {
		// USD input is returned as is, and a currency other than USD or KRW throws
		// UnsupportedOperationException.
		if (currency == getCurrency()) {
			return value;
		}
		switch (currency) {
			case KRW:
				return CostChangeUtil.changeToUSD(value);
			case USD:
				return value;
		}
		throw new UnsupportedOperationException();
	}
}
