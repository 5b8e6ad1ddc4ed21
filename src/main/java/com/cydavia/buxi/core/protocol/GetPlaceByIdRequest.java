/*
 * Request that looks a place up by the placeId taken from a GetPlacePredictionResponse result,
 * together with a language string; both are plain values set by the caller.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetPlaceByIdRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String language;
    protected String placeId;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String value) {
        this.placeId = value;
    }

}
