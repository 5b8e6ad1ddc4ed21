/*
 * Computes a penalty amount from the penalty reference in MasterDO's realtime master data, either
 * fixed or scaled by the given price, rounded differently for won and other currencies.
 */
package com.cydavia.buxi.user.common.util;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.UserMaster;
import com.cydavia.buxi.user.common.controller.AbstractCardVCO;
import com.cydavia.buxi.user.common.database.MasterDO;

public class PenaltyUtil {

    public static double getPenaltyPrice(PriceType pricePrimitiveMoney) {
        return getPenaltyPrice(pricePrimitiveMoney.getValue(), pricePrimitiveMoney.getCurrency().intValue());
    }

    public static double getPenaltyPrice(double price, int currencyCode) {
        double penaltyPrice = -1;

        UserMaster.Realtime.PenaltyReference penaltyReference = MasterDO.get().getRealtime().getPenaltyReference();

        // Penalty type 2 means percent; every other type is treated as a fixed amount.
        if(penaltyReference.getPenaltyType().intValue() != 2) {
            // fixed penalty
            if(currencyCode == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                // Won amounts are floored to hundreds: 1,250 gives floor(12.51) * 100 = 1,200. The
                // +0.01 lifts values within 0.01 of the next hundred, so 1,299 gives 1,300.
                penaltyPrice = Math.floor(penaltyReference.getPenaltyAmount() / 100.0 + 0.01) * 100.0;
            } else {
                // Other currencies convert the fixed amount to USD, then floor to one decimal,
                // e.g. 3.47 becomes 3.4.
                penaltyPrice = Math.floor(CostChangeUtil.changeToUSD(penaltyReference.getPenaltyAmount()) * 10.0) / 10.0;
            }

            LogUtil.e("JHC_DEBUG", "1 : " + penaltyPrice);
        } else {
            // percent penalty
            if(currencyCode == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                penaltyPrice = penaltyReference.getPenaltyAmount() * price / 100.0 + 0.01;
                penaltyPrice = Math.floor(penaltyPrice) * 100.0;
            } else {
                // Non-won: amount times price, floored to one decimal; amount 0.1 and price 12.34
                // give 1.234, then 1.2.
                penaltyPrice = penaltyReference.getPenaltyAmount() * price;
                penaltyPrice = Math.floor(penaltyPrice * 10.0) / 10.0;
            }

            LogUtil.e("JHC_DEBUG", "2 : " + penaltyPrice);
        }

        return penaltyPrice;
    }

}
