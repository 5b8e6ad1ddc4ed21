/*
 * Returns PassengerType entries. The list is created on the first call to getPassenger, and that
 * same mutable instance is returned afterwards, so it is never null.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPassengerListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<PassengerType> passenger;

    public List<PassengerType> getPassenger() {
        if (passenger == null) {
            passenger = new ArrayList<PassengerType>();
        }
        return this.passenger;
    }

}
