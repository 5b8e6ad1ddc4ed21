/*
 * Holds a tree of mutable settings objects under one UserMaster, added to whatever
 * UserCommonMaster already carries. Each nested static class is a bean with bare getters and
 * setters and no logic of its own. The only behaviour is in the list getters: on first call they
 * create an empty ArrayList and then keep returning that same list, so callers fill a list by
 * adding to it, since there is no list setter. Getters return the stored nested objects
 * themselves, so edits made through them change this instance. Every class declares the same fixed
 * serialVersionUID.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends UserCommonMaster. Under Java serialization, that superclass's fields travel with a
 * UserMaster only if UserCommonMaster is itself Serializable; otherwise they are rebuilt by its
 * no-arg constructor when the object is read back.
 */
public class UserMaster extends UserCommonMaster implements Serializable {
    /**
     * The id is fixed here, so the JVM does not derive it from the class shape. Adding or removing
     * a field keeps earlier streams readable, while changing this number makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6026937020915831338L;

    /**
     * As a primitive double, this reads 0.0 when it was never set, so callers cannot tell an unset
     * toll from an explicit zero.
     */
    protected double tollFee;
    /**
     * Each section below starts as null and the setters accept null. No getter here creates a
     * missing section, so a chain such as getRealtime().getPenaltyReference() needs a null check
     * at each step.
     */
    protected PaymentMethod paymentMethod;
    protected Mileage mileage;
    protected TimeslotCodeRangeValue timeslotCodeRangeValue;
    protected DisableTimeslotRange disableTimeslotRange;
    protected BookReturnTicket bookReturnTicket;
    protected ChangeReservation changeReservation;
    protected Realtime realtime;
    protected VehicleLimitCount vehicleLimitCount;
    protected MembershipCardPoint membershipCardPoint;
    protected VehicleScheduleRestrict vehicleScheduleRestrict;
    protected AirportService airportService;

    public DisableTimeslotRange getDisableTimeslotRange() {return disableTimeslotRange;}

    public void setDisableTimeslotRange(DisableTimeslotRange disableTimeslotRange) { this.disableTimeslotRange = disableTimeslotRange;}

    public double getTollFee() {
        return tollFee;
    }

    /**
     * Stores the value exactly as passed; with no range check, negative values, zero and NaN are
     * all kept.
     */
    public void setTollFee(double value) {
        this.tollFee = value;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod value) {
        this.paymentMethod = value;
    }

    public Mileage getMileage() {
        return mileage;
    }

    public void setMileage(Mileage value) {
        this.mileage = value;
    }

    public TimeslotCodeRangeValue getTimeslotCodeRangeValue() {
        return timeslotCodeRangeValue;
    }

    public void setTimeslotCodeRangeValue(TimeslotCodeRangeValue timeslotCodeRangeValue) {
        this.timeslotCodeRangeValue = timeslotCodeRangeValue;
    }

    public BookReturnTicket getBookReturnTicket() {
        return bookReturnTicket;
    }

    public void setBookReturnTicket(BookReturnTicket bookReturnTicket) {
        this.bookReturnTicket = bookReturnTicket;
    }

    public ChangeReservation getChangeReservation() {
        return changeReservation;
    }

    public void setChangeReservation(ChangeReservation changeReservation) {
        this.changeReservation = changeReservation;
    }

    public Realtime getRealtime() {
        return realtime;
    }

    public void setRealtime(Realtime realtime) {
        this.realtime = realtime;
    }

    public VehicleLimitCount getVehicleLimitCount() {
        return vehicleLimitCount;
    }

    public void setVehicleLimitCount(VehicleLimitCount vehicleLimitCount) {
        this.vehicleLimitCount = vehicleLimitCount;
    }

    public MembershipCardPoint getMembershipCardPoint() {
        return membershipCardPoint;
    }

    public void setMembershipCardPoint(MembershipCardPoint value) {
        this.membershipCardPoint = value;
    }

