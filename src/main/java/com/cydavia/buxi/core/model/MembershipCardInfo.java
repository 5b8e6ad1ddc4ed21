package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * A membership card used or credited with a reservation. membershipCardType 1 is L.POINT and 2 is
 * Asiana; useType 1 uses points and 2 earns them. It is passed between screens as a Serializable.
 */
public class MembershipCardInfo
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer membershipCardType;
    protected Integer useType;
    protected String cardNo;
    protected String password;
    /**
     * Asiana member number; the L.POINT cards use cardNo instead.
     */
    protected String memberNo;
    /**
     * Points to use or earn. Boxed, so it is null until set.
     */
    protected Double point;

    public Integer getMembershipCardType() {
        return membershipCardType;
    }

    public void setMembershipCardType(Integer value) {
        this.membershipCardType = value;
    }

    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer value) {
        this.useType = value;
    }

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

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String value) {
        this.memberNo = value;
    }

    public Double getPoint() {
        return point;
    }

    public void setPoint(Double value) {
        this.point = value;
    }

}
