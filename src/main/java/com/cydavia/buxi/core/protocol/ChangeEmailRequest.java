/*
 * Carries one new email address for the logged-in user on top of the common request fields; the
 * setter stores any value, null included.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class ChangeEmailRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * The new address. Not validated here.
     */
    protected String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

}
