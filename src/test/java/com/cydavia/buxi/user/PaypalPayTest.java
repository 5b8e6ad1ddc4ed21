package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.paypal.android.sdk.payments.PayPalApproval;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A sharing ride without coupon paid with PayPal, the default method on an English phone. */
public class PaypalPayTest extends MainScreenFixture {

    /** T1 to Seoul Station, the payment screen with every term agreed, pay: the SDK's screen. */
    private PaymentActivity payPal() {
        payWith(0);
        // PayPal's servers can't be reached: its screen opens and waits.
        Activity page = launcher.follow(PaymentActivity.class);
        assertEquals(PaymentActivity.class, page.getClass());
        // The app started the SDK's service as well: it outlives the screen's binding. (Its onDestroy
        // empties a list while iterating it, which Android's ArrayList lets pass and the JVM's refuses.)
        page.getApplicationContext().bindService(new Intent(page, PayPalService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        return (PaymentActivity) page;
    }

    @Before
    public void bindServices() {
        // The system binds the SDK's payment screen to its service.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void unbindServices() {
        System.clearProperty("robolectric.bindRealServices");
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
