/*
 * Mutable record of one place that the address finders pass to listeners. Coordinates are boxed so
 * they can stay null until something such as recovery fills them in.
 */
package com.cydavia.buxi.user.common.location;

import com.cydavia.buxi.user.R;

public class LocationInfo {
    public String id;
    public String name;
    public String address;
    public Double latitude;
    public Double longitude;
    public String serviceCode;
    /**
     * A raw category code, not a resource id. getIconType converts it.
     */
    public int iconType;

    public LocationInfo(String id, String name, String address, Double latitude, Double longitude, String serviceCode, int iconType) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.serviceCode = serviceCode;
        this.iconType = iconType;
    }

    public void setIconType(int iconType){
        this.iconType = iconType;
    }

    /**
     * Returns a drawable resource id, not the stored code. 1 gives flight, 2 stadium, 3 restore,
     * and any other value, including the -1 the finders use, gives location.
     */
    public int getIconType() {
        switch (iconType){
            case 2:
                return R.drawable.ic_search_stadium;
            case 3:
                return R.drawable.ic_restore;
            case 1:
                return R.drawable.ic_flight;
            default:
                return R.drawable.ic_location;
        }
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", serviceCode='" + serviceCode + '\'' +
                ", iconType=" + iconType +
                '}';
    }
}
