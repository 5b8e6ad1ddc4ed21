/*
 * Converts amounts into a currency fixed at construction. Only KRW-to-USD and USD-to-KRW
 * conversions are supported, both through CostChangeUtil.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.util.CostChangeUtil;

public class ServerGivenCurrencyStrategy implements CurrencyStrategy {
	Currency serverGivenCurrency = null;

	public ServerGivenCurrencyStrategy(Currency serverGivenCurrency) {
		this.serverGivenCurrency = serverGivenCurrency;
	}

	@Override
	public Currency getCurrency() {
		return serverGivenCurrency;
	}

	@Override
	public double getChangedValue(Currency currency, double value) {
		Currency serverCurrency = getCurrency();
		// An amount already in the target currency is returned unchanged.
		if (currency == serverCurrency) {
			return value;
		}
		// Any pair other than KRW into USD or USD into KRW ends in UnsupportedOperationException.
		switch (currency) {
			case KRW:
				switch (serverCurrency) {
					case USD:
						return CostChangeUtil.changeToUSD(value);
					default:
						throw new UnsupportedOperationException();
				}
			case USD:
				switch (serverCurrency) {
					case KRW:
						return CostChangeUtil.changeToKRW(value);
					default:
						throw new UnsupportedOperationException();
				}
		}
		throw new UnsupportedOperationException();
	}
}
