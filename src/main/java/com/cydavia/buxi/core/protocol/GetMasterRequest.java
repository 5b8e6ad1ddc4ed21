/*
 * Carries a single language string for a master-data request. The value is stored and returned as
 * given, and null is allowed.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetMasterRequest
        extends AbstractRequestType
        implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

}
