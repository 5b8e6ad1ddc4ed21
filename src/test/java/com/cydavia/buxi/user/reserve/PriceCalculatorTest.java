package com.cydavia.buxi.user.reserve;

import static org.junit.Assert.assertEquals;

import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;

import org.junit.Test;

/**
 * Prices of the booking screen, from a pre-booking checkCost answer read with the app's own
 * JSON mapping (as AddressVCO.checkCost gets it).
 */
public class PriceCalculatorTest {
    private static final int WON = 1, DOLLAR = 2;

    /** Models 5 (group of 4) and 11; luggage free 1 for one person, 3 for four. */
    private static CheckCostResponse cost(int currency) {
        String json = ("{'code':'0','cost':{'isServiceAvailable':true,'currency':" + currency + ",'preBooking':{"
                + "'charterPrice':{'finalValue':12345.67},"
                + "'sharing':{'sharingPrice':{'finalValue':8850},'waitPrice':{'finalValue':7777}},"
                + "'charter':[{'modelType':5,'isEnable':true,'price':{'finalValue':40000}},"
                + "{'modelType':11,'isEnable':false,'price':{'finalValue':60000}}],"
                + "'people':[{'count':1,'price':{'finalValue':10000}},{'count':4,'price':{'finalValue':36000}}],"
                + "'pricePolicy':{"
                + "'byTimeDistance':{'charter':[{'modelType':5,'charterDiscountRate':0.1},"
                + "{'modelType':11,'charterDiscountRate':0.15}]},"
                + "'byPerson':{'unit':[{'count':1,'modelType':5,'groupCount':4},"
                + "{'count':4,'modelType':5,'groupCount':4},{'count':6,'modelType':5,'groupCount':6}]},"
                + "'byLuggage':{'free':[{'person':1,'count':1},{'person':4,'count':3}],"
                + "'unit':[{'count':1,'overPrice':5000},{'count':2,'overPrice':9000}]},"
                + "'carSeat':{'price':5000,'freeCnt':1,'discountRate':0.2}}}}}").replace('\'', '"');
        return JacksonFactory.create().fromJson(json, CheckCostResponse.class);
    }

    @Test
    public void quotedPricesAreTruncatedPerCurrency() {
        CheckCostResponse won = cost(WON);
        // Won: down to 100-won steps; a wait price wins over the sharing price.
        assertEquals(12300, new PriceCalculator(won, true).getCharterPrice().getPrice(), 0);
        assertEquals(7700, new PriceCalculator(won, true).getSharingPrice().getPrice(), 0);
        // Other currencies: down to one decimal.
        assertEquals(12345.6, new PriceCalculator(cost(DOLLAR), true).getCharterPrice().getPrice(), 1e-9);

        // Without a wait price the sharing price; without a fixed charter price the first model's.
        won.getCost().getPreBooking().getSharing().setWaitPrice(null);
        won.getCost().getPreBooking().setCharterPrice(null);
        assertEquals(8800, new PriceCalculator(won, true).getSharingPrice().getPrice(), 0);
        assertEquals(40000, new PriceCalculator(won, true).getCharterPrice().getPrice(), 0);
    }

    @Test
    public void luggageAndCarSeatsArePaidOnlyOverTheFreeAllowance() {
        PriceCalculator calculator = new PriceCalculator(cost(WON), true);
        assertEquals(0, calculator.getLuggagePrice(1, 0).getPrice(), 0);
        assertEquals(0, calculator.getLuggagePrice(0, 3).getPrice(), 0);
        assertEquals(0, calculator.getLuggagePrice(1, 1).getPrice(), 0);
        // The extra price is read by bags over the allowance of that many passengers.
        assertEquals(9000, calculator.getLuggagePrice(1, 3).getPrice(), 0);
        assertEquals(5000, calculator.getLuggagePrice(4, 4).getPrice(), 0);

        assertEquals(0, calculator.getCarSeatPrice(1).getPrice(), 0);
        // 3 seats, 1 free: 2 x 5000, less 20 %.
        assertEquals(8000, calculator.getCarSeatPrice(3).getPrice(), 0);
    }

    @Test
    public void charterByPersonsTakesTheModelPriceAndItsGroupDiscount() {
        PriceCalculator calculator = new PriceCalculator(cost(WON), true);
        // Night charge 1: only on that path is the price the base of the discount.
        // 4 persons ride model 5: 40000 less 10 %.
        PriceCalculator.Result four = calculator.getCharterPrice(4, 1);
        assertEquals(40000, four.getPrice(), 0);
        assertEquals(36000, four.getDiscount(), 0);
        // 6 persons always ride model 11: 60000 less 15 %.
        assertEquals(51000, calculator.getCharterPrice(6, 1).getDiscount(), 0);

        // Per-person price: the group discount only when the count fills the group.
        assertEquals(32400, calculator.getPeoplePrice(4, 1).getDiscount(), 0);
        assertEquals(10000, calculator.getPeoplePrice(1, 1).getDiscount(), 0);

        // Charter availability per model, pre-booking only.
        assertEquals(true, calculator.isCharterEnable(5));
        assertEquals(false, calculator.isCharterEnable(11));
    }
}
