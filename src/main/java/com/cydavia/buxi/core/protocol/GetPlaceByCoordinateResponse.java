/*
 * Holds a single CoordinateType as its result. It is null until setResult is called and is stored
 * by reference.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class GetPlaceByCoordinateResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected CoordinateType result;

    public CoordinateType getResult() {
        return result;
    }

    public void setResult(CoordinateType value) {
        this.result = value;
    }

}
