/*
 * Carries one Locale, set at construction and exposed only through a getter.
 */
package com.cydavia.buxi.user.common.database;

import java.util.Locale;

public class LocaleChangedEvent {
    private Locale locale;

    public LocaleChangedEvent(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
