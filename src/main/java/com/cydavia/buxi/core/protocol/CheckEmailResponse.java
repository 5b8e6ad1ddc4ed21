/*
 * Reports an email check as a single Integer result code, which is null until setResult is called.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CheckEmailResponse extends AbstractResponseType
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
