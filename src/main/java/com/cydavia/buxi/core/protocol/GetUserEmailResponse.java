package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * result 0 means the account was found and email holds its id; 1 to 4 are the failure cases shown
 * to the user.
 */
public class GetUserEmailResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer result;
    protected String email;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

}
