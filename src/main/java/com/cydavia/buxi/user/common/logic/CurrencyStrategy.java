/*
 * Picks the currency to show prices in and converts a value from a given currency into it;
 * implementations are Serializable.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.user.common.model.Currency;

import java.io.Serializable;

public interface CurrencyStrategy extends Serializable{
    Currency getCurrency();

    double getChangedValue(Currency currency, double value);
}
