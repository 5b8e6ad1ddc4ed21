/*
 * Response to accepting a realtime call, holding one driving identifier besides the fields
 * inherited from the base response.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AcceptRealtimeCallResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected String drivingId;

	public String getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(final String drivingId) {
		this.drivingId = drivingId;
	}
}
