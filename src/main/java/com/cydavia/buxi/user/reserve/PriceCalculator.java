/*
 * Computes fare quotes for a reservation from a price policy and, optionally, a cost-check
 * response, and wraps each amount in a Result that rounds it for the currency. Both constructors
 * call setting, which indexes the policy into lookup maps keyed by model type, person count, hour
 * and luggage count. The response constructor also fills the group, per-person, charter and
 * sharing prices from either the pre-booking or the real-time section. The getters read these
 * maps, and getCharterPrice and getPeoplePrice may add a night step and a charter discount to the
 * Result they build.
 */
package com.cydavia.buxi.user.reserve;

import com.cydavia.buxi.core.model.ByLuggage;
import com.cydavia.buxi.core.model.ByPerson;
import com.cydavia.buxi.core.model.ByTime;
import com.cydavia.buxi.core.model.ByTimeDistance;
import com.cydavia.buxi.core.model.PreBookingCostType;
import com.cydavia.buxi.core.model.PricePolicyType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.RealTimeCostType;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.user.common.controller.AbstractCardVCO;
import com.cydavia.buxi.user.common.util.CurrencyUtil;

import java.io.Serializable;
import java.util.HashMap;

public class PriceCalculator implements Serializable {
    /**
     * Charter entries of the time-distance policy keyed by model type; they supply the charter
     * discount rate.
     */
    private HashMap<Integer, ByTimeDistance.Charter> groupDistanceModel = new HashMap<>();
    /**
     * Surcharge rate per hour of day, with one entry for every hour inside a ByTime unit's range.
     */
    private HashMap<Integer, Double> timeAddRateMap = new HashMap<>();
    private HashMap<Integer, Double> personPriceMap = new HashMap<>();
    /**
     * Person count mapped to the ByPerson unit that gives its model type and group size.
     */
    private HashMap<Integer, ByPerson.Unit> personMap = new HashMap<>();
    private HashMap<Integer, Integer> freeLuggageMap = new HashMap<>();
    /**
     * Over price keyed by the number of bags above the free allowance, not by the total bag count.
     */
    private HashMap<Integer, Double> overchargeLuggageMap = new HashMap<>();
    private HashMap<Integer, Boolean> charterEnableMap = new HashMap<>();

    private boolean timeRateExist;

    private PricePolicyType.CarSeat carSeat;

    private int currency;


    /**
     * Filled only by the response constructor; the policy-only constructor leaves it null and
     * leaves charterPrice and sharingPrice at zero.
     */
    private HashMap<Integer, Double> groupPrice;
    private double charterPrice;
    private double sharingPrice;


    public PriceCalculator(PricePolicyType pricePolicy) {
        currency = CurrencyUtil.getDefaultCurrency();
        setting(pricePolicy);
    }

    public PriceCalculator(CheckCostResponse cost, boolean isPrebooking) {

        groupPrice = new HashMap<>();
        currency = cost.getCost().getCurrency();
        if (isPrebooking) {


            for (PreBookingCostType.Charter charter : cost.getCost().getPreBooking().getCharter()) {
                charterEnableMap.put(charter.getModelType(), charter.isIsEnable());
                groupPrice.put(charter.getModelType(), charter.getPrice().getFinalValue());
            }

            for (PreBookingCostType.People people : cost.getCost().getPreBooking().getPeople()) {
                personPriceMap.put(people.getCount(), people.getPrice().getFinalValue());
            }

            setting(cost.getCost().getPreBooking().getPricePolicy());
        } else {

            for (RealTimeCostType.Charter charter : cost.getCost().getRealTime().getCharter()) {
                groupPrice.put(charter.getModelType(), charter.getPrice().getFinalValue());
            }

            for (RealTimeCostType.People people : cost.getCost().getRealTime().getPeople()) {
                personPriceMap.put(people.getCount(), people.getPrice().getFinalValue());
            }

            setting(cost.getCost().getRealTime().getPricePolicy());

        }

        // Charter and sharing prices are read from the pre-booking section whichever branch ran
        // above; with no explicit charter price, the first charter entry's price is used.
        if (cost.getCost().getPreBooking().getCharterPrice() != null) {
            charterPrice = cost.getCost().getPreBooking().getCharterPrice().getFinalValue();
        } else {
            charterPrice = cost.getCost().getPreBooking().getCharter().get(0).getPrice().getFinalValue();
        }
        if (cost.getCost().getPreBooking().getSharing() != null) {
            PriceType waitPrice = cost.getCost().getPreBooking().getSharing().getWaitPrice();
            PriceType sharing = cost.getCost().getPreBooking().getSharing().getSharingPrice();
            // A wait price, when present, takes precedence over the sharing price; without a
            // sharing section sharingPrice stays 0.
            sharingPrice = waitPrice != null ? waitPrice.getFinalValue() : sharing.getFinalValue();
        }
    }

