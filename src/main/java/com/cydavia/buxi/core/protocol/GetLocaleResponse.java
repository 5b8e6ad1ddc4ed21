package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * The locale the server detected for the client. Only the country is read, as a lower-case code
 * such as "kr" or "cn".
 */
public class GetLocaleResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Null unless the server sets it.
     */
    protected Locale locale;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale value) {
        this.locale = value;
    }

    /**
     * Not java.util.Locale: the country is kept exactly as sent, so a lower-case code stays lower-
     * case.
     */
    public static class Locale
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String country;

        public String getCountry() {
            return country;
        }

        public void setCountry(String value) {
            this.country = value;
        }

    }

}
