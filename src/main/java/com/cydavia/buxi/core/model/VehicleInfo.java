/*
 * Mutable Lombok bean for one vehicle keyed by vehicleId. It links the vehicle to a partnerSeq and
 * modelSeq and holds its vehicleNo, modelYear, color, nfcNumber, orderNo and statusCode.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VehicleInfo extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected String vehicleId;
	protected Long partnerSeq;
	protected Long modelSeq;
	protected String vehicleNo;
	protected String modelYear;
	protected String vehicleColor;
	protected String nfcNumber;
	protected Integer orderNo;
	protected Integer statusCode;
	protected Date regdt;
	protected Date moddt;
	
}
