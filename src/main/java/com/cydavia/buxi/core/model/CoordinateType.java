package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * A named point. It is sent in requests, returned by the place lookups and stored as JSON in the
 * way point lists, so its field names are the JSON names.
 */
public class CoordinateType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Display name or address; may be null.
     */
    protected String name;
    /**
     * Primitive, so a point read without coordinates sits at 0.0.
     */
    protected double latitude;
    protected double longitude;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double value) {
        this.latitude = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double value) {
        this.longitude = value;
    }

}
