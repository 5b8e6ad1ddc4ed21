package com.cydavia.buxi.user.common.util;

import com.cydavia.buxi.core.model.PriceType;

public class DiscountUtil {

    public static String getDiscountName(PriceType.Discount discount) {
        // The API's language code picks the name. Any language not listed gets the English name.
        switch (LocalizationUtil.getLanguageForApi()) {
            case "ko":
                return discount.getNameKo();
            case "ja":
                return discount.getNameJa();
            case "zh-rcn":
                return discount.getNameZhRcn();
            case "zh-rtw":
                return discount.getNameZhRtw();
            case "en":
            default:
                return discount.getNameEn();
        }
    }
}
