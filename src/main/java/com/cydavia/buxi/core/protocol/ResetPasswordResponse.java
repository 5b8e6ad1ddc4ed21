/*
 * Reply that carries one integer result on top of the AbstractResponseType fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class ResetPasswordResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed, so it stays null if never set; the class attaches no meaning to any value.
     */
    protected Integer result;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

}
