package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.paypal.android.sdk.payments.PayPalApproval;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;

/** A sharing ride without coupon paid with PayPal, the default method on an English phone. */
public class PaypalPayTest extends MainScreenFixture {

    /** T1 to Seoul Station, the payment screen with every term agreed, pay: the SDK's screen. */
    private PaymentActivity payPal() {
        payWith(0);
        // PayPal's servers can't be reached: its screen opens and waits.
        Activity page = launcher.follow(PaymentActivity.class);
        assertEquals(PaymentActivity.class, page.getClass());
        return (PaymentActivity) page;
    }

    private int statusOnServer() {
        return server.data().withArray("reservations").get(0).path("statusCode").asInt();
    }

    @Test
    public void cancelledAtPayPalTheReservationStaysUnpaid() {
        payPal().onBackPressed();
        // The app logs the cancel and posts no result: back on its payment screen, nothing paid.
        assertEquals(PaymentPopupActivity.class, launcher.follow().getClass());
        assertEquals(0, statusOnServer());
        assertTrue(UncompleteReservationDO.list().isEmpty());
    }

    @Test
    public void approvedAtPayPalTheReservationIsComplete() throws Exception {
        PayPalApproval.approve(payPal());
        paymentComplete();
        assertEquals(1, statusOnServer());
    }
}
