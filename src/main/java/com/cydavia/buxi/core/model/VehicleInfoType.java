/*
 * Describes one vehicle type: a numeric type and name, two nested text holders, image URLs, person
 * and luggage limits, a groupId and a display flag. Lombok generates the accessors, except that
 * imageUrls has a lazy getter and no setter, and isDisplay is read through isIsDisplay.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VehicleInfoType implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected Integer type;
	protected String name;
	protected VehicleName vehicleName;
	protected VehicleDescription vehicleDescription;
	@Setter(AccessLevel.NONE)
	protected List<String> imageUrls;
	protected Integer limitPerson;
	protected Integer limitMaxPerson;
	protected Integer limitLuggageCnt;
	protected Integer groupId;
	@Getter(AccessLevel.NONE)
	protected Boolean isDisplay;

	/**
	 * The first call stores an empty list, so callers add URLs to the returned list rather than
	 * replacing it.
	 */
	public List<String> getImageUrls() {
		if(imageUrls == null) {
			imageUrls = new ArrayList<>();
		}
		return imageUrls;
	}

	/**
	 * Returns null when isDisplay was never set.
	 */
	public Boolean isIsDisplay() {
		return isDisplay;
	}

	/**
	 * Has the same five String fields as VehicleDescription, but the two are separate types, so an
	 * instance of one can't be assigned to the other.
	 */
	@Getter
	@Setter
	public static class VehicleName implements Serializable {

		private static final long serialVersionUID = -6026937020915831338L;

		protected String ko;
		protected String en;
		protected String ja;
		protected String zhRcn;
		protected String zhRtw;
		
	}

	@Getter
	@Setter
	public static class VehicleDescription implements Serializable {

		private static final long serialVersionUID = -6026937020915831338L;

		protected String ko;
		protected String en;
		protected String ja;
		protected String zhRcn;
		protected String zhRtw;

	}
	
}
