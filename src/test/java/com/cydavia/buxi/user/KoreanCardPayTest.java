/*
 * Pays a sharing ride on a Korean-locale device with a Korean card through the gateway the test
 * server models, and registers such a card from the drawer's card list. Each test checks both the
 * screens shown and the server's records. The static IamportGateway.pays switch decides whether
 * the gateway accepts a charge: a test sets it true to succeed, and the @After sets it back to
 * false so no outcome leaks into the next test. The last test checks the gateway-code lookup, and
 * it calls PayHelper's private stored-card rule directly by reflection.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import buxi.server.IamportGateway;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.model.UserInfo;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.card.CardListActivity;
import com.cydavia.buxi.user.card.CardRegSelectPopup;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.additional.pay.EasyPayPopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.PayHelper;
import com.cydavia.buxi.user.reserve.additional.pay.UseDefaultCardPopupActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Korean cards on a Korean device, through the Iamport gateway stand-in: a sharing ride (no
 * coupon) paid by a new card's form (declined) or by the demo user's stored card (paid with the
 * test's switch), and a Korean card's registration from the drawer's card list.
 */
@Config(qualifiers = "ko")
public class KoreanCardPayTest extends MainScreenFixture {

    @After
    public void declineAgain() {
        IamportGateway.pays = false;
    }

    {
        // An instance initializer runs after the fixture's field initializers and before setUp, so
        // these replace the English defaults that route and pick search for.
        t1 = "인천국제공항 제1여객터미널";
        seoulStation = "서울역";
    }

    /**
     * A sharing ride from T1 to Seoul Station paid by Korean card: the demo user holds a verified
     * Iamport card, so the stored-card popup opens.
     */
    private Activity storedCardPopup() {
        // payWith builds the ride and selects the Korean-card method by its label; because the
        // demo user holds a verified card at this gateway, the next screen is the stored-card
        // popup rather than the card form.
        payWith(R.string.payKoreanCard);
        return launcher.follow(UseDefaultCardPopupActivity.class);
    }

    /** Fills the Korean card form (valid until December two years on, birth date 900101, password 12) and sends it. */
    private static void fillKoreanCardForm(Activity form, String number) {
        ((EditText) form.findViewById(R.id.cardNumEditText)).setText(number);
        ((EditText) form.findViewById(R.id.monthEditText)).setText("12");
        // The year is two ahead of now, written as its last two digits padded by %02d, so a year
        // ending in 07 is sent as "07", not "7".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        ((EditText) form.findViewById(R.id.yearEditText)).setText(String.format("%02d", year % 100));
        ((EditText) form.findViewById(R.id.birthdayEditText)).setText("900101");
        ((EditText) form.findViewById(R.id.passwordEditText)).setText("12");
        form.findViewById(R.id.confirm).performClick();
    }

    /**
     * The first reservation in the server's data; each test books a single ride.
     */
    private JsonNode reservation() {
        return server.data().withArray("reservations").get(0);
    }

    /**
     * The first user's stored cards on the server, which the registration test counts and trims.
     */
    private JsonNode serverCards() {
        return server.data().withArray("users").get(0).path("userCardInfo");
    }

