/*
 * Mutable Lombok bean for one departure of a vehicleId: a departure Date with a timeslot code, a
 * zone sequence at each end, and place names with coordinates.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VehicleDrivingSchedule extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected Long scheduleSeq;
	protected String vehicleId;
	protected Date departureYmd;
	protected Integer departureTimeslotCode;
	protected Integer estimatedArrivalTime;
	protected Long fromZoneSeq;
	protected Long toZoneSeq;
	protected String departure;
	protected String destination;
	/**
	 * Coordinates are kept as raw strings, and nothing in this class parses or validates them.
	 */
	protected String departureCoord;
	protected String destinationCoord;
	protected Date regdt;
	
}
