package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import buxi.server.PaymentwallGateway;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentwallActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;

/**
 * A sharing ride (no coupon, so there is something to pay) paid by a foreign card: the card form,
 * the Brick token, the charge at the gateway stand-in and, when it pays, its 3-D Secure step.
 */
public class PaymentwallPayTest extends MainScreenFixture {

    @After
    public void declineAgain() {
        PaymentwallGateway.pays = false;
    }

    /** From T1 to Seoul Station by sharing, through the details and the terms, to the card form. */
    private Activity cardForm() {
        payWith(R.string.paygate);
        return launcher.follow(PaymentwallActivity.class);
    }

    @Test
    public void aDeclinedCardLeavesTheReservationUnpaid() {
        Activity form = cardForm();
        fillCardForm(form, "4242424242424242", "12", 2);

        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.xml_ticket_statuscode_1), text(failed, R.id.mTitle));
        assertEquals(failed.getString(R.string.pay_error_01) + "[3102]", text(failed, R.id.content));
        failed.findViewById(R.id.confirm).performClick();
        assertEquals(PaymentwallActivity.class, launcher.follow().getClass());

        JsonNode reservation = server.data().withArray("reservations").get(0);
        assertTrue(reservation.path("finalFee").asDouble() > 0);
        assertEquals(0, reservation.path("statusCode").asInt());
    }

    @Test
    public void aPaidCardPassesThe3dSecureStepAndCompletes() {
        PaymentwallGateway.pays = true;
        fillCardForm(cardForm(), "4242424242424242", "12", 2);

        paymentComplete();

        JsonNode reservation = server.data().withArray("reservations").get(0);
        assertEquals(1, reservation.path("statusCode").asInt());
        JsonNode charge = server.data().withArray("paymentwallCharges").get(0);
        assertEquals(reservation.path("receiptNo").asText(), charge.path("merchantOrderId").asText());
        assertEquals("captured", charge.path("status").asText());
    }
}
