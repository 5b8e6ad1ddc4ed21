/*
 * Answers a booking-availability check with two Integer result codes, a price policy and a list of
 * departure date and timeslot pairs. The list has no setter: getEnableReservationTimeList creates
 * an empty ArrayList on its first call and returns that same live list on later calls, so callers
 * fill it by adding to what the getter returns.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.PricePolicyType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckEnableReservationResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer result;
    protected Integer zoneResult;
    protected PricePolicyType pricePolicy;
    protected List<EnableReservationTimeList> enableReservationTimeList;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

    public Integer getZoneResult() {
        return zoneResult;
    }

    public void setZoneResult(Integer value) {
        this.zoneResult = value;
    }

    public PricePolicyType getPricePolicy() {
        return pricePolicy;
    }

    public void setPricePolicy(PricePolicyType value) {
        this.pricePolicy = value;
    }

    public List<EnableReservationTimeList> getEnableReservationTimeList() {
        if (enableReservationTimeList == null) {
            enableReservationTimeList = new ArrayList<EnableReservationTimeList>();
        }
        return this.enableReservationTimeList;
    }

    /**
     * One entry of the time list, pairing a departure date with a timeslot code; both are null
     * until set. The nested class is static, so it serializes without an outer instance.
     */
    public static class EnableReservationTimeList
            implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected Date departureYmd;
        protected Integer timeslotCode;

        public Date getDepartureYmd() {
            return departureYmd;
        }

        public void setDepartureYmd(Date value) {
            this.departureYmd = value;
        }

        public Integer getTimeslotCode() {
            return timeslotCode;
        }

        public void setTimeslotCode(Integer value) {
            this.timeslotCode = value;
        }

    }

}
