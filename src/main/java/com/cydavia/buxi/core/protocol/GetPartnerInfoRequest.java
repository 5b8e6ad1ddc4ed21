/*
 * Carries one business code for a partner information request. The code is stored and returned as
 * given, with no check for null or empty values.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetPartnerInfoRequest
        extends AbstractRequestType
        implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected String businessCode;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String value) {
        this.businessCode = value;
    }

}