    public VehicleScheduleRestrict getVehicleScheduleRestrict() {
        return vehicleScheduleRestrict;
    }

    public void setVehicleScheduleRestrict(VehicleScheduleRestrict vehicleScheduleRestrict) {
        this.vehicleScheduleRestrict = vehicleScheduleRestrict;
    }

    public AirportService getAirportService() { return airportService; }

    public void setAirportService(AirportService airportService) { this.airportService = airportService; }

    /**
     * Because the class is static, it holds no hidden reference to a UserMaster and can be
     * serialized on its own. One flag, three boxed Integers and a message string make up its
     * state.
     */
    public static class VehicleScheduleRestrict implements Serializable {
        /**
         * Serialization checks ids per class, so sharing the outer class's number does no harm.
         * Each value must still stay unchanged for stored streams to load.
         */
        private static final long serialVersionUID = -6026937020915831338L;
        protected Boolean isRestrictActive;
        /**
         * The three Integer fields here are null until set, and unboxing an unset one into an int
         * throws NullPointerException.
         */
        protected Integer restrictMinutes;
        protected String message;
        protected Integer outsourcingOpenTime;
        protected Integer insourcingOpenTime;
        /**
         * Returns the boxed flag, which can be null. A bare if (r.isIsRestrictActive()) unboxes it
         * and throws NullPointerException when the flag was never set; Boolean.TRUE.equals(...)
         * reads null as not active.
         */
        public Boolean isIsRestrictActive() {
            return isRestrictActive;
        }
        public void setIsRestrictActive(Boolean isRestrictActive) {
            this.isRestrictActive = isRestrictActive;
        }
        public Integer getRestrictMinutes() {
            return restrictMinutes;
        }
        public void setRestrictMinutes(Integer restrictMinutes) {
            this.restrictMinutes = restrictMinutes;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public Integer getOutsourcingOpenTime() {
            return outsourcingOpenTime;
        }
        public void setOutsourcingOpenTime(Integer outsourcingOpenTime) { this.outsourcingOpenTime = outsourcingOpenTime; }
        public Integer getInsourcingOpenTime() {
            return insourcingOpenTime;
        }
        public void setInsourcingOpenTime(Integer insourcingOpenTime) {
            this.insourcingOpenTime = insourcingOpenTime;
        }
    }

    /**
     * Wraps one list of Unit rows. A never-read instance keeps null in the field, whereas one
     * whose getUnit was called holds an empty list, so the two serialize differently even though
     * both show no rows to callers.
     */
    public static class MembershipCardPoint implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected List<Unit> unit;
        /**
         * The null check and the creation are not synchronized, so two threads making the first
         * call at once could each install a separate list. The first call should happen before the
         * object is shared.
         */
        public List<Unit> getUnit() {
            if (unit == null) {
                unit = new ArrayList<>();
            }
            return this.unit;
        }

        /**
         * cardType and type are boxed and read null until set. value is a primitive double and
         * reads 0.0 until set.
         */
        public static class Unit implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer cardType;
            protected Integer type;
            protected double value;

            public Integer getCardType() {
                return cardType;
            }

