/*
 * Returns one DriverInfo with a charterModelType code. Both fields are nullable and independent,
 * so a response may carry the code without driver details or the reverse.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.DriverInfo;

import java.io.Serializable;

public class GetDriverInfoResponse extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected DriverInfo driverInfo;
    protected Integer charterModelType;

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo value) {
        this.driverInfo = value;
    }

    public Integer getCharterModelType() {
        return charterModelType;
    }

    public void setCharterModelType(Integer value) {
        this.charterModelType = value;
    }

}
