/*
 * Request for the place at one coordinate, with a language string alongside; both fields start
 * null and are set and returned unchanged.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class GetPlaceByCoordinateRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * The language is passed as a plain string and is not checked against any list here.
     */
    protected String language;
    /**
     * Only latitude and longitude are filled by callers.
     */
    protected CoordinateType coordinate;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public CoordinateType getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(CoordinateType value) {
        this.coordinate = value;
    }

}
