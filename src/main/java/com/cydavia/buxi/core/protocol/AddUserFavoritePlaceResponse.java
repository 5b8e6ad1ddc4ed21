/*
 * Returns the user's favorite places after an add; totalCnt is set on its own and is not computed
 * from the list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserFavoritePlace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddUserFavoritePlaceResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected Integer totalCnt;

    protected List<UserFavoritePlace> userFavoritePlace;

	public Integer getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(final Integer totalCnt) {
		this.totalCnt = totalCnt;
	}

	/**
	 * Creates the list on first call and returns that same live list, so callers add to it
	 * directly; it never returns null.
	 */
	public List<UserFavoritePlace> getUserFavoritePlace() {
	    if (userFavoritePlace == null) {
	        userFavoritePlace = new ArrayList<>();
	    }
	    return this.userFavoritePlace;
	}

}
