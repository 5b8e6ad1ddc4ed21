package com.cydavia.buxi.user.common.util;

import com.cydavia.buxi.core.model.PriceType;

public class DiscountUtil {

    public static String getDiscountName(PriceType.Discount discount) {
        // The language is lowercased and trimmed before matching. Any language not listed gets the
        // English name.
        switch (com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getLanguage().toLowerCase().trim()) {
            case "ko":
                return discount.getNameKo();
            case "ja":
                return discount.getNameJa();
            case "zh":
                return "TW".equalsIgnoreCase(com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getCountry())
                        ? discount.getNameZhRtw() : discount.getNameZhRcn();
            case "en":
            default:
                return discount.getNameEn();
        }
    }
}
