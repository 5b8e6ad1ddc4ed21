/*
 * Tests the drawer's card list against the fixture's server data. cards opens the drawer and then
 * the card list. rows reads every adapter position by building its view: card rows (type 0) are
 * read from cardName, other rows from headerTitle, and a row with neither gives "+". row scrolls a
 * named card into view and returns the child on screen so its buttons can be clicked. The tests
 * edit, delete and register cards through the screens and compare both the list and the user's
 * userCardInfo on the server; the gateway class's static pays flag decides whether a registration
 * charge succeeds.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import buxi.server.BuxiApiServer;
import buxi.server.PaymentwallGateway;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.card.CardListActivity;
import com.cydavia.buxi.user.card.CardListAdapter;
import com.cydavia.buxi.user.card.CardModifyPopup;
import com.cydavia.buxi.user.card.CardRegSelectPopup;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentwallActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The drawer's card list: the seed's cards grouped by gateway, edit, delete and a foreign card's registration. */
public class CardTest extends MainScreenFixture {

    @After
    public void declineAgain() {
        // pays is static and outlives each test, so it is reset to declining afterwards; the first
        // registration in the list test relies on this.
        PaymentwallGateway.pays = false;
    }

    private Activity cards() {
        ((BaseMenuActivity) main).openDrawer();
        launcher.follow();
        main.findViewById(R.id.layout_card).performClick();
        return launcher.follow(CardListActivity.class);
    }

    /** The list's rows: a header's title, a card's name, "+" for the add row. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // View type 0 is a card row and is read from cardName; other types look for
            // headerTitle, which the add row lacks, so it yields null and becomes "+".
            TextView title = row.findViewById(list.getAdapter().getItemViewType(i) == 0 ? R.id.cardName : R.id.headerTitle);
            out.add(title == null ? "+" : title.getText().toString());
        }
        return out;
    }

    /** The row of the card of that name, scrolled into view as a user would. */
    private View row(ListView list, String name) {
        // getView only builds fresh views, so the list is scrolled to the row and the laid-out
        // child is searched, since clicks must go to the view actually shown.
        list.setSelection(rows(list).indexOf(name));
        launcher.follow();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.cardName);
            // Headers and the add row have no cardName and are skipped.
            if (title != null && name.equals(title.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int badge) {
        return row.findViewById(badge).getVisibility() == View.VISIBLE;
    }

    private JsonNode serverCards() {
        // The card array of the seed's first user is what the list shows.
        return server.data().withArray("users").get(0).path("userCardInfo");
    }

    @Test
    public void listsEditsDeletesAndRegistersAForeignCard() {
        Activity cards = cards();
        ListView list = cards.findViewById(R.id.cardList);
        String korean = cards.getString(R.string.korean_Card), foreign = cards.getString(R.string.foreign_Card);
        // Three cards: no add row.
        assertEquals(Arrays.asList(korean, "Demo business card", foreign, "Demo travel card", "Old travel card"), rows(list));
        assertTrue(shown(row(list, "Demo business card"), R.id.cardBusiness));
        assertEquals(cards.getString(R.string.xml_ticket_statuscode_1), label(row(list, "Demo travel card"), R.id.cardWaitVerify));
        assertTrue(shown(row(list, "Old travel card"), R.id.cardExpireVerify));

        row(list, "Demo travel card").findViewById(R.id.modify).performClick();
        Activity edit = launcher.follow(CardModifyPopup.class);
        ((EditText) edit.findViewById(R.id.cardName)).setText("Family card");
        // Tapping the business text toggles the flag, which the row then shows and the server
        // keeps for the second card.
        edit.findViewById(R.id.isBusinessText).performClick();
        edit.findViewById(R.id.modify).performClick();
        launcher.follow(CardListActivity.class);
        assertTrue(shown(row(list, "Family card"), R.id.cardBusiness));
        assertTrue(serverCards().get(1).path("isBusiness").asBoolean());

        row(list, "Old travel card").findViewById(R.id.delete).performClick();
        launcher.follow(SimplePopup.class).findViewById(R.id.confirm).performClick();
        launcher.follow(CardListActivity.class);
        // With two cards left, the "+" add row appears at the end.
        assertEquals(Arrays.asList(korean, "Demo business card", foreign, "Family card", "+"), rows(list));
        assertEquals(2, serverCards().size());

        // Position 4 is the add row among the five rows above.
        list.setSelection(4);
        launcher.follow();
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.addCard).performClick();
        launcher.follow(CardRegSelectPopup.class).findViewById(R.id.foreignCard).performClick();
        Activity form = launcher.follow(PaymentwallActivity.class);
        fillCardForm(form, "4242424242424242", "12", 2);
        Activity declined = launcher.follow(SimplePopup.class);
        // A declined charge shows pay_error_01 with the code 3102 appended, the form stays open,
        // and no card is stored.
        assertEquals(form.getString(R.string.pay_error_01) + "[3102]", text(declined, R.id.content));
        declined.findViewById(R.id.confirm).performClick();
        launcher.follow(PaymentwallActivity.class);
        assertEquals(2, serverCards().size());

        // The same filled form now charges successfully.
        PaymentwallGateway.pays = true;
        form.findViewById(R.id.confirm).performClick();
        launcher.follow(CardListActivity.class);
        // The new card has no name and, as the newest, heads the foreign group.
        assertEquals(Arrays.asList(korean, "Demo business card", foreign, "", "Family card"), rows(list));
        // Only the last four digits of 4242424242424242 are shown.
        assertEquals("****-****-****-4242", label(row(list, ""), R.id.cardNumber));
        JsonNode card = serverCards().get(2);
        assertTrue(card.path("isVerified").asBoolean());
        // The stored card's payToken equals the cardToken of the gateway's first recorded charge.
        assertEquals(server.data().withArray("paymentwallCharges").get(0).path("cardToken"), card.path("payToken"));
    }

