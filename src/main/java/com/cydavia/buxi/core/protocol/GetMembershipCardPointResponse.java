/*
 * Reports a membership card point query as a result code, an available point count and a count of
 * invalid password attempts. All three are boxed Integers, so each stays null until set and must
 * be checked before unboxing.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetMembershipCardPointResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Integer result;
    protected Integer availablePoint;
    protected Integer invalidPasswordCnt;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

    public Integer getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(Integer value) {
        this.availablePoint = value;
    }

    public Integer getInvalidPasswordCnt() {
        return invalidPasswordCnt;
    }

    public void setInvalidPasswordCnt(Integer value) {
        this.invalidPasswordCnt = value;
    }

}