    /** The gateway's refusal popup, closed again; returns its message. */
    private String declined() {
        // A declined charge shows a SimplePopup titled with the failure status string; its body
        // carries the gateway's reason, and confirming returns to the card form instead of leaving
        // the payment.
        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.xml_ticket_statuscode_1), text(failed, R.id.mTitle));
        String message = text(failed, R.id.content);
        failed.findViewById(R.id.confirm).performClick();
        assertEquals(EasyPayPopupActivity.class, launcher.follow().getClass());
        return message;
    }

    @Test
    public void anotherCardDeclinedLeavesTheReservationUnpaid() {
        // Choosing another card opens the blank Korean card form, whose number goes to the gateway
        // as a new card and is declined while pays is false.
        storedCardPopup().findViewById(R.id.otherRelativeLayout).performClick();
        fillKoreanCardForm(launcher.follow(EasyPayPopupActivity.class), "4242424242424242");

        String message = declined();
        // The gateway records the attempt under the reservation's receipt number as merchant id,
        // and the popup shows its fail_reason verbatim; the reservation keeps a positive fee and
        // status 0, so it stays unpaid.
        JsonNode payment = server.data().withArray("iamportPayments").get(0);
        assertEquals(payment.path("fail_reason").asText(), message);
        assertEquals(reservation().path("receiptNo").asText(), payment.path("merchant_uid").asText());
        assertEquals("failed", payment.path("status").asText());
        assertTrue(reservation().path("finalFee").asDouble() > 0);
        assertEquals(0, reservation().path("statusCode").asInt());
    }

    @Test
    public void theStoredCardPaysAndCompletes() {
        IamportGateway.pays = true;
        Activity stored = storedCardPopup();
        // The popup lists only the cards usable at this gateway; here exactly one qualifies, shown
        // as its name with its last digits appended.
        ViewGroup cards = stored.findViewById(R.id.layout_paymentway01);
        assertEquals(1, cards.getChildCount());
        assertEquals("Demo business card1111", ((TextView) cards.getChildAt(0).findViewById(R.id.cardName)).getText().toString());
        stored.findViewById(R.id.confirm).performClick();

        // After the success popup returns to main, the server holds the reservation at status 1
        // and the payment as paid under the stored card's customer id.
        paymentComplete();

        assertEquals(1, reservation().path("statusCode").asInt());
        JsonNode payment = server.data().withArray("iamportPayments").get(0);
        assertEquals(reservation().path("receiptNo").asText(), payment.path("merchant_uid").asText());
        assertEquals("demo_iamport_1", payment.path("customer_uid").asText());
        assertEquals("paid", payment.path("status").asText());
    }

    @Test
    public void aKoreanCardIsRegisteredFromTheCardList() {
        // Under three cards the list offers adding one (CardTest deletes through the list).
        ((ArrayNode) serverCards()).remove(2);
        ((BaseMenuActivity) main).openDrawer();
        // The opened drawer is followed before the card row is clicked, as in DrawerTest's menu
        // helper.
        launcher.follow();
        main.findViewById(R.id.layout_card).performClick();
        ListView list = launcher.follow(CardListActivity.class).findViewById(R.id.cardList);
        // The add row is the adapter's last item; selecting it and following lets the ListView lay
        // it out, so getChildAt can reach it.
        list.setSelection(list.getAdapter().getCount() - 1);
        launcher.follow();
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.addCard).performClick();
        // The registration-type popup's Korean card option opens the same form used in payment.
        launcher.follow(CardRegSelectPopup.class).findViewById(R.id.koreanCard).performClick();
        Activity form = launcher.follow(EasyPayPopupActivity.class);
        fillKoreanCardForm(form, "5555555555554444");

        // While pays is false the registration is declined with the gateway's reason, and the
        // server still holds only the two cards left after the removal.
        String message = declined();
        assertEquals(server.data().withArray("iamportPayments").get(0).path("fail_reason").asText(), message);
        assertEquals(2, serverCards().size());

        IamportGateway.pays = true;
        // The same form is sent again, now accepted; the app returns to the card list and the
        // server appends the new card as the third entry, verified, with pgCode 1.
        form.findViewById(R.id.confirm).performClick();
        launcher.follow(CardListActivity.class);
        JsonNode card = serverCards().get(2);
        assertTrue(card.path("isVerified").asBoolean());
        assertEquals(1, card.path("pgCode").asInt());
        // The card's payToken keys the gateway's customer record, which stores the number masked
        // to its first six and last four digits.
        JsonNode customer = server.data().path("iamportCustomers").path(card.path("payToken").asText());
        assertEquals("555555******4444", customer.path("card_number").asText());
        List<String> names = new ArrayList<>();
        // getView builds each row anew instead of relying on the visible children, and rows
        // lacking a cardName view are skipped; the new card must come first, ahead of the two
        // seeded ones.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.cardName);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(Arrays.asList(customer.path("card_name").asText(), "Demo business card", "Demo travel card"), names);
    }

    /**
     * Builds a card with the given gateway code, verified flag and expiry year; it always expires
     * in December.
     */
    private static UserCardInfo card(int pgCode, boolean verified, String expYear) {
        UserCardInfo card = new UserCardInfo();
        card.setPgCode(pgCode);
        card.setIsVerified(verified);
        card.setExpMonth("12");
        card.setExpYear(expYear);
        return card;
    }

    /** PayHelper's check whether the user holds a card to pay with at that gateway (the stored-card popup). */
    private boolean hasDefaultCard(int pgCode, UserCardInfo... cards) throws Exception {
        // Saves a user record with these cards under the logged-in id to the local store, then
        // calls PayHelper's private static check through reflection with the main activity and the
        // gateway code.
        UserInfo info = new UserInfo();
        info.setUserId(BuxiAccount.getUserId(main));
        info.getUserCardInfo().addAll(Arrays.asList(cards));
        UserInfoDO.save(info);
        Method check = PayHelper.class.getDeclaredMethod("hasDefaultCardForPgCode", BaseActivity.class, int.class);
        check.setAccessible(true);
        return (boolean) check.invoke(null, main, pgCode);
    }

    @Test
    public void gatewayCodesAndTheStoredCardRule() throws Exception {
        assertEquals(PGType.EASY, PGType.fromCode(10));
        assertEquals(PGType.PAYMENTWALL_CARD, PGType.fromCode(41));
        // Unknown codes fall back to the Korean card.
        assertEquals(PGType.EASY, PGType.fromCode(99));

        // A verified card at this gateway with a far expiry counts even beside a card at code 6;
        // an unverified card, a card whose expiry year has passed, a card at another gateway, and
        // no cards at all each fail.
        int iamport = PayHelper.PG_TYPE.IAMPORT.getValue();
        assertTrue(hasDefaultCard(iamport, card(6, true, "2099"), card(iamport, true, "2099")));
        assertFalse(hasDefaultCard(iamport, card(iamport, false, "2099")));
        assertFalse(hasDefaultCard(iamport, card(iamport, true, "2019")));
        assertFalse(hasDefaultCard(iamport, card(6, true, "2099")));
        assertFalse(hasDefaultCard(iamport));
    }
}
