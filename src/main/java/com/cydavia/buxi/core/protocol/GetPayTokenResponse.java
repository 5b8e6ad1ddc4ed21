/*
 * Reply that adds a single token string to the shared code and message; the setter stores any
 * value unchecked.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetPayTokenResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Null unless the server sets it.
     */
    protected String token;

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }

}