    /**
     * Everything except gateway, name and registration time is fixed, so cards differ only in
     * those three.
     */
    private static UserCardInfo card(int pgCode, String name, long regdt) {
        UserCardInfo card = new UserCardInfo();
        card.setPgCode(pgCode);
        card.setCardName(name);
        card.setRegdt(new Date(regdt));
        card.setIsBusiness(false);
        card.setExpMonth("12");
        card.setExpYear("2099");
        return card;
    }

    @Test
    public void theListGroupsByGatewayNewestFirstAndOffersAddingUnderThreeCards() {
        Activity cards = cards();
        ListView list = cards.findViewById(R.id.cardList);
        CardListAdapter adapter = (CardListAdapter) list.getAdapter();
        String korean = cards.getString(R.string.korean_Card), foreign = cards.getString(R.string.foreign_Card);

        // pgCode 1 falls under the Korean header and 6 under the foreign one; within a group the
        // later regdt comes first, so "new" (3) precedes "old" (1).
        adapter.setItem(new ArrayList<>(Arrays.asList(card(6, "old", 1), card(1, "k", 2), card(6, "new", 3))));
        assertEquals(Arrays.asList(korean, "k", foreign, "new", "old"), rows(list));
        adapter.setItem(new ArrayList<>(Arrays.asList(card(6, "f", 1), card(6, "g", 2))));
        // Two cards leave room to add another, so "+" follows them.
        assertEquals(Arrays.asList(foreign, "g", "f", "+"), rows(list));
        adapter.setItem(null);
        // A null list shows only the add row.
        assertEquals(Arrays.asList("+"), rows(list));
    }

    @Test
    public void theEditShowsTheServersRefusalAndStaysOpen() {
        Activity cards = cards();
        row(cards.findViewById(R.id.cardList), "Demo travel card").findViewById(R.id.modify).performClick();
        Activity edit = launcher.follow(CardModifyPopup.class);
        // Answers the server does not give for a card of the user: 1, another code, none.
        String[] messages = {edit.getString(R.string.coupon_error_02), edit.getString(R.string.coupon_error_01),
                AppRegistry.INSTANCE.getErrorService().createErrorMessage(edit, "101")};
        // Each answer is registered in turn for usr/checkCardBin and replaces the one before.
        Integer[] results = {1, 2, null};
        for (int i = 0; i < results.length; i++) {
            Integer result = results[i];
            server.register("usr", "checkCardBin", (req, call) -> BuxiApiServer.JSON.createObjectNode().putPOJO("result", result));
            edit.findViewById(R.id.modify).performClick();
            // Whatever the answer, the edit popup stays the current screen and shows the matching
            // message.
            assertEquals(CardModifyPopup.class, launcher.follow().getClass());
            assertEquals(messages[i], AccountTest.message());
        }
    }

    @Test
    public void theCardFormRefusesABadNumberAnotherBrandAndAnExpiredDate() {
        // The form is opened directly with the registration flag, not from the list.
        main.startActivity(new Intent(main, PaymentwallActivity.class).putExtra(PaymentwallActivity.ARG_IS_REG_CARD, true));
        Activity form = launcher.follow(PaymentwallActivity.class);
        // Not a card number; a valid number of a brand the form does not take; a past month.
        String[][] refused = {{"4242424242424241", "12"}, {"6011111111111117", "12"}, {"4242424242424242", "01"}};
        // The third case pairs month 01 with yearsOn -1 to give a past date; the first two use 12
        // with 2, so only the number is at fault.
        int[] yearsOn = {2, 2, -1}, messages = {R.string.pay_error_02, R.string.pay_error_05, R.string.pay_error_03};
        for (int i = 0; i < refused.length; i++) {
            fillCardForm(form, refused[i][0], refused[i][1], yearsOn[i]);
            launcher.follow(PaymentwallActivity.class);
            assertEquals(form.getString(messages[i]), AccountTest.message());
        }
        // Nothing was sent: no card stored.
        assertEquals(3, serverCards().size());
    }
}
