/*
 * Returns two master records, a UserMaster and an OperatingMaster, through plain getters and
 * setters. Either stays null until set, and nothing here checks that both are present.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.OperatingMaster;
import com.cydavia.buxi.core.model.UserMaster;

import java.io.Serializable;

public class GetMasterResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected UserMaster userMaster;
    protected OperatingMaster operatingMaster;

    public UserMaster getUserMaster() {
        return userMaster;
    }

    public void setUserMaster(UserMaster value) {
        this.userMaster = value;
    }

    public OperatingMaster getOperatingMaster() {
        return operatingMaster;
    }

    public void setOperatingMaster(OperatingMaster value) {
        this.operatingMaster = value;
    }

}
