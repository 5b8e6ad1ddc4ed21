/*
 * Pays a sharing ride on a Korean-locale device through the gateway's web checkout and checks the
 * popup shown and the server's records. The Korean card is tried declined and paid, and each of
 * two web wallets is tried once. IamportGateway.pays decides the outcome and is set back to false
 * after each test. payment() returns the gateway's record and also asserts that the record belongs
 * to the reservation and charges its final fee, so every test that reads it checks that match too.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import buxi.server.IamportGateway;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A sharing ride (no coupon) paid on a Korean phone through the gateway's web pages: the Korean
 * card (the app's page index.html), Naver Pay and Toss (their merchant pages), each to the
 * checkout stand-in and back to the app's web client.
 */
@Config(qualifiers = "ko")
public class KoreanWebPayTest extends MainScreenFixture {

    @After
    public void declineAgain() {
        IamportGateway.pays = false;
    }

    {
        // Runs after the fixture's field initializers and before setUp, so pick searches for the
        // Korean names the seed shows under the ko qualifier.
        t1 = "인천국제공항 제1여객터미널";
        seoulStation = "서울역";
    }

    private JsonNode reservation() {
        return server.data().withArray("reservations").get(0);
    }

    /** The gateway's record of the reservation's payment. */
    private JsonNode payment() {
        JsonNode payment = server.data().withArray("iamportPayments").get(0);
        assertEquals(reservation().path("receiptNo").asText(), payment.path("merchant_uid").asText());
        assertEquals(reservation().path("finalFee").asInt(), payment.path("amount").asInt());
        return payment;
    }

    @Test
    public void aDeclinedKoreanCardLeavesTheReservationUnpaid() {
        payWith(R.string.payKoreanAppCard);

        // The app's result carries no reason: the failure popup's title alone.
        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.xml_ticket_statuscode_1), text(failed, R.id.mTitle));
        assertEquals(View.GONE, failed.findViewById(R.id.content).getVisibility());
        failed.findViewById(R.id.confirm).performClick();
        // Closing the failure popup leaves the user on the payment screen, and the reservation
        // stays at status 0.
        assertEquals(PaymentPopupActivity.class, launcher.follow().getClass());

        assertEquals("failed", payment().path("status").asText());
        assertEquals(0, reservation().path("statusCode").asInt());
    }

    @Test
    public void aPaidKoreanCardCompletes() {
        IamportGateway.pays = true;
        payWith(R.string.payKoreanAppCard);

        paymentComplete();

        // A paid web checkout marks the gateway record as paid and moves the reservation to status
        // 1.
        assertEquals("paid", payment().path("status").asText());
        assertEquals(1, reservation().path("statusCode").asInt());
    }

    @Test
    public void aDeclinedNaverPayShowsTheGatewaysReason() {
        payWith(R.string.naverPay);

        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.xml_ticket_statuscode_1), text(failed, R.id.mTitle));
        JsonNode payment = payment();
        // Unlike the Korean card's web result, this decline fills the popup body with the
        // gateway's fail_reason, and the record names the wallet provider that was chosen.
        assertEquals(payment.path("fail_reason").asText(), text(failed, R.id.content));
        assertEquals("naverpay", payment.path("pg_provider").asText());
        failed.findViewById(R.id.confirm).performClick();
        assertEquals(PaymentPopupActivity.class, launcher.follow().getClass());
        assertEquals(0, reservation().path("statusCode").asInt());
    }

    @Test
    public void aPaidTossPayCompletes() {
        IamportGateway.pays = true;
        payWith(R.string.tossPay);

        paymentComplete();

        JsonNode payment = payment();
        assertEquals("paid", payment.path("status").asText());
        // The record's provider identifies the chosen wallet, and the reservation moves to status
        // 1.
        assertEquals("tosspay", payment.path("pg_provider").asText());
        assertEquals(1, reservation().path("statusCode").asInt());
    }
}
