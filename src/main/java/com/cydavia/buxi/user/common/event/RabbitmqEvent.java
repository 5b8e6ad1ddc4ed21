/*
 * Event holding a vehicle location string, set at construction and replaceable through its setter;
 * the class never parses it.
 */
package com.cydavia.buxi.user.common.event;

public class RabbitmqEvent {
    private String vehicleLocation;

    public RabbitmqEvent(String vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }

    public String getVehicleLocation() {
        return vehicleLocation;
    }

    public void setVehicleLocation(String vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }
}
