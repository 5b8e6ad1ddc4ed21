package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import buxi.server.IamportGateway;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.InsuranceCheckPopup;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfo2Popup;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfoPopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.SharingTermsCheckPopup;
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

    /**
     * As {@link #sharingPayment}, with the places searched and named in Korean: T1 to Seoul Station
     * at the default time, through the details to the payment screen.
     */
    private Activity sharingPayment() {
        pick(0, "터미널", "인천국제공항 제1여객터미널");
        pick(2, "서울역", "서울역");
        for (int tap = 0; tap < 3; tap++) {
            main.findViewById(R.id.btnReserve).performClick();
            launcher.follow();
        }
        main.findViewById(R.id.btnReserveSharing).performClick();
        launcher.follow(AdditionalReservationInfoPopup.class).findViewById(R.id.next).performClick();
        launcher.follow(AdditionalReservationInfo2Popup.class).findViewById(R.id.confirm).performClick();
        launcher.follow(InsuranceCheckPopup.class).findViewById(R.id.confirmInsurance).performClick();
        return launcher.follow(PaymentPopupActivity.class);
    }

    /**
     * T1 to Seoul Station by sharing, the method with this label, the terms, pay: its screen opens
     * the gateway's pages, which end with the app's result (followed by the caller).
     */
    private void payWith(int method) {
        Activity pay = sharingPayment();
        ViewGroup methods = pay.findViewById(R.id.payment_type_container);
        boolean offered = false;
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView name = methods.getChildAt(i).findViewById(R.id.textView);
            if (name != null && pay.getString(method).equals(name.getText().toString())) {
                methods.getChildAt(i).performClick();
                offered = true;
            }
        }
        assertTrue(pay.getString(method) + " offered", offered);
        ((CheckBox) pay.findViewById(R.id.checkbox01)).setChecked(true);
        pay.findViewById(R.id.pay).performClick();
        Activity terms = launcher.follow(SharingTermsCheckPopup.class);
        for (int id : new int[]{R.id.terms1, R.id.terms2, R.id.terms3, R.id.confirm}) {
            terms.findViewById(id).performClick();
        }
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
        assertEquals(PaymentPopupActivity.class, launcher.follow().getClass());

        assertEquals("failed", payment().path("status").asText());
        assertEquals(0, reservation().path("statusCode").asInt());
    }

    @Test
    public void aPaidKoreanCardCompletes() {
        IamportGateway.pays = true;
        payWith(R.string.payKoreanAppCard);

        paymentComplete();

        assertEquals("paid", payment().path("status").asText());
        assertEquals(1, reservation().path("statusCode").asInt());
    }

    @Test
    public void aDeclinedNaverPayShowsTheGatewaysReason() {
        payWith(R.string.naverPay);

        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.xml_ticket_statuscode_1), text(failed, R.id.mTitle));
        JsonNode payment = payment();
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
        assertEquals("tosspay", payment.path("pg_provider").asText());
        assertEquals(1, reservation().path("statusCode").asInt());
    }
}
