/*
 * Request that names one favorite place by its sequence number, on top of the AbstractRequestType
 * fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class RemoveUserFavoritePlaceRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed Long, so it stays null until setPlaceSeq is called.
     */
    protected Long placeSeq;

    public Long getPlaceSeq() {
        return placeSeq;
    }

    public void setPlaceSeq(Long value) {
        this.placeSeq = value;
    }

}
