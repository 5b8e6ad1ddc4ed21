package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Set of pricing rules. Each single rule is null until set. byZoneV2 is the only list and is
 * created on first read.
 */
public class PricePolicyType implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * byZone holds one rule and byZoneV2 holds many. Both can be filled at once, and nothing here
     * chooses between them.
     */
    protected ByZone byZone;
    protected List<ByZoneV2> byZoneV2;
    protected ByHour byHour;
    protected ByDistance byDistance;
    protected ByTimeDistance byTimeDistance;
    protected ByPerson byPerson;
    protected ByLuggage byLuggage;
    protected ByTime byTime;
    protected CarSeat carSeat;
    protected WayPoint wayPoint;
    public PricePolicyType(){

    }
    /**
     * byZone 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByZone }
     */
    public ByZone getByZone() {
        return byZone;
    }

    /**
     * byZone 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByZone }
     */
    public void setByZone(ByZone value) {
        this.byZone = value;
    }

    /**
     * Gets the value of the byZoneV2 property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the byZoneV2 property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getByZoneV2().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ByZoneV2 }
     */
    public List<ByZoneV2> getByZoneV2() {
        // Never returns null; the empty list is created and kept on the first call. There is no
        // setter, so change the contents through the returned list.
        if (byZoneV2 == null) {
            byZoneV2 = new ArrayList<ByZoneV2>();
        }
        return this.byZoneV2;
    }

    /**
     * byHour 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByHour }
     */
    public ByHour getByHour() {
        return byHour;
    }

    /**
     * byHour 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByHour }
     */
    public void setByHour(ByHour value) {
        this.byHour = value;
    }

    /**
     * byDistance 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByDistance }
     */
    public ByDistance getByDistance() {
        return byDistance;
    }

    /**
     * byDistance 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByDistance }
     */
    public void setByDistance(ByDistance value) {
        this.byDistance = value;
    }

    /**
     * byTimeDistance 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByTimeDistance }
     */
    public ByTimeDistance getByTimeDistance() {
        return byTimeDistance;
    }

    /**
     * byTimeDistance 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByTimeDistance }
     */
    public void setByTimeDistance(ByTimeDistance value) {
        this.byTimeDistance = value;
    }

    /**
     * byPerson 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByPerson }
     */
    public ByPerson getByPerson() {
        return byPerson;
    }

    /**
     * byPerson 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByPerson }
     */
    public void setByPerson(ByPerson value) {
        this.byPerson = value;
    }

    /**
     * byLuggage 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByLuggage }
     */
    public ByLuggage getByLuggage() {
        return byLuggage;
    }

    /**
     * byLuggage 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByLuggage }
     */
    public void setByLuggage(ByLuggage value) {
        this.byLuggage = value;
    }

    /**
     * byTime 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link ByTime }
     */
    public ByTime getByTime() {
        return byTime;
    }

    /**
     * byTime 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link ByTime }
     */
    public void setByTime(ByTime value) {
        this.byTime = value;
    }

    /**
     * carSeat 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link CarSeat }
     */
    public CarSeat getCarSeat() {
        return carSeat;
    }

    /**
     * carSeat 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link CarSeat }
     */
    public void setCarSeat(CarSeat value) {
        this.carSeat = value;
    }

    /**
     * wayPoint 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link WayPoint }
     */
    public WayPoint getWayPoint() {
        return wayPoint;
    }

    /**
     * wayPoint 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link WayPoint }
     */
    public void setWayPoint(WayPoint value) {
        this.wayPoint = value;
    }


    /**
     * Waypoint rule. All three fields are Integer and read null when unset. CarSeat differs: its
     * price is a primitive double that reads 0.0.
     */
    public static class WayPoint implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * freeCnt, price and time are stored as given; no check keeps them non-negative.
         */
        protected Integer freeCnt;
        protected Integer price;
        protected Integer time;
        public WayPoint(){

        }
        /**
         * freeCnt 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getFreeCnt() {
            return freeCnt;
        }

        /**
         * freeCnt 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setFreeCnt(Integer value) {
            this.freeCnt = value;
        }

        /**
         * price 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getPrice() {
            return price;
        }

        /**
         * price 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setPrice(Integer value) {
            this.price = value;
        }

        /**
         * time 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getTime() {
            return time;
        }

        /**
         * time 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setTime(Integer value) {
            this.time = value;
        }

    }


    /**
     * Car seat rule. price is a primitive and reads 0.0 when unset, while freeCnt and discountRate
     * are wrappers and read null. Check the wrappers before unboxing them.
     */
    public static class CarSeat implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected double price;
        protected Integer freeCnt;
        /**
         * No range is enforced on discountRate, and this class does not fix whether it is a
         * fraction or a percentage.
         */
        protected Double discountRate;

        public CarSeat(){

        }

        /**
         * price 속성의 값을 가져옵니다.
         *
         */
        public double getPrice() {
            return price;
        }

        /**
         * price 속성의 값을 설정합니다.
         *
         */
        public void setPrice(double value) {
            this.price = value;
        }

        /**
         * freeCnt 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getFreeCnt() {
            return freeCnt;
        }

        /**
         * freeCnt 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setFreeCnt(Integer value) {
            this.freeCnt = value;
        }

        /**
         * discountRate 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Double }
         */
        public Double getDiscountRate() {
            return discountRate;
        }

        /**
         * discountRate 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Double }
         */
        public void setDiscountRate(Double value) {
            this.discountRate = value;
        }

    }

}
