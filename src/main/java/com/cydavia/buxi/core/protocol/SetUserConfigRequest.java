/*
 * Request that carries a UserConfig besides AbstractRequestType's fields. The setter keeps the
 * given reference as it is, and the field stays null until it is set.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserConfig;

import java.io.Serializable;

public class SetUserConfigRequest
    extends AbstractRequestType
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
