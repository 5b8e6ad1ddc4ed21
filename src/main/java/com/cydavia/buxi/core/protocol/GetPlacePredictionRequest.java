/*
 * Request for place predictions that match a partly typed keyword in a given language; the matches
 * come back as id-and-name pairs in GetPlacePredictionResponse.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetPlacePredictionRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Null until set, like the keyword below.
     */
    protected String language;
    /**
     * The keyword typed so far.
     */
    protected String name;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
