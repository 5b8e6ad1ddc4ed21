/*
 * Request that pairs one ReservationType with any number of MembershipCardInfo entries. The
 * reservation is set directly, and the card list is built by adding to the list the getter
 * returns.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.MembershipCardInfo;
import com.cydavia.buxi.core.model.ReservationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RentReservationRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected ReservationType reservation;
    /**
     * Stays null until the getter first runs, so a request whose getter was never called holds
     * null rather than an empty list.
     */
    protected List<MembershipCardInfo> membershipCardInfoList;

    public ReservationType getReservation() {
        return reservation;
    }

    public void setReservation(ReservationType value) {
        this.reservation = value;
    }

    /**
     * There is no setter. On the first call a null field is replaced by a new ArrayList, and that
     * same live instance is returned on every later call.
     */
    public List<MembershipCardInfo> getMembershipCardInfoList() {
        if (membershipCardInfoList == null) {
            membershipCardInfoList = new ArrayList<MembershipCardInfo>();
        }
        return this.membershipCardInfoList;
    }

}
