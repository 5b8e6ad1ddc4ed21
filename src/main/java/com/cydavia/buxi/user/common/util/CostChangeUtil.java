/*
 * Converts won to dollars and back using MasterDO's current dollar exchange rate; at a rate of
 * 1300, 2600 won becomes 2 dollars.
 */
package com.cydavia.buxi.user.common.util;

import com.cydavia.buxi.user.common.database.MasterDO;

public class CostChangeUtil {

    /**
     * 원화 -> 달러
     */
    public static double changeToUSD(double target) {
        return target / MasterDO.get().getDollarExchangeRate();
    }

    /**
     * 달러 -> 원화
     */
    public static double changeToKRW(double target) {
        return target * MasterDO.get().getDollarExchangeRate();
    }
}
