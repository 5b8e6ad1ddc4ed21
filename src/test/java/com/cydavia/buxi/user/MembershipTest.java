package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydavia.buxi.core.protocol.GetMembershipCardPointRequest;
import com.cydavia.buxi.core.protocol.GetMembershipCardPointResponse;
import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.asiana.AsianaActivity;
import com.cydavia.buxi.user.asiana.AsianaViewModel;
import com.cydavia.buxi.user.lpoint.LPointActivity;
import com.cydavia.buxi.user.lpoint.viewmodel.LPointRepository;
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel;
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel.ResultMsg.ErrorMessage;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

import kotlin.Pair;
import rx.Observable;

/** The payment screen's membership cards: L.POINT spent on the bill, Asiana miles earned instead of Buxi mileage. */
public class MembershipTest extends MainScreenFixture {

    /** The seed's L.POINT card (12,000 points) and its password. */
    private static final String CARD = "8710123456789012";
    private static final String PASSWORD = "lp1234";

    /** Types the card and password on the lookup screen and taps look up. */
    private void lookUp(Activity lpoint, String card, String password) {
        int[] fields = {R.id.et_card_number, R.id.et_card_number2, R.id.et_card_number3, R.id.et_card_number4};
        for (int i = 0; i < 4; i++) {
            ((EditText) lpoint.findViewById(fields[i])).setText(card.substring(i * 4, i * 4 + 4));
        }
        ((EditText) lpoint.findViewById(R.id.et_password)).setText(password);
        lpoint.findViewById(R.id.cv_lookup).performClick();
        launcher.follow();
    }

    private static double total(Activity pay) {
        return Double.parseDouble(text(pay, R.id.pay_total).replace(",", ""));
    }

    @Test
    public void lPointSpentComesOffTheBill() {
        Activity pay = sharingPayment("02:00");
        double before = total(pay);
        pay.findViewById(R.id.layout_useLPoint).performClick();
        Activity lpoint = launcher.follow(LPointActivity.class);
        lookUp(lpoint, CARD, PASSWORD);
        assertEquals("12,000", text(lpoint, R.id.tv_possession_points));
        // A number past an int comes down to the points held, as a smaller one does.
        ((EditText) lpoint.findViewById(R.id.et_use_points)).setText("12345678901");
        assertEquals("12,000", text(lpoint, R.id.et_use_points));
        ((EditText) lpoint.findViewById(R.id.et_use_points)).setText("5000");
        lpoint.findViewById(R.id.cv_use).performClick();

        assertEquals(pay, launcher.follow(PaymentPopupActivity.class));
        String bill = Launcher.describe(pay);
        // The phone shows dollars: 5,000 won of points at 1,200 won to the dollar.
        assertTrue(bill, bill.contains("(5,000)") && bill.contains("L.POINT\n  -4.17"));
        assertEquals(before - 4.17, total(pay), 0.011);
    }

