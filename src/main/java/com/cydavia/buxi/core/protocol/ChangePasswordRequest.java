/*
 * Request bean that holds the current and new password as a pair of strings on top of the common
 * request fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Both passwords are sent as typed. Nothing here checks the password rule.
 */
public class ChangePasswordRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Both fields start null, so a request built without calling either setter carries neither
     * password.
     */
    protected String currentPassword;
    protected String newPassword;

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String value) {
        this.currentPassword = value;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String value) {
        this.newPassword = value;
    }

}
