/*
 * Holds the parameters of a flight-status lookup: a service code, carrier code, flight number,
 * departure date, time slot and a departing-flight flag. Each field is a reference or boxed type
 * with no validation, so any of them may still be null when the request is sent.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.Date;

public class GetFlightStatsRequest
        extends AbstractRequestType
        implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected String serviceCode;
    protected Boolean isDepartingFlight;
    protected String carrierFsCode;
    protected String flightNumber;
    /**
     * The setter stores the caller's Date by reference, so mutating that object after setting it
     * also changes this request.
     */
    protected Date departureYmd;
    protected Integer timeSlot;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    /**
     * Returns the boxed Boolean, which is null until set. Unboxing an unset value in a condition
     * throws NullPointerException.
     */
    public Boolean isIsDepartingFlight() {
        return isDepartingFlight;
    }

    public void setIsDepartingFlight(Boolean value) {
        this.isDepartingFlight = value;
    }

    public String getCarrierFsCode() {
        return carrierFsCode;
    }

    public void setCarrierFsCode(String value) {
        this.carrierFsCode = value;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String value) {
        this.flightNumber = value;
    }

    public Date getDepartureYmd() {
        return departureYmd;
    }

    public void setDepartureYmd(Date value) {
        this.departureYmd = value;
    }

    public Integer getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(Integer value) {
        this.timeSlot = value;
    }

}
