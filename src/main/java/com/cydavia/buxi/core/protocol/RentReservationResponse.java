/*
 * Reply that carries a RentReservation and a UserInfo. Both are plain references that stay null
 * until their setters are called.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.UserInfo;

import java.io.Serializable;

public class RentReservationResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected RentReservation rentReservation;
    /**
     * Independent of rentReservation; the class does not require both to be set.
     */
    protected UserInfo userInfo;

    public RentReservation getRentReservation() {
        return rentReservation;
    }

    public void setRentReservation(RentReservation value) {
        this.rentReservation = value;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

}
