/*
 * Response bundling a vehicle's VehicleInfo, its VehicleModel and a nested GarageInfo record, each
 * set independently through plain setters. Any of the three may be null because no constructor or
 * check fills them, so callers must test them before reading nested fields. GarageInfo is a static
 * nested class, so it can be built and serialized without an enclosing response.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleInfo;
import com.cydavia.buxi.core.model.VehicleModel;

import java.io.Serializable;
import java.util.Date;

public class GetVehicleInfoResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected VehicleInfo vehicleInfo;
    protected VehicleModel vehicleModel;
    /**
     * Typed with the nested GarageInfo below rather than a model class.
     */
    protected GetVehicleInfoResponse.GarageInfo garageInfo;

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo value) {
        this.vehicleInfo = value;
    }

    public VehicleModel getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(VehicleModel value) {
        this.vehicleModel = value;
    }

    public GetVehicleInfoResponse.GarageInfo getGarageInfo() {
        return garageInfo;
    }

    public void setGarageInfo(GetVehicleInfoResponse.GarageInfo value) {
        this.garageInfo = value;
    }

    /**
     * Static, so instances need no outer response; it must implement Serializable itself because
     * the enclosing response serializes it as a field.
     */
    public static class GarageInfo
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        /**
         * Wrapper Long rather than long, so an unset sequence number stays null instead of
         * becoming 0.
         */
        protected Long garageSeq;
        protected Long partnerSeq;
        protected String garageName;
        protected String garageAddress;
        protected String garageCoord;
        /**
         * regdt and moddt are stored and returned as the same mutable Date objects, so changing a
         * returned Date changes this record.
         */
        protected Date regdt;
        protected Date moddt;

        public Long getGarageSeq() {
            return garageSeq;
        }

        public void setGarageSeq(Long value) {
            this.garageSeq = value;
        }

        public Long getPartnerSeq() {
            return partnerSeq;
        }

        public void setPartnerSeq(Long value) {
            this.partnerSeq = value;
        }

        public String getGarageName() {
            return garageName;
        }

        public void setGarageName(String value) {
            this.garageName = value;
        }

        public String getGarageAddress() {
            return garageAddress;
        }

        public void setGarageAddress(String value) {
            this.garageAddress = value;
        }

        public String getGarageCoord() {
            return garageCoord;
        }

        public void setGarageCoord(String value) {
            this.garageCoord = value;
        }

        public Date getRegdt() {
            return regdt;
        }

        public void setRegdt(Date value) {
            this.regdt = value;
        }

        public Date getModdt() {
            return moddt;
        }

        public void setModdt(Date value) {
            this.moddt = value;
        }

    }

}
