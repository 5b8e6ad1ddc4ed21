/*
 * Same shape as GetPlaceByCoordinateResponse, a single CoordinateType result, but a distinct type,
 * so one cannot be passed where the other is expected.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class GetPlaceByIdResponse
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
