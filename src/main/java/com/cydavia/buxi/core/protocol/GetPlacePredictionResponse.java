package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Place predictions for a keyword. Each result carries only an id and a name; coordinates come
 * from getPlaceById.
 */
public class GetPlacePredictionResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Never null through the getter; an empty list means no match.
     */
    protected List<Result> result;

    public List<Result> getResult() {
        if (result == null) {
            result = new ArrayList<Result>();
        }
        return this.result;
    }

    public static class Result
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String placeId;
        protected String name;

        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String value) {
            this.placeId = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

    }

}
