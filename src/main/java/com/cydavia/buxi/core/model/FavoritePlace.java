package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Default favorite place offered to every user. placeCoord is a GeoJSON geometry as text; the name
 * fields are per language.
 */
public class FavoritePlace
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Icon type of the place in the search list.
     */
    protected Integer type;
    protected String serviceCode;
    /**
     * Korean name.
     */
    protected String placeName;
    protected String placeNameEn;
    protected String placeNameJa;
    protected String placeNameZhRcn;
    protected String placeNameZhRtw;
    protected String placeCoord;
    /**
     * Boxed; the list skips entries whose flag is false and unboxes it, so it must be sent.
     */
    protected Boolean isDisplay;

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String value) {
        this.placeName = value;
    }

    public String getPlaceNameEn() {
        return placeNameEn;
    }

    public void setPlaceNameEn(String value) {
        this.placeNameEn = value;
    }

    public String getPlaceNameJa() {
        return placeNameJa;
    }

    public void setPlaceNameJa(String value) {
        this.placeNameJa = value;
    }

    public String getPlaceNameZhRcn() {
        return placeNameZhRcn;
    }

    public void setPlaceNameZhRcn(String value) {
        this.placeNameZhRcn = value;
    }

    public String getPlaceNameZhRtw() {
        return placeNameZhRtw;
    }

    public void setPlaceNameZhRtw(String value) {
        this.placeNameZhRtw = value;
    }

    public String getPlaceCoord() {
        return placeCoord;
    }

    public void setPlaceCoord(String value) {
        this.placeCoord = value;
    }

    public Boolean isIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Boolean value) {
        this.isDisplay = value;
    }

}
