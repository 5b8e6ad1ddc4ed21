/*
 * Mutable Lombok bean for a vehicleId with a from bound and a to bound. Each bound is split into a
 * Date and an Integer timeslot code, and nothing here checks their order.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VehicleDisableSchedule extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected Long scheduleSeq;
	protected String vehicleId;
	protected Date fromScheduleYmd;
	protected Integer fromTimeslotCode;
	protected Date toScheduleYmd;
	protected Integer toTimeslotCode;
	protected Date regdt;
	
}