    @Test
    public void anAsianaMemberNumberIsTheEarnChoice() {
        Activity pay = sharingPayment("02:00");
        pay.findViewById(R.id.asianaContainer).performClick();
        Activity asiana = launcher.follow(AsianaActivity.class);
        ((EditText) asiana.findViewById(R.id.et_user_number)).setText("123456780");
        asiana.findViewById(R.id.cv_lookup).performClick();

        assertEquals(pay, launcher.follow(PaymentPopupActivity.class));
        assertTrue(((CheckBox) pay.findViewById(R.id.asianaCheck)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.buxiCheck)).isChecked());
        // A sharing ride earns the seed's 300 Asiana miles (membershipCardPoint cardType 2, type 3).
        assertTrue(text(pay, R.id.mileageText), text(pay, R.id.mileageText).contains("300"));
    }

    /** A model over a card holding these points, looked up for a ride of this price (won). */
    private LPointViewModel useModel(int held, double price) {
        LPointViewModel model = new LPointViewModel(new LPointRepository() {
            @Override
            public Observable<GetMembershipCardPointResponse> getMembershipCardPoint(GetMembershipCardPointRequest request) {
                GetMembershipCardPointResponse response = new GetMembershipCardPointResponse();
                response.setResult(0);
                response.setAvailablePoint(held);
                return Observable.just(response);
            }

            @Override
            public String getUserId() {
                return "U1";
            }

            @Override
            public String getUseCardNumber() {
                return "";
            }

            @Override
            public String getEarnCardNumber() {
                return "";
            }
        });
        model.initialize(LPointActivity.TYPE.USE);
        model.setUseParam(price);
        model.getMembershipCardPoint(CARD, "md5");
        launcher.follow();
        return model;
    }

    private static Object use(LPointViewModel model, int points) {
        model.setSelectedPoints(points);
        model.clickUsePoint();
        return model.getMessage().getValue();
    }

    @Test
    public void lPointUseKeepsToTheLimits() {
        LPointViewModel model = useModel(12000, 55300);
        assertEquals(new ErrorMessage(R.string.lpoint_use_min), use(model, 900));
        assertEquals(new ErrorMessage(new Pair<>(R.string.lpoint_use_max, 12000)), use(model, 12100));
        assertEquals(new ErrorMessage(R.string.lpoint_100under), use(model, 1250));
        model.setSelectedPoints(5000);
        model.clickUsePoint();
        assertEquals(new Pair<>(CARD, 5000), model.getClickConfirm().getValue());
        // A ride of 8,000 won takes at most 7,000: 1,000 won is left to pay.
        assertEquals(new ErrorMessage(new Pair<>(R.string.lpoint_use_max, 7000)), use(useModel(12000, 8000), 7100));
    }

    @Test
    public void aFailedLookupSaysWhy() throws InterruptedException {
        main.startActivity(LPointActivity.newIntent(main, LPointActivity.TYPE.USE, 55300.0));
        Activity lpoint = launcher.follow(LPointActivity.class);
        lookUp(lpoint, "8710999999999999", PASSWORD);
        assertEquals(lpoint.getString(R.string.lpoint_non_member), AccountTest.message());
        // Look up takes one tap in 400 ms.
        Thread.sleep(400);
        lookUp(lpoint, CARD, "wrong");
        assertEquals(String.format(lpoint.getString(R.string.lpoint_pass_error_count), 1), AccountTest.message());
        // The fifth wrong password in a row locks the card, the right one too then.
        ObjectNode card = (ObjectNode) server.data().path("membershipCards").path("cards").get(0);
        card.put("invalidPasswordCnt", 4);
        Thread.sleep(400);
        lookUp(lpoint, CARD, "wrong");
        assertEquals(lpoint.getString(R.string.lpoint_pass_error_reset), AccountTest.message());
        Thread.sleep(400);
        lookUp(lpoint, CARD, PASSWORD);
        assertEquals(lpoint.getString(R.string.lpoint_pass_error_reset), AccountTest.message());
    }

    private static Object validate(String memberNo) {
        AsianaViewModel model = new AsianaViewModel();
        model.validate(memberNo);
        return model.doSubmit().getValue();
    }

    @Test
    public void anAsianaMemberNumberEndsInItsCheckDigit() {
        // The ninth digit is the sum of the first eight modulo 9: 1+2+...+8 = 36, 36 % 9 = 0.
        assertEquals(new AsianaViewModel.ResultMsg.Result("123456780"), validate("123456780"));
        assertEquals(AsianaViewModel.ResultMsg.Error.INSTANCE, validate("123456781"));
        assertEquals(AsianaViewModel.ResultMsg.Error.INSTANCE, validate("12345678"));
        assertEquals(AsianaViewModel.ResultMsg.Error.INSTANCE, validate("1234-5678"));
        // All zeros passes the sum but is no member number.
        assertEquals(AsianaViewModel.ResultMsg.Error.INSTANCE, validate("000000000"));
    }
}
