package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GeoJSON FeatureCollection of a route. The features are kept as untyped JSON trees, so the route
 * is written back to text exactly as it came.
 */
public class FeatureCollectionType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String type;
    protected List<Object> features;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public List<Object> getFeatures() {
        if (features == null) {
            features = new ArrayList<Object>();
        }
        return this.features;
    }

}
