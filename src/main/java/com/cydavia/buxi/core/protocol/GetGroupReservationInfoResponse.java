/*
 * Returns the RentReservation records for a group. The list is created empty the first time
 * getRentReservation is called and is returned live, so it is filled by adding to that result.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetGroupReservationInfoResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<RentReservation> rentReservation;

    public List<RentReservation> getRentReservation() {
        if (rentReservation == null) {
            rentReservation = new ArrayList<RentReservation>();
        }
        return this.rentReservation;
    }

}
