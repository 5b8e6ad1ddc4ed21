/*
 * Response that returns a UserConfig besides AbstractResponseType's fields. It has the same
 * single-field shape as SetUserConfigRequest, keeps the reference as given, and is null until set.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserConfig;

import java.io.Serializable;

public class SetUserConfigResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected UserConfig userConfig;

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig value) {
        this.userConfig = value;
    }

}
