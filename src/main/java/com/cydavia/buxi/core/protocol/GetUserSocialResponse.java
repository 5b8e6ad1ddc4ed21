/*
 * Response returning a list of UserSocial entries, which can be reached and filled only through
 * its lazily created getter.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserSocial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserSocialResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<UserSocial> userSocial;

    public List<UserSocial> getUserSocial() {
        // The field is null until first read and then holds an empty ArrayList; later calls return
        // that same list.
        if (userSocial == null) {
            userSocial = new ArrayList<UserSocial>();
        }
        return this.userSocial;
    }

}