    public boolean isCharterEnable(int modelType) {
        // An empty map, as after real-time or policy-only construction, reports every model as
        // disabled.
        if (charterEnableMap.size() > 0) {
            return charterEnableMap.get(modelType);
        }
        return false;
    }

    public Result getCharterPrice(int person, int nightCharge) {
        Integer modelType = personMap.get(person).getModelType();
        if (person == 6) {
            modelType = 11;
        }
        // The Result starts with rate 0, so its discount equals the rounded price until
        // setDiscount runs again below.
        Result result = new Result(groupPrice.get(modelType), 0, currency);

        if (nightCharge != 0) {

            fixNightExtraChargeResult(result, nightCharge);
        }

        double rate;
        rate = groupDistanceModel.get(modelType).getCharterDiscountRate();

        // With a night charge the discount base is timeRateDiscount, which
        // fixNightExtraChargeResult has just set to the rounded price.
        if (rate != 0)
            result.setDiscount(nightCharge != 0 ? result.getTimeRateDiscount() : result.getPrice(), rate);

        return result;
    }

    public Result getCharterPriceFromType(int modelType, int nightCharge) {
        return new Result(groupPrice.get(modelType), 0, currency);
    }

    public Result getPeoplePrice(int person, int nightCharge) {
        ByPerson.Unit unit = personMap.get(person);


        Result result = new Result(personPriceMap.get(person).doubleValue(), 0, currency);
        if (nightCharge != 0) {
            fixNightExtraChargeResult(result, nightCharge);
        }

        double rate;
        // Only a head count equal to the unit's group size gets the charter discount of that
        // unit's model type; other counts keep the undiscounted price.
        if (unit.getGroupCount() == person) {

            //그룹이면 charter 할인
            rate = groupDistanceModel.get(unit.getModelType()).getCharterDiscountRate();
        } else {
            rate = 0;
        }

        if (rate != 0)
            result.setDiscount(nightCharge != 0 ? result.getTimeRateDiscount() : result.getPrice(), rate);

        return result;
    }

    public Result getCharterPrice() {
        return new Result(charterPrice, 0, currency);
    }

    public Result getSharingPrice() {
        return new Result(sharingPrice, 0, currency);
    }

    /**
     * Applies a time step with rate 0, so timeRateDiscount ends up equal to the already rounded
     * price.
     */
    public void fixNightExtraChargeResult(Result defaultResult, int
            nightExtraCharge) {
        defaultResult.setTimeRateDiscount(defaultResult.getPrice(), 0);
    }

    public Result getLuggagePrice(int person, int luggage) {
        if (luggage < 1 || person < 1) {
            return new Result(0, 0, currency);
        }
        double price = 0;
        // The free allowance is looked up by head count, and the excess count is itself the key
        // for the over price, so the charge is a table value and not a per-bag multiple: with 2
        // free bags and 3 carried, the price is overchargeLuggageMap.get(1).
        int freeCount = freeLuggageMap.get(person);
        if (luggage > freeCount) {
            price += overchargeLuggageMap.get(luggage - freeCount);
        }
        return new Result(price, 0, currency);
    }

    public Result getCarSeatPrice(int seatCount) {
        if (seatCount == 0 || seatCount - carSeat.getFreeCnt() < 1) {
            return new Result(0, 0, currency);
        }

        // Example: 3 seats, 1 free and a price of 5000 give 2 × 5000 = 10000; a discount rate of
        // 0.2 then leaves 8000.
        double price = (seatCount - carSeat.getFreeCnt()) * carSeat.getPrice();
        double discountPrice = (1 - carSeat.getDiscountRate()) * price;
        return new Result(discountPrice, 0, currency);
    }

    public double getTimeSlotRate(int hour) {
        Double rate = timeAddRateMap.get(hour);
        // Hours without a ByTime entry give a rate of 0.
        if (rate == null) {
            return 0;
        } else {
            return rate;
        }
    }

    public boolean isTimeRateExist() {
        return timeRateExist;
    }

    public PricePolicyType.CarSeat getCarSeat() {
        return carSeat;
    }

