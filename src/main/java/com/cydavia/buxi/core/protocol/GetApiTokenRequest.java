package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetApiTokenRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Which token is asked for. Callers use 1 (Firebase), 2 (taxi location), 4 (chat), 5 (easy
     * pay), 6 and 7 (Paymentwall). Not checked here.
     */
    protected Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

}
