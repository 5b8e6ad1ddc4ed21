package com.cydavia.buxi.user.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.protocol.RentReservationResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.ReservationDO.ExtraPayInfoBO;
import com.cydavia.buxi.user.common.database.ReservationDO.ExtraPayInfoBO.Type;
import com.cydavia.buxi.user.common.logic.ReservationHelperBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of a ticket's change, extra fees and receipt. */
@RunWith(RobolectricTestRunner.class)
public class TicketChangeRulesTest {
    private static final String RECEIPT_NO = "R20261203000003_HMZB";

    /** A won ride saved as the app saves the server's answer: this fare, these extra fees (null: none). */
    private static ReservationDO ride(double fare, String extraFees) {
        String point = "{\\\"type\\\":\\\"Point\\\",\\\"coordinates\\\":[126.97,37.55]}";
        String json = ("{'rentReservation':{'receiptNo':'" + RECEIPT_NO + "','userId':'U1','serviceCode':'ICN_AIR',"
                + "'departure':'Seoul Station','departureCoord':'" + point + "','destination':'Myeongdong','destinationCoord':'" + point + "',"
                + "'departureYmd':1800000000000,'timeslotCode':25,'regdt':1700000000000,'moddt':1700000000000,"
                + "'adultCnt':2,'childCnt':0,'toddlerCnt':0,'carSeatCnt':0,'bigLuggageCnt':1,'mediumLuggageCnt':0,'smallLuggageCnt':0,"
                + "'flightNo':'OZ102','isGroup':false,'currencyUnitCode':1,"
                + "'payPriceXml':'{\\\"currency\\\":1,\\\"value\\\":" + fare + ",\\\"discount\\\":[],\\\"finalValue\\\":" + fare + "}',"
                + "'isFromAirport':false,'isStandbyReservation':false,'isStandbyConfirm':false,'statusCode':1}}").replace('\'', '"');
        RentReservationResponse response = JacksonFactory.create().fromJson(json, RentReservationResponse.class);
        response.getRentReservation().setExtraPayPriceXml(extraFees);
        return ReservationDO.save(response);
    }

    /** An extra fee of the ride as the server lists it: its own part, won, server status. */
    private static String fee(String part, double won, int status) {
        return "{\"extraReceiptNo\":\"" + RECEIPT_NO + "_" + part + "\",\"receiptNo\":\"" + RECEIPT_NO + "\",\"extraFee\":" + won
                + ",\"currencyUnitCode\":1,\"statusCode\":" + status + ",\"comments\":\"extra\"}";
    }

    private static List<Type> types(ReservationDO ride) {
        List<Type> types = new ArrayList<>();
        for (ExtraPayInfoBO fee : ReservationDO.getByReceiptNo(ride.receiptNo).getExtraPayInfo()) {
            types.add(fee.getType());
        }
        return types;
    }

    @Test
    public void aChangeIsWhatDiffersFromTheLoadedReservation() {
        ReservationDO ride = ride(38800, null);
        ReservationChangeDetector detector = new ReservationChangeDetector(RuntimeEnvironment.getApplication(), ride);
        // Another copy with the same values is no change; neither is an empty note where none was.
        assertFalse(detector.isChanged(ReservationDO.getByReceiptNo(RECEIPT_NO)));
        ride.setEtc("");
        assertFalse(detector.isChanged(ride));

        ride.setDateTime(2027, 0, 15, 31);
        assertTrue(detector.isChanged(ride));
        // Once accepted, the new state is the one compared against.
        detector.setOriginal(ride);
        assertFalse(detector.isChanged(ride));

        CoordinateType stop = new CoordinateType();
        stop.setName("Namsan View Hotel");
        stop.setLatitude(37.5558);
        stop.setLongitude(126.988);
        // The screen's edits go through ReservationHelperBO, as the change screen makes them.
        ReservationHelperBO helper = new ReservationHelperBO(ride);
        helper.setWayPoint(Collections.singletonList(stop));
        assertTrue(detector.isChanged(ride));
        helper.setWayPoint(null);
        assertFalse(detector.isChanged(ride));

        // An empty flight field is taken as "NONE": for a ride with a flight number that is a change.
        helper.setFlightNo("");
        assertEquals("NONE", ride.getFlightNo());
        assertTrue(detector.isChanged(ride));
    }

