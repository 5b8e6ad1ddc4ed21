/*
 * Serializable response for a single reservation. It combines a RentReservation, a VehicleSharing
 * and a VehicleDrivingService model with three nested types declared here: a Vehicle summary, a
 * Driver profile with grade totals, and a CancelReason. Every field is a nullable reference with a
 * plain getter and setter, so the class requires no field and fixes no order of setting; consumers
 * can read only what the producer set. The nested classes are static and serializable, so an
 * instance and its nested objects serialize as one graph.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.VehicleDrivingService;
import com.cydavia.buxi.core.model.VehicleSharing;

import java.io.Serializable;

public class GetReservationResponse extends AbstractResponseType implements Serializable
{

    /**
     * A fixed value keeps serialized instances readable after recompiling, as long as the field
     * layout stays compatible.
     */
    private static final long		   serialVersionUID	= -6026937020915831338L;
    /**
     * Integer code with no range checked here; null means it was never set.
     */
    protected Integer				   status;
    /**
     * These three model references are independent of each other, and any of them may be null in a
     * given response.
     */
    protected RentReservation           rentReservation;
    protected VehicleSharing            vehicleSharing;
    protected VehicleDrivingService	   vehicleDrivingService;
    /**
     * Typed as the nested Vehicle and Driver classes below, so producers must build these nested
     * types rather than pass other classes.
     */
    protected Vehicle				   vehicle;
    protected Driver				    driver;
    /**
     * Integer rather than int, so absence is null, and unboxing it into an int throws
     * NullPointerException.
     */
    protected Integer				   estimatedArrivalTime;
    /**
     * Refers to the nested CancelReason below; it stays null unless a producer sets it.
     */
    protected CancelReason			   cancelReason;
    /**
     * Held as a String identifier whose format is not checked here.
     */
    protected String				   drivingId;

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public RentReservation getRentReservation()
    {
        return rentReservation;
    }

    public void setRentReservation(RentReservation rentReservation)
    {
        this.rentReservation = rentReservation;
    }

    public VehicleSharing getVehicleSharing()
    {
        return vehicleSharing;
    }

    public void setVehicleSharing(VehicleSharing vehicleSharing)
    {
        this.vehicleSharing = vehicleSharing;
    }

    public VehicleDrivingService getVehicleDrivingService()
    {
        return vehicleDrivingService;
    }

    public void setVehicleDrivingService(VehicleDrivingService vehicleDrivingService)
    {
        this.vehicleDrivingService = vehicleDrivingService;
    }

    public Vehicle getVehicle()
    {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) { this.vehicle = vehicle; }

    public Driver getDriver()
    {
        return driver;
    }

    public void setDriver(Driver driver) { this.driver = driver; }

    public Integer getEstimatedArrivalTime()
    {
        return estimatedArrivalTime;
    }

    public void setEstimatedArrivalTime(Integer estimatedArrivalTime) { this.estimatedArrivalTime = estimatedArrivalTime; }

    public CancelReason getCancelReason()
    {
        return cancelReason;
    }

    public void setCancelReason(CancelReason cancelReason) { this.cancelReason = cancelReason; }

    public String getDrivingId() { return drivingId; }

    public void setDrivingId(String drivingId) { this.drivingId = drivingId; }

    /**
     * Vehicle summary for this response. Compared with the list response's Vehicle, it adds
     * charterModelType, so copying an instance from here into that type drops that field.
     */
    public static class Vehicle implements Serializable
    {
        private static final long serialVersionUID = -6026937020915831338L;
        protected String          vehicleId;
        protected String          modelName;
        protected String          photoPath;
        protected String          vehicleNo;
        /**
         * Integer code stored as given, with no range check.
         */
        protected Integer		  charterModelType;

        public String getVehicleId()
        {
            return vehicleId;
        }
        public void setVehicleId(String value)
        {
            this.vehicleId = value;
        }

        public String getModelName()
        {
            return modelName;
        }
        public void setModelName(String value)
        {
            this.modelName = value;
        }

        public String getPhotoPath()
        {
            return photoPath;
        }
        public void setPhotoPath(String value)
        {
            this.photoPath = value;
        }

        public String getVehicleNo()
        {
            return vehicleNo;
        }
        public void setVehicleNo(String value)
        {
            this.vehicleNo = value;
        }

        public Integer getCharterModelType() { return charterModelType; }
        public void setCharterModelType(Integer charterModelType) { this.charterModelType = charterModelType; }
    }
    /**
     * Driver profile of String contact and identity fields plus four Integer grade fields. Nothing
     * here derives a value from the grade fields. A consumer that divides one by sumGradeCount
     * must handle null (unboxing throws) and zero (integer division throws ArithmeticException),
     * and should note that int division truncates: 45 / 10 gives 4.
     */
    public static class Driver implements Serializable
    {
        private static final long serialVersionUID = -6026937020915831338L;
        protected String          driverId;
        protected String          korName;
        protected String          engName;
        protected String          phoneNo;
        protected String          safetyPhoneNo;
        protected String          partnerPhoneNo;
        /**
         * Stored exactly as given; no format is applied or checked.
         */
        protected String		  driverLicense;
        protected String		  photoPath;
        /**
         * Plain Integer holders with one-line accessors; each is set independently, so the four
         * values can be out of step with one another.
         */
        protected Integer         sumTimeGrade;
        protected Integer         sumSafetyGrade;
        protected Integer         sumKindnessGrade;
        protected Integer         sumGradeCount;
        public String getDriverId()
        {
            return driverId;
        }
        public void setDriverId(String value)
        {
            this.driverId = value;
        }

        public String getKorName()
        {
            return korName;
        }
        public void setKorName(String value)
        {
            this.korName = value;
        }

        public String getEngName()
        {
            return engName;
        }
        public void setEngName(String value)
        {
            this.engName = value;
        }

        public String getPhoneNo()
        {
            return phoneNo;
        }
        public void setPhoneNo(String phoneNo)
        {
            this.phoneNo = phoneNo;
        }

        public String getSafetyPhoneNo()
        {
            return safetyPhoneNo;
        }
        public void setSafetyPhoneNo(String safetyPhoneNo)
        {
            this.safetyPhoneNo = safetyPhoneNo;
        }

        public String getPartnerPhoneNo()
        {
            return partnerPhoneNo;
        }
        public void setPartnerPhoneNo(String partnerPhoneNo)
        {
            this.partnerPhoneNo = partnerPhoneNo;
        }

        public String getDriverLicense()
        {
            return driverLicense;
        }
        public void setDriverLicense(String driverLicense)
        {
            this.driverLicense = driverLicense;
        }

        public String getPhotoPath()
        {
            return photoPath;
        }
        public void setPhotoPath(String photoPath)
        {
            this.photoPath = photoPath;
        }

        public Integer getSumTimeGrade() { return sumTimeGrade; }
        public void setSumTimeGrade(Integer sumTimeGrade) { this.sumTimeGrade = sumTimeGrade; }

        public Integer getSumSafetyGrade() { return sumSafetyGrade; }
        public void setSumSafetyGrade(Integer sumSafetyGrade) { this.sumSafetyGrade = sumSafetyGrade; }

        public Integer getSumKindnessGrade() { return sumKindnessGrade; }
        public void setSumKindnessGrade(Integer sumKindnessGrade) { this.sumKindnessGrade = sumKindnessGrade; }

        public Integer getSumGradeCount() { return sumGradeCount; }
        public void setSumGradeCount(Integer sumGradeCount) { this.sumGradeCount = sumGradeCount; }

    }
    /**
     * Cancellation details: an Integer type code and a free-text comment, both null until set.
     */
    public static class CancelReason implements Serializable
    {
        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer         type;
        protected String          comment;
        public Integer getType()
        {
            return type;
        }
        public void setType(Integer value)
        {
            this.type = value;
        }

        public String getComment()
        {
            return comment;
        }
        public void setComment(String value)
        {
            this.comment = value;
        }
    }
}
