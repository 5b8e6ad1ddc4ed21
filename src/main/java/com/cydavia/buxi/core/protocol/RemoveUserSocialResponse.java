/*
 * Reply to a social-link removal that carries a list of UserSocial records.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserSocial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoveUserSocialResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<UserSocial> userSocial;

    /**
     * There is no setter. A null field becomes an empty ArrayList on first access, and the same
     * live list is returned afterwards, so entries are added through the result.
     */
    public List<UserSocial> getUserSocial() {
        if (userSocial == null) {
            userSocial = new ArrayList<UserSocial>();
        }
        return this.userSocial;
    }

}
