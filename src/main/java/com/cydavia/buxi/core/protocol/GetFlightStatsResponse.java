package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flight lookup result. statusCode selects the FLIGHT_STATUS_CODE shown to the user; errorMsgCode
 * names a string resource and errorParams fill its arguments.
 */
public class GetFlightStatsResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer statusCode;
    protected Date departureTime;
    protected Date arrivalTime;
    protected String arrivalAirportFsCode;
    protected String errorMsgCode;
    /**
     * Never null through the getter; callers test isEmpty before reading the first entry.
     */
    protected List<ErrorParam> errorParams;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(Date value) {
        this.departureTime = value;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Date value) {
        this.arrivalTime = value;
    }

    public String getArrivalAirportFsCode() {
        return arrivalAirportFsCode;
    }

    public void setArrivalAirportFsCode(String value) {
        this.arrivalAirportFsCode = value;
    }

    public String getErrorMsgCode() {
        return errorMsgCode;
    }

    public void setErrorMsgCode(String value) {
        this.errorMsgCode = value;
    }

    public List<ErrorParam> getErrorParams() {
        if (errorParams == null) {
            errorParams = new ArrayList<ErrorParam>();
        }
        return this.errorParams;
    }

    /**
     * One argument for the message named by errorMsgCode.
     */
    public static class ErrorParam
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
