/*
 * Reports a service-zone check as one Integer result code; getResult returns null if the responder
 * never set it.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CheckServiceZoneResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer result;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

}
