package com.cydavia.buxi.user.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Luggage limits of the booking screen: a big bag scores 2, a middle bag 1; sharing rides use
 * the master score, charters (group with a car type) the vehicle model's.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationHelperBOTest {
    private static final int VAN = 11;

    /** Master score 5; the van takes a score of 3. */
    @Before
    public void storeMaster() {
        MasterDO master = MasterDO.get();
        master.limitLuggageScore = 5;
        master.setVehicleModels(Collections.singletonList(
                new MasterDO.VehicleModel(VAN, "Van", null, null, null, 1, 9, 3, true, true)));
    }

    @Test
    public void sharingBagsAreLimitedByTheMasterScore() {
        TemporarySavedReservationDO reservation = TemporarySavedReservationDO.createDefault("u1");
        // A car type counts only for a group, and a group needs a car type.
        reservation.setCarType(VAN);
        ReservationHelperBO helper = new ReservationHelperBO(reservation);
        assertEquals(5, helper.getTotalMaxBagCnt());

        assertTrue(helper.increaseBigBag());
        assertTrue(helper.increaseBigBag());
        assertFalse(helper.increaseBigBag());
        assertTrue(helper.increaseMiddleBag());
        assertFalse(helper.increaseMiddleBag());
        assertEquals(5, helper.getTotalLuggageCount());

        reservation.setIsGroup(true);
        reservation.setCarType(null);
        assertEquals(5, new ReservationHelperBO(reservation).getTotalMaxBagCnt());
    }

    @Test
    public void charterBagsAreTrimmedToTheVehicleModel() {
        // Over the van's 3 by one (odd): a middle bag goes; by two (even): a big bag goes; by
        // three: one middle bag, then one big bag, one bag at a time.
        for (int[] bags : new int[][] {{1, 2}, {2, 1}, {2, 2}}) {
            TemporarySavedReservationDO reservation = TemporarySavedReservationDO.createDefault("u1");
            reservation.setIsGroup(true);
            reservation.setCarType(VAN);
            reservation.setBigBagCnt(bags[0]);
            reservation.setMiddleBagCnt(bags[1]);
            ReservationHelperBO helper = new ReservationHelperBO(reservation);
            assertEquals(3, helper.getTotalMaxBagCnt());
            assertEquals(1, reservation.getBigBagCnt());
            assertEquals(1, reservation.getMiddleBagCnt());
            assertFalse(helper.increaseMiddleBag());

            // Without the model the master score applies again.
            helper.setCarType(null);
            assertTrue(helper.increaseBigBag());
            assertEquals(5, helper.getTotalLuggageCount());
        }
    }
}
