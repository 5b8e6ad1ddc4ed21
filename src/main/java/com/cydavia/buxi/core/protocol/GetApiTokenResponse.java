package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetApiTokenResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * The issued token; null unless the server sets it.
     */
    protected String token;

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }

}
