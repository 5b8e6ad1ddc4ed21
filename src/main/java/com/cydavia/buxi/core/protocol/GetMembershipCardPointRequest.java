/*
 * Request bean that carries a membership card's number, password and type, read back through plain
 * getters with no checks.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Asks for the point balance of a membership card. membershipCardType 1 is L.POINT.
 */
public class GetMembershipCardPointRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String cardNo;
    protected String password;
    /**
     * Boxed, so an unset type stays null rather than defaulting to 0; the class comment names only
     * the value 1.
     */
    protected Integer membershipCardType;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String value) {
        this.cardNo = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public Integer getMembershipCardType() {
        return membershipCardType;
    }

    public void setMembershipCardType(Integer value) {
        this.membershipCardType = value;
    }

}
