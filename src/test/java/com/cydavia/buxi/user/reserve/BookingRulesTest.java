/*
 * Checks two booking rules under Robolectric. The first is the insurance check popup's model,
 * which turns down an empty insured name and otherwise emits the type it was given in init,
 * carrying the new name when that type is a ticket change. The second is the enabled payment
 * method codes, which come from the won list or the dollar list according to the stored language.
 * Submissions are watched through the model's doSubmit LiveData, so each accepted validate call
 * appends one item to a list.
 */
package com.cydavia.buxi.user.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.core.model.UserMaster;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.reserve.InsuranceCheckPopupViewModel.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Rules of the booking path: the insured passenger's name and the payment methods offered. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    @Test
    public void theInsuredNameIsRequiredBeforeGoingOn() {
        InsuranceCheckPopupViewModel model = new InsuranceCheckPopupViewModel();
        List<Type> submitted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every emission lands in submitted; this is
        // why submitted.get(1) below is the second accepted validate.
        model.doSubmit().observeForever(submitted::add);
        Type reserve = new Type.Reserve(false, null, UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.NON_SELECTED, 25);
        model.init(reserve);

        // An empty name sets the error view to true and emits nothing.
        model.validate("");
        assertTrue(model.getErrorView().getValue());
        assertTrue(submitted.isEmpty());

        model.validate("Kim Buxi");
        assertFalse(model.getErrorView().getValue());
        assertEquals(Arrays.asList(reserve), submitted);

        // Changing a ticket's passenger hands the new name back.
        model.init(new Type.Change("Lee"));
        // The Change was created with "Lee", but the emitted Change carries the validated name and
        // is matched by equals.
        model.validate("Park Buxi");
        assertEquals(new Type.Change("Park Buxi"), submitted.get(1));
    }

    @Test
    public void paymentMethodsFollowTheLanguage() {
        UserMaster.PaymentMethod codes = new UserMaster.PaymentMethod();
        // Codes that do not parse (a space, a letter) are left out.
        codes.setWon("10,11, 20");
        codes.setDollar("20,x,30");
        MasterDO.PaymentMethod methods = new MasterDO.PaymentMethod(codes);

        // The same methods object answers both calls, so the enabled set is not fixed at
        // construction. "ko" reads the won codes {10, 11} and "en" reads the dollar codes {20,
        // 30}.
        Prefs.setBuxiLanguage("ko");
        assertEquals(new HashSet<>(Arrays.asList(10, 11)), methods.getEnabledSet());
        Prefs.setBuxiLanguage("en");
        assertEquals(new HashSet<>(Arrays.asList(20, 30)), methods.getEnabledSet());
    }
}
