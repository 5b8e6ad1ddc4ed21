/*
 * Chooses an AddressFinder implementation from the installed packages and the current locale's
 * language.
 */
package com.cydavia.buxi.user.common.location;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

import java.util.Locale;

public class AddressFinderFactory {
    public static AddressFinder create(BaseActivity activity) {

        Locale locale = LocalizationUtil.getCurrentLocale();

        // The package check runs before the language switch, so a device without
        // com.android.vending gets ProxyAddressFinder even with a "ko" locale.
        if (!Util.isPackageInstalled(activity, "com.android.vending")) {
            return new ProxyAddressFinder(activity, locale);
        }

        // Only the exact language code "ko" selects KoreanAddressFinder, and every other language
        // goes to GoogleAddressFinder.
        switch (locale.getLanguage()) {
            case "ko":
                return new KoreanAddressFinder(activity);
            default:
                return new GoogleAddressFinder(activity, locale);
        }
    }
}
