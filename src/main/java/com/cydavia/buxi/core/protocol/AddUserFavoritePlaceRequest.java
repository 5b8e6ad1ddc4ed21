/*
 * Adds one favorite place for the user, given as a single coordinate, alongside the inherited app
 * and user fields.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class AddUserFavoritePlaceRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	protected CoordinateType place;

	public CoordinateType getPlace() {
		return place;
	}

	public void setPlace(final CoordinateType place) {
		this.place = place;
	}


}
