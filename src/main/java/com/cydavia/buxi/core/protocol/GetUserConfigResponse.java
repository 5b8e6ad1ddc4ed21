/*
 * Response wrapping one UserConfig model through a plain getter and setter; the field stays null
 * until set, and no default object is created.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserConfig;

import java.io.Serializable;

public class GetUserConfigResponse extends AbstractResponseType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected UserConfig userConfig;
    public UserConfig getUserConfig()
    {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig)
    {
        this.userConfig = userConfig;
    }
}
