/*
 * Asks to assign a driving service before the deadline, naming the driving and vehicle identifiers
 * and a list of receipt entries. Each entry is a nested serializable object holding one receipt
 * number, its departure date and a timeslot code.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssignDrivingServiceBeforeDeadlineRequest
		extends AbstractRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;
    
    protected String drivingId;
    
    protected String vehicleId;
    
    protected List<AssignDrivingServiceBeforeDeadlineRequest.ReceiptNoInfoList> receiptNoInfoList;
    
	public String getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(final String drivingId) {
		this.drivingId = drivingId;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(final String vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * Created on first call; the same live list is returned each time, so entries are added
	 * through it since there is no setter.
	 */
	public List<AssignDrivingServiceBeforeDeadlineRequest.ReceiptNoInfoList> getReceiptNoInfoList() {
	    if (receiptNoInfoList == null) {
	        receiptNoInfoList = new ArrayList<>();
	    }
	    return this.receiptNoInfoList;
	}

	/**
	 * Static, so each entry carries no reference to an enclosing request and serializes alone;
	 * each instance describes one receipt, not a list.
	 */
	public static class ReceiptNoInfoList implements Serializable
	{		
		private static final long serialVersionUID = -6026937020915831338L;
		
		protected String receiptNo;
		
		protected Date departureYmd;
		
		protected Integer timeslotCode;
		
		public String getReceiptNo() {
			return receiptNo;
		}

		public void setReceiptNo(final String receiptNo) {
			this.receiptNo = receiptNo;
		}

		/**
		 * Returns the stored Date object itself, so a caller that changes it also changes this
		 * entry.
		 */
		public Date getDepartureYmd() {
			return departureYmd;
		}

		public void setDepartureYmd(final Date departureYmd) {
			this.departureYmd = departureYmd;
		}

		public Integer getTimeslotCode() {
			return timeslotCode;
		}

		public void setTimeslotCode(final Integer timeslotCode) {
			this.timeslotCode = timeslotCode;
		}
	}
}
