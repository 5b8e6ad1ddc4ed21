/*
 * Runs a sharing-ride payment through two web-page gateways and checks both what the app shows and
 * what the test server records. Each gateway's static pays flag decides whether the payment
 * succeeds, so a test that expects success sets the flag before calling payWith, and declineAgain
 * clears both flags after every test. The declined case follows the failure popup back to the
 * payment popup. The paid cases rely on paymentComplete and then read the first entries of
 * server.data() to tie the gateway record to the reservation's receiptNo.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import buxi.server.PaygateGateway;
import buxi.server.PaymentwallGateway;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;

/**
 * A sharing ride paid through a gateway's web page: Alipay, whose page (paygate.html) opens the
 * PayGate window of the gateway stand-in, and the Paymentwall widget (widget.html, other methods).
 */
public class WebPayTest extends MainScreenFixture {

    /**
     * The flags are static and outlive a test, so leaving one true would make a later test's
     * payment succeed.
     */
    @After
    public void declineAgain() {
        PaygateGateway.pays = false;
        PaymentwallGateway.pays = false;
    }

    @Test
    public void anUnpaidAlipayLeavesTheReservationUnpaid() {
        // No flag is set here, so this relies on PaygateGateway.pays being false, as declineAgain
        // leaves it.
        payWith(R.string.alipay);

        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.xml_ticket_statuscode_1), text(failed, R.id.mTitle));
        assertEquals("The payment was not completed.", text(failed, R.id.content));
        // Confirming the failure popup returns to PaymentPopupActivity instead of leaving the
        // payment flow.
        failed.findViewById(R.id.confirm).performClick();
        assertEquals(PaymentPopupActivity.class, launcher.follow().getClass());

        JsonNode reservation = server.data().withArray("reservations").get(0);
        // An unpaid reservation keeps statusCode 0, while the paid tests expect 1.
        assertEquals(0, reservation.path("statusCode").asInt());
        JsonNode payment = server.data().withArray("paygatePayments").get(0);
        // The gateway stores the reservation's receiptNo under its own key, receiptId, which is
        // what links the two records.
        assertEquals(reservation.path("receiptNo").asText(), payment.path("receiptId").asText());
        // The paymethod code is compared as text, as the gateway record stores it.
        assertEquals("106", payment.path("paymethod").asText());
        assertEquals("failed", payment.path("status").asText());
    }

    @Test
    public void aPaidAlipayCompletes() {
        PaygateGateway.pays = true;
        payWith(R.string.alipay);

        paymentComplete();

        JsonNode reservation = server.data().withArray("reservations").get(0);
        assertEquals(1, reservation.path("statusCode").asInt());
        JsonNode payment = server.data().withArray("paygatePayments").get(0);
        assertEquals(reservation.path("receiptNo").asText(), payment.path("receiptId").asText());
        assertEquals("USD", payment.path("currency").asText());
        assertEquals("paid", payment.path("status").asText());
    }

    @Test
    public void aPaidWidgetCompletes() {
        PaymentwallGateway.pays = true;
        payWith(R.string.etc);

        paymentComplete();

        JsonNode reservation = server.data().withArray("reservations").get(0);
        assertEquals(1, reservation.path("statusCode").asInt());
        JsonNode payment = server.data().withArray("paymentwallWidgetPayments").get(0);
        // Widget payments link to the reservation through merchantOrderId instead of receiptId.
        assertEquals(reservation.path("receiptNo").asText(), payment.path("merchantOrderId").asText());
    }
}