    public void setting(PricePolicyType pricePolicy) {

        // Without time-distance charters nothing is indexed: the maps stay empty, carSeat stays
        // null and timeRateExist keeps its current value.
        if (pricePolicy.getByTimeDistance() == null || pricePolicy.getByTimeDistance().getCharter() == null) {
            return;
        }
        for (ByTimeDistance.Charter charter : pricePolicy.getByTimeDistance().getCharter()) {
            groupDistanceModel.put(charter.getModelType(), charter);
        }
        for (ByPerson.Unit unit : pricePolicy.getByPerson().getUnit()) {
            personMap.put(unit.getCount(), unit);
        }
        ByTime byTime = pricePolicy.getByTime();
        if (byTime != null) {
            for (ByTime.Unit timeUnit : byTime.getUnit()) {
                // Ranges are inclusive, so from 22 to 23 fills hours 22 and 23; a unit whose from
                // is above its to adds nothing, and later units overwrite overlapping hours.
                for (int i = timeUnit.getFrom(); i <= timeUnit.getTo(); i++) {
                    timeAddRateMap.put(i, timeUnit.getRate());
                }
            }
        }
        carSeat = pricePolicy.getCarSeat();
        ByLuggage byLuggage = pricePolicy.getByLuggage();
        for (ByLuggage.Free freeUnit : byLuggage.getFree()) {
            freeLuggageMap.put(freeUnit.getPerson(), freeUnit.getCount());
        }
        for (ByLuggage.Unit unit : byLuggage.getUnit()) {
            overchargeLuggageMap.put(unit.getCount(), unit.getOverPrice());
        }
        timeRateExist = pricePolicy.getByTime() != null;
    }


    public int getCurrency() {
        return currency;
    }


    /**
     * Rounds with the calculator's currency.
     */
    public Result createResult(double price, double rate) {
        return new Result(price, rate, this.currency);
    }


    /**
     * Holds one amount rounded for its currency: price is the base, discount is the amount left
     * after the rate is taken off, discountRatePrice is what was taken off, and timeRateDiscount
     * is the base after a time-rate step.
     */
    public class Result {
        private int currency;

        private double price;

        private double discount;
        private double rate;

        private double timeRate;
        private double timeRateDiscount;
        private double discountRatePrice; //할인이 적용된 금액(원도 지원), pay금액에서 뺀 금액임


        public Result(double price, double rate, int currency) {

            this.rate = rate;
            this.currency = currency;
            setPrice(price);
            setDiscount(price, rate);
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            if (currency == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                // Won is floored to a multiple of 100 (12345 becomes 12300); other currencies are
                // truncated to one decimal (12.37 becomes 12.3).
                this.price = ((int) (price / 100)) * 100;
            } else {
                this.price = ((int) (price * 10) / 10.0);
            }
        }

        public void setTimeRateDiscount(double price, double rate) {
            timeRate = rate;
            if (currency == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                // The surcharge rate*price is floored to a multiple of 100 and added; the +0.01
                // keeps a floating-point result just under a whole hundred from losing a step.
                // Example: 12300 at rate 0.2 gives 2460, floored to 2400, so the result is 14700.
                this.timeRateDiscount = Math.floor((price + (int) (rate * price) / 100 * 100) / 100.0 + 0.01) * 100;
            } else {
                this.timeRateDiscount = Math.floor((price + (int) (rate * price * 10) / 10.0) * 10 + 0.001) / 10.0;
            }
        }

        public double getDiscount() {

            return discount;
        }

        public void setDiscount(double price, double rate) {
            this.rate = rate;
            if (currency == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                // Example in won: price 12300 at rate 0.1 gives 1230, floored to 1200 as
                // discountRatePrice, so discount is 11100.
                discountRatePrice = (int) (rate * price) / 100 * 100;
                this.discount = Math.floor((price - discountRatePrice) / 100.0 + 0.01) * 100;
            } else {
                // Example: price 12.3 at rate 0.1 takes off 1.2 and leaves a discount of 11.1; the
                // +0.001 absorbs floating-point error before the floor.
                discountRatePrice = ((int) (rate * price * 10) / 10.0);
                this.discount = Math.floor((price - discountRatePrice) * 10 + 0.001) / 10.0;
            }
        }

        public double getRate() {
            return rate;
        }

        /**
         * Changes only the stored rate; discount is not recomputed.
         */
        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getTimeRateDiscount() {
            return timeRateDiscount;
        }

        public double getTimeRate() {
            return timeRate;
        }

        public double getDiscountRatePrice() {
            return discountRatePrice;
        }
    }
}