            public void setCardType(Integer cardType) {
                this.cardType = cardType;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer value) {
                this.type = value;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) { this.value = value; }

        }
    }

    /**
     * Both fields are Strings, so any numeric meaning must be parsed by whoever reads them; null
     * means never set.
     */
    public static class PaymentMethod implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected String won;
        protected String dollar;

        public String getWon() {
            return won;
        }

        public void setWon(String won) {
            this.won = won;
        }

        public String getDollar() {
            return dollar;
        }

        public void setDollar(String dollar) {
            this.dollar = dollar;
        }

    }

    /**
     * Groups four rule objects and a boxed cap. The four nested classes share a type/value shape
     * but are distinct types, so an OwnPayment cannot be passed where a RecommenderPayment is
     * expected.
     */
    public static class Mileage implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected RecommenderRegist recommenderRegist;
        protected OwnRegist ownRegist;
        protected RecommenderPayment recommenderPayment;
        protected OwnPayment ownPayment;
        /**
         * Boxed, so an absent cap reads null rather than 0.
         */
        protected Integer realtimeMaxMileage;

        public RecommenderRegist getRecommenderRegist() {
            return recommenderRegist;
        }

        public void setRecommenderRegist(RecommenderRegist recommenderRegist) {
            this.recommenderRegist = recommenderRegist;
        }

        public OwnRegist getOwnRegist() {
            return ownRegist;
        }

        public void setOwnRegist(OwnRegist ownRegist) {
            this.ownRegist = ownRegist;
        }

        public RecommenderPayment getRecommenderPayment() {
            return recommenderPayment;
        }

        public void setRecommenderPayment(RecommenderPayment recommenderPayment) {
            this.recommenderPayment = recommenderPayment;
        }

        public OwnPayment getOwnPayment() {
            return ownPayment;
        }

        public void setOwnPayment(OwnPayment ownPayment) {
            this.ownPayment = ownPayment;
        }

        public Integer getRealtimeMaxMileage() {
            return realtimeMaxMileage;
        }

        public void setRealtimeMaxMileage(Integer realtimeMaxMileage) {
            this.realtimeMaxMileage = realtimeMaxMileage;
        }

        /**
         * type is a boxed Integer code that stays null until set. value is a primitive double, so
         * a rule whose value was never set reads as 0.0.
         */
        public static class OwnPayment implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer type;
            protected double value;

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }
        }

        /**
         * Same fields and defaults as OwnPayment, declared as its own type.
         */
        public static class RecommenderPayment implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer type;
            protected double value;

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }
        }

        /**
         * Same fields and defaults as OwnPayment, declared as its own type.
         */
        public static class OwnRegist implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer type;
            protected double value;

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }
        }

        /**
         * Same fields and defaults as OwnPayment, declared as its own type.
         */
        public static class RecommenderRegist implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer type;
            protected double value;

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }
        }

    }

    /**
     * Three lists of limit rows keyed by a timeslot code string. FromAirport, ToAirport and
     * Distance each nest a Unit with the same three fields, but each Unit is a separate class, so
     * a row moves between lists only by copying it field by field.
     */
    public static class TimeslotCodeRangeValue implements Serializable {
        private static final long serialVersionUID = -6026937020915831338L;
        protected FromAirport fromAirport;
        protected ToAirport toAirport;
        protected Distance distance;

        /**
         * Unlike the list getters below, this does not create a missing FromAirport, so call
         * getUnit on the result only after checking it for null.
         */
        public FromAirport getFromAirport() {
            return fromAirport;
        }

        public void setFromAirport(FromAirport fromAirport) {
            this.fromAirport = fromAirport;
        }

        public ToAirport getToAirport() {
            return toAirport;
        }

        public void setToAirport(ToAirport toAirport) {
            this.toAirport = toAirport;
        }

        public Distance getDistance() {
            return distance;
        }

        public void setDistance(Distance distance) {
            this.distance = distance;
        }

        /**
         * Distance rows use the same three fields as the airport lists; only the enclosing type
         * differs.
         */
        public static class Distance implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;
            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {
                private static final long serialVersionUID = -6026937020915831338L;
                /**
                 * Stored as free text; nothing in this class parses or validates it.
                 */
                protected String timeslotCodeRange;
                protected Integer checkHour;
                /**
                 * checkHour and limitReservationCnt are boxed and null until set, so unboxing
                 * either one unchecked throws NullPointerException.
                 */
                protected Integer limitReservationCnt;

                public String getTimeslotCodeRange() {
                    return timeslotCodeRange;
                }

                public void setTimeslotCodeRange(String timeslotCodeRange) {
                    this.timeslotCodeRange = timeslotCodeRange;
                }

                public Integer getCheckHour() {
                    return checkHour;
                }

                public void setCheckHour(Integer checkHour) {
                    this.checkHour = checkHour;
                }

                public Integer getLimitReservationCnt() {
                    return limitReservationCnt;
                }

                public void setLimitReservationCnt(Integer limitReservationCnt) {
                    this.limitReservationCnt = limitReservationCnt;
                }
            }
        }

        /**
         * TimeslotCodeRangeValue.ToAirport.Unit and DisableTimeslotRange.ToAirport.Unit share a
         * simple name but are different types. Import or qualify by the outer class to get the
         * intended one.
         */
        public static class ToAirport implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;
            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }
            public static class Unit implements Serializable {
                private static final long serialVersionUID = -6026937020915831338L;
                protected String timeslotCodeRange;
                protected Integer checkHour;
                protected Integer limitReservationCnt;

                public String getTimeslotCodeRange() {
                    return timeslotCodeRange;
                }

                public void setTimeslotCodeRange(String timeslotCodeRange) {
                    this.timeslotCodeRange = timeslotCodeRange;
                }

                public Integer getCheckHour() {
                    return checkHour;
                }

                public void setCheckHour(Integer checkHour) {
                    this.checkHour = checkHour;
                }

                public Integer getLimitReservationCnt() {
                    return limitReservationCnt;
                }

                public void setLimitReservationCnt(Integer limitReservationCnt) {
                    this.limitReservationCnt = limitReservationCnt;
                }

            }
        }

        /**
         * The layout matches ToAirport; the outer class name decides which list a row belongs to.
         */
        public static class FromAirport implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;

            protected List<Unit> unit;
            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {
                private static final long serialVersionUID = -6026937020915831338L;
                protected String timeslotCodeRange;
                protected Integer checkHour;
                protected Integer limitReservationCnt;

                public String getTimeslotCodeRange() {
                    return timeslotCodeRange;
                }

                public void setTimeslotCodeRange(String value) {
                    this.timeslotCodeRange = value;
                }

                public Integer getCheckHour() {
                    return checkHour;
                }

                public void setCheckHour(Integer checkHour) {
                    this.checkHour = checkHour;
                }

                public Integer getLimitReservationCnt() {
                    return limitReservationCnt;
                }

                public void setLimitReservationCnt(Integer limitReservationCnt) {
                    this.limitReservationCnt = limitReservationCnt;
                }

            }
        }
    }

    /**
     * Mirrors TimeslotCodeRangeValue's three-list layout and reuses its inner class names, but its
     * Unit rows hold an Integer from and to pair. Nothing checks their order, so a row with from
     * 10 and to 5 is stored as given.
     */
    public static class DisableTimeslotRange implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected FromAirport fromAirport;
        protected ToAirport toAirport;
        protected Distance distance;

        public FromAirport getFromAirport() {
            return fromAirport;
        }

        public void setFromAirport(FromAirport fromAirport) {
            this.fromAirport = fromAirport;
        }

        public ToAirport getToAirport() {
            return toAirport;
        }

        public void setToAirport(ToAirport toAirport) {
            this.toAirport = toAirport;
        }

        public Distance getDistance() {
            return distance;
        }

        public void setDistance(Distance distance) {
            this.distance = distance;
        }

        public static class Distance implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;

            /**
             * As with the other list getters, the list is built only on the first call; a Distance
             * whose rows were never requested serializes with a null field rather than an empty
             * list.
             */
            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {

                private static final long serialVersionUID = -6026937020915831338L;
                /**
                 * Both bounds are boxed and null until set, so reading either into an int without
                 * a null check throws NullPointerException.
                 */
                protected Integer from;
                protected Integer to;

                public Integer getFrom() {
                    return from;
                }

                public void setFrom(Integer from) {
                    this.from = from;
                }

                public Integer getTo() {
                    return to;
                }

                public void setTo(Integer to) {
                    this.to = to;
                }

            }
        }

        /**
         * The layout is the same as DisableTimeslotRange.Distance, with from and to rows under
         * their own Unit type.
         */
        public static class ToAirport implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;

            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {

                private static final long serialVersionUID = -6026937020915831338L;
                protected Integer from;
                protected Integer to;

                public Integer getFrom() {
                    return from;
                }

                public void setFrom(Integer from) {
                    this.from = from;
                }

                public Integer getTo() {
                    return to;
                }

                public void setTo(Integer to) {
                    this.to = to;
                }

            }
        }

        /**
         * The from and to layout is the same again; the Unit here cannot be added to the ToAirport
         * or Distance lists.
         */
        public static class FromAirport implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;

            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {

                private static final long serialVersionUID = -6026937020915831338L;
                protected Integer from;
                protected Integer to;

                public Integer getFrom() {
                    return from;
                }

                public void setFrom(Integer from) {
                    this.from = from;
                }

                public Integer getTo() {
                    return to;
                }

                public void setTo(Integer to) {
                    this.to = to;
                }
            }
        }
    }

    /**
     * limitHour is boxed and may be null, while discountRate is a primitive double that reads 0.0
     * when unset. The setter stores the rate unchanged, with no range check.
     */
    public static class BookReturnTicket implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;

        protected Integer limitHour;
        protected double discountRate;

        public Integer getLimitHour() {
            return limitHour;
        }

        public void setLimitHour(Integer limitHour) {
            this.limitHour = limitHour;
        }

        public double getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(double discountRate) {
            this.discountRate = discountRate;
        }
    }


    /**
     * All three values are primitive doubles that read 0.0 until set. The setters neither bound
     * rate nor compare the amounts, so minAmount 500 with maxAmount 100 is kept exactly as given.
     */
    public static class ChangeReservation implements Serializable {
        private static final long serialVersionUID = -6026937020915831338L;
        protected double rate;
        protected double minAmount;
        protected double maxAmount;

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public double getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(double maxAmount) {
            this.maxAmount = maxAmount;
        }
    }

    /**
     * Holds a single boxed Integer price, which is null when not set and can hold only whole
     * numbers.
     */
    public static class AirportService implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;

        protected Integer picketPrice;

        public Integer getPicketPrice() {
            return picketPrice;
        }

        public void setPicketPrice(Integer picketPrice) {
            this.picketPrice = picketPrice;
        }
    }

    /**
     * Bundles a flag, a count, three nested reference objects and a list of strings. popupImgUrl
     * has no setter and is filled through the list that getPopupImgUrl returns.
     */
    public static class Realtime implements Serializable {
        private static final long serialVersionUID = -6026937020915831338L;
        protected List<String> popupImgUrl;
        /**
         * Boxed, so isIsActive returns null when the flag is unset, and a condition that unboxes
         * it then throws.
         */
        protected Boolean isActive;
        protected Integer driverVisibleGradeCount;
        protected EstimatedTimeReference estimatedTimeReference;
        protected RealtimeSearchBound realtimeSearchBound;
        protected PenaltyReference penaltyReference;


        public PenaltyReference getPenaltyReference() { return penaltyReference; }

        public void setPenaltyReference(PenaltyReference penaltyReference) { this.penaltyReference = penaltyReference; }

        public RealtimeSearchBound getRealtimeSearchBound() {
            return realtimeSearchBound;
        }

        public void setRealtimeSearchBound(RealtimeSearchBound realtimeSearchBound) {
            this.realtimeSearchBound = realtimeSearchBound;
        }

        public EstimatedTimeReference getEstimatedTimeReference() {
            return estimatedTimeReference;
        }

        public void setEstimatedTimeReference(EstimatedTimeReference estimatedTimeReference) {
            this.estimatedTimeReference = estimatedTimeReference;
        }

        public Integer getDriverVisibleGradeCount() {
            return driverVisibleGradeCount;
        }

        public void setDriverVisibleGradeCount(Integer driverVisibleGradeCount) {
            this.driverVisibleGradeCount = driverVisibleGradeCount;
        }

        public Boolean isIsActive() {
            return isActive;
        }

        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        /**
         * Builds the list on first call. An instance never asked for it keeps null in the field
         * and serializes without a list.
         */
        public List<String> getPopupImgUrl() {
            if (popupImgUrl == null) {
                popupImgUrl = new ArrayList<>();
            }
            return this.popupImgUrl;
        }

        /**
         * Two boxed Integers, null until set. No units are recorded here, so the code that sets
         * them and the code that reads them must agree on units.
         */
        public static class EstimatedTimeReference implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer distance;
            protected Integer time;

            public Integer getDistance() {
                return distance;
            }

            public void setDistance(Integer distance) {
                this.distance = distance;
            }

            public Integer getTime() {
                return time;
            }

            public void setTime(Integer time) {
                this.time = time;
            }
        }

        /**
         * Holds a list of single-field rows. They stay in the order callers added them, because
         * nothing here sorts the list or removes duplicate distances.
         */
        public static class RealtimeSearchBound implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;

            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {

                private static final long serialVersionUID = -6026937020915831338L;
                protected Integer distance;
                public Integer getDistance() {
                    return distance;
                }
                public void setDistance(Integer distance) {
                    this.distance = distance;
                }
            }
        }

        /**
         * The two deadlines and the type are boxed and read null when unset, while penaltyAmount
         * is a primitive double and reads 0.0.
         */
        public static class PenaltyReference implements Serializable {
            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer sendOffDeadlineTime;
            protected Integer pickupDeadlineTime;
            protected Integer penaltyType;
            protected double penaltyAmount;

            public Integer getSendOffDeadlineTime() {
                return sendOffDeadlineTime;
            }

            public void setSendOffDeadlineTime(Integer sendOffDeadlineTime) {
                this.sendOffDeadlineTime = sendOffDeadlineTime;
            }

            public Integer getPickupDeadlineTime() {
                return pickupDeadlineTime;
            }

            public void setPickupDeadlineTime(Integer pickupDeadlineTime) {
                this.pickupDeadlineTime = pickupDeadlineTime;
            }

            public Integer getPenaltyType() {
                return penaltyType;
            }

            public void setPenaltyType(Integer penaltyType) {
                this.penaltyType = penaltyType;
            }

            public double getPenaltyAmount() {
                return penaltyAmount;
            }

            public void setPenaltyAmount(double penaltyAmount) {
                this.penaltyAmount = penaltyAmount;
            }
        }
    }

    /**
     * A list of rows, each pairing a serviceCode string and a charterModelType with a boxed
     * maxCount. Nothing stops two rows from sharing both keys, so any lookup must decide which
     * duplicate wins.
     */
    public static class VehicleLimitCount implements Serializable {
        private static final long serialVersionUID = -6026937020915831338L;
        protected List<Unit> unit;

        public List<Unit> getUnit() {
            if (unit == null) {
                unit = new ArrayList<>();
            }
            return this.unit;
        }

        public static class Unit implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected String serviceCode;
            protected Integer charterModelType;
            /**
             * null here means no count was set, which is not the same as a maximum of 0.
             */
            protected Integer maxCount;
            public String getServiceCode()
            {
                return serviceCode;
            }
            public void setServiceCode(String serviceCode)
            {
                this.serviceCode = serviceCode;
            }

            public Integer getCharterModelType() {
                return charterModelType;
            }
            public void setCharterModelType(Integer charterModelType) { this.charterModelType = charterModelType; }
            public Integer getMaxCount() {
                return maxCount;
            }
            public void setMaxCount(Integer maxCount) {
                this.maxCount = maxCount;
            }
        }
    }
}
