/*
 * Returns the user's social entries as a list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserSocial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddUserSocialResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected List<UserSocial> userSocial;

	/**
	 * Creates the list on first call and hands back that same live list, so callers add to it; it
	 * never returns null.
	 */
	public List<UserSocial> getUserSocial() {
	    if (userSocial == null) {
	        userSocial = new ArrayList<>();
	    }
	    return this.userSocial;
	}

}
