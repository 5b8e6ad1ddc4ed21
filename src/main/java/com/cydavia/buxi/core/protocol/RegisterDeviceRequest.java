/*
 * Request carrying a UserDevice and a DriverDevice side by side. Both are plain optional fields,
 * so a sender may fill either, both or neither, and any reader must check which one is non-null.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.DriverDevice;
import com.cydavia.buxi.core.model.UserDevice;

import java.io.Serializable;

public class RegisterDeviceRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected UserDevice userDevice;
    protected DriverDevice driverDevice;

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public void setUserDevice(UserDevice value) {
        this.userDevice = value;
    }

    public DriverDevice getDriverDevice() {
        return driverDevice;
    }

    public void setDriverDevice(DriverDevice value) {
        this.driverDevice = value;
    }

}