    @Test
    public void theExtraFeePopupOpensForTheFirstFeeLeftToPay() {
        Application app = RuntimeEnvironment.getApplication();
        ReservationDO ride = ride(38800, "[" + fee("E001", 5000, 2) + "," + fee("E002", 7000, 1) + "," + fee("E003", 9000, 4) + ","
                + fee("E004", 11000, 0) + "]");
        ExtraPayPopup.start(app, ride.getExtraPayInfo());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExtraPayPopup.class.getName(), started.getComponent().getClassName());
        // A failed payment is left to pay as well as an unpaid one; the first of them opens, alone.
        assertEquals(RECEIPT_NO + "_E003", started.getStringExtra(ExtraPayPopup.ARG_RECEIPT_NO));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Paid, being verified or cancelled: nothing to pay.
        ride = ride(38800, "[" + fee("E001", 5000, 2) + "," + fee("E002", 7000, 1) + "," + fee("E005", 3000, 3) + "]");
        ExtraPayPopup.start(app, ride.getExtraPayInfo());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The receipt's before-tax amount, tax and total for the stored ride. */
    private static List<String> receipt() {
        ReceiptPopup popup = Robolectric.buildActivity(ReceiptPopup.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiptPopup.class).putExtra(ReceiptPopup.ARG_RECEIPT_NO, RECEIPT_NO))
                .setup().get();
        return Arrays.asList(((TextView) popup.findViewById(R.id.payBasic)).getText().toString(),
                ((TextView) popup.findViewById(R.id.tax)).getText().toString(),
                ((TextView) popup.findViewById(R.id.payTotal)).getText().toString());
    }

    @Test
    public void theReceiptSplitsTheTaxOutOfWhatWasPaid() {
        ride(11000, null);
        assertEquals(Arrays.asList("10,000", "1,000", "11,000"), receipt());
        // Paid extra fees count, others do not; a fare below zero counts as nothing.
        ride(-500, "[" + fee("E001", 3300, 2) + "," + fee("E002", 7000, 1) + "," + fee("E003", 9000, 0) + "]");
        assertEquals(Arrays.asList("3,000", "300", "3,300"), receipt());
    }

    @Test
    public void aFeeBeingVerifiedStaysSoUntilTheServerHasIt() {
        ReservationDO ride = ride(38800, "[" + fee("E001", 20000, 0) + "]");
        assertEquals(Collections.singletonList(Type.NO_PAYMENT), types(ride));
        // Paid in the app (ExtraPayPopup): verifying, while the server still says unpaid.
        List<ExtraPayInfoBO> fees = ride.getExtraPayInfo();
        fees.get(0).setType(Type.PAYMENT_VERIFYING);
        ride.setExtraPayInfo(fees);
        ride.save();
        ride = ride(38800, "[" + fee("E001", 20000, 0) + "]");
        assertEquals(Collections.singletonList(Type.PAYMENT_VERIFYING), types(ride));
        // The server's word once it has one: paid, or failed.
        assertEquals(Collections.singletonList(Type.PAYMENT_DONE), types(ride(38800, "[" + fee("E001", 20000, 2) + "]")));
        ride.setExtraPayInfo(fees);
        ride.save();
        assertEquals(Collections.singletonList(Type.PAYMENT_FAILED), types(ride(38800, "[" + fee("E001", 20000, 4) + "]")));
        // A new fee beside it comes in unpaid; no list clears them.
        assertEquals(Arrays.asList(Type.PAYMENT_FAILED, Type.NO_PAYMENT),
                types(ride(38800, "[" + fee("E001", 20000, 4) + "," + fee("E002", 5000, 0) + "]")));
        assertTrue(ride(38800, null).getExtraPayInfo().isEmpty());
    }
}
