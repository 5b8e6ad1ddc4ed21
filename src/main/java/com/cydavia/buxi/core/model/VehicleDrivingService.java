/*
 * Carries one driving record as a mutable Lombok bean: identifiers, schedule and route data,
 * status codes, flags, and reservation and vehicle details. Lombok supplies getters and setters
 * except where annotations turn them off. In those cases the Boolean flags are read through
 * hand-written isIs methods, and receiptNo through a lazy getter. No method checks one field
 * against another.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VehicleDrivingService extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected String drivingId;
	protected String vehicleId;
	protected String driverId;
	protected Long partnerSeq;
	protected Long driverPartnerSeq;
	protected String groupCode;
	protected Date departureYmd;
	protected Integer departureTimeslotCode;
	protected Integer estimatedArrivalTime;
	protected Integer estimatedTotalDistance;
	protected Long fromZoneSeq;
	protected Long toZoneSeq;
	protected String departure;
	protected String destination;
	protected String departureCoord;
	protected String destinationCoord;
	protected String routeXml;
	protected String drivingRouteInfoXml;
	protected Integer statusCode;
	protected Integer drivingType;
	protected Date pickupStartdt;
	protected Date estimatedEnddt;
	protected Date startdt;
	protected Date enddt;
	/**
	 * Lombok's getter is suppressed for each Boolean flag marked this way, but its setter remains.
	 * The value is read back through the matching isIs method.
	 */
	@Getter(AccessLevel.NONE)
	protected Boolean isConfirmDriver;
	@Getter(AccessLevel.NONE)
	protected Boolean isConfirmAdmin;
	@Getter(AccessLevel.NONE)
	protected Boolean isAutoGrouping;
	@Getter(AccessLevel.NONE)
	protected Boolean isAutoSharing;
	@Getter(AccessLevel.NONE)
	protected Boolean isInsourcing;
	protected String comments;
	protected Integer carSeatCnt;
	protected Date regdt;
	protected Date moddt;

	protected FeatureCollectionType route;
	protected Integer reservationType;
	protected Integer payType;
	protected Integer rentTime;
	protected String actualUserName;
	protected String phoneNo;
	protected String language;
	protected String driverName;
	protected Long modelSeq;
	protected String vehicleNo;
	@Getter(AccessLevel.NONE)
	protected Boolean isExistSitePayment;
	@Getter(AccessLevel.NONE)
	protected Boolean isStartDrivingAble;
	@Getter(AccessLevel.NONE)
	protected Boolean isCancelOnDay;
	@Getter(AccessLevel.NONE)
	protected Boolean isGroup;

	protected Integer personCnt;
	protected Integer bigLuggageCnt;
	protected Integer mediumLuggageCnt;
	protected Double price;
	protected Integer charterModelType;

	/**
	 * No setter is generated, so the list can only be filled through the object that getReceiptNo
	 * returns.
	 */
	@Setter(AccessLevel.NONE)
	protected List<String> receiptNo;
	protected VehicleModel vehicleModel;

	/**
	 * Creates and stores an empty ArrayList on the first call, so callers never get null. Later
	 * calls return that same live list, and adding to it changes this object.
	 */
	public List<String> getReceiptNo() {
		if(receiptNo == null) {
			receiptNo = new ArrayList<>();
		}
		return receiptNo;
	}

	/**
	 * Returns the wrapper as stored, so an unset flag comes back as null, and unboxing it in a
	 * condition would throw NullPointerException. Every other isIs method here behaves the same
	 * way.
	 */
	public Boolean isIsConfirmDriver() {
		return isConfirmDriver;
	}

	public Boolean isIsConfirmAdmin() {
		return isConfirmAdmin;
	}

	public Boolean isIsAutoGrouping() {
		return isAutoGrouping;
	}

	public Boolean isIsAutoSharing() {
		return isAutoSharing;
	}

	public Boolean isIsInsourcing() {
		return isInsourcing;
	}

	public Boolean isIsExistSitePayment() {
		return isExistSitePayment;
	}

	public Boolean isIsStartDrivingAble() {
		return isStartDrivingAble;
	}

	public Boolean isIsCancelOnDay() {
		return isCancelOnDay;
	}

	public Boolean isIsGroup() {
		return isGroup;
	}
}
