/*
 * Shows a receipt for the reservation whose receipt number arrives as an intent string argument.
 * It fills in the date, the addresses, any waypoint rows and the currency labels. The amount is
 * the non-negative final price plus any completed extra payments, split into a pre-tax amount and
 * 10% tax. The print button opens the web version of the same receipt.
 */
package com.cydavia.buxi.user.ticket;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.logic.ServerGivenCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;

import java.util.Arrays;
import java.util.List;

public class ReceiptPopup extends BasePopupActivity {

    /**
     * Intent extra key for the receipt number. initPopup reads it once, and onPrint reuses it.
     */
    public static final String ARG_RECEIPT_NO = "ARG_RECEIPT_NO";

    TextView receiptNo, useDate, departure, destination, payBasic, tax, payTotal;
    List<TextView> currencyList;
    LinearLayout waypointContainer;
    private String receiptNoString;

    @Override
    protected CharSequence getPopupTitle() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_receipt;
    }

    @Override
    protected void initPopup() {
        setContentView(R.layout.popup_receipt);

        receiptNo = (TextView) findViewById(R.id.receiptNo);
        useDate = (TextView) findViewById(R.id.useDate);
        departure = (TextView) findViewById(R.id.departure);
        destination = (TextView) findViewById(R.id.destination);
        // All three currency labels, for basic, tax and total, receive the same unit text in the
        // loop below.
        currencyList = Arrays.asList(new TextView[]{
                (TextView) findViewById(R.id.currencyBasic),
                (TextView) findViewById(R.id.currencyTax),
                (TextView) findViewById(R.id.currencyTotal)
        });
        payBasic = (TextView) findViewById(R.id.payBasic);
        tax = (TextView) findViewById(R.id.tax);
        payTotal = (TextView) findViewById(R.id.payTotal);
        waypointContainer = (LinearLayout) findViewById(R.id.waypointContainer);

        receiptNoString = Util.getStringArg(this, ARG_RECEIPT_NO);
        findViewById(R.id.print).setOnClickListener(this::onPrint);

        // init ui
        ReservationDO rdo = ReservationDO.getByReceiptNo(receiptNoString);

        // The receipt number must match a stored reservation, because rdo is used directly from
        // here on.
        receiptNo.setText(receiptNoString);
        useDate.setText(TimeUtil.getDepartureTimeString(
                rdo.getYear(),
                rdo.getMonth(),
                rdo.getDay(),
                rdo.getTimeSlot()));
        departure.setText(rdo.getDepartureAddress());
        destination.setText(rdo.getDestinationAddress());

        final PriceType priceType = rdo.getPrice();
        Currency from = Currency.from(priceType.getCurrency());
        // The display currency and every extra-payment amount added below come from this one
        // strategy, which is built from the price's own currency.
        ServerGivenCurrencyStrategy strategy = new ServerGivenCurrencyStrategy(from);
        Currency currency = strategy.getCurrency();

        for (final TextView tv : currencyList) {
            tv.setText(CurrencyUtil.getUnit(getContext(), currency));
        }

        List<CoordinateType> wayPoint = rdo.getWayPoint();
        // Clears the container before adding one row per waypoint. A null or empty list hides the
        // container instead.
        waypointContainer.removeAllViews();
        if (wayPoint != null && wayPoint.size() != 0) {
            for (final CoordinateType point : wayPoint) {
                // Because the row is inflated with a null parent, any layout_ attributes on the
                // row's root view are not applied.
                View tv = LayoutInflater.from(this).inflate(R.layout.row_waypoint, null);
                ((TextView) tv.findViewById(R.id.waypoint)).setText(point.getName());
                waypointContainer.addView(tv);
            }
            waypointContainer.setVisibility(View.VISIBLE);
        } else {
            waypointContainer.setVisibility(View.GONE);
        }

        double pay = priceType.getFinalValue();

        // A negative final price becomes 0 before extra payments are added, so, for example, -500
        // with one completed extra payment of 3000 totals 3000.
        if (pay < 0) {
            pay = 0;
        }

        // 추가 결제가 완료된 금액을 합산한다.
        List<ReservationDO.ExtraPayInfoBO> extraPayList = rdo.getExtraPayInfo();
        // getExtraPayInfo must return a list, which may be empty, because it is iterated without a
        // null check.
        for (ReservationDO.ExtraPayInfoBO bo : extraPayList) {
            // 결제가 진행된 경우에만 처리
            if (bo.getType().equals(ReservationDO.ExtraPayInfoBO.Type.PAYMENT_DONE)) {
                pay += strategy.getChangedValue(bo.getCurrency(), bo.getPrice());
            }
        }

        // Treats pay as including 10% tax. For example, pay 11000 shows 10000 as basic and 1000 as
        // tax, with 11000 as the total.
        payBasic.setText(TextUtil.formatCost(pay / 1.1, currency));
        tax.setText(TextUtil.formatCost(pay * 0.1 / 1.1, currency));
        payTotal.setText(TextUtil.formatCost(pay, currency));
    }

    public void onPrint(View v) {
        // The URL is the buxi_home string followed directly by "receipt?receiptNo=", so that
        // string must end in a slash for the path to form correctly.
        IntentUtil.startUrl(
                getContext(),
                getString(R.string.buxi_home) + "receipt?receiptNo=" + receiptNoString);
    }

    @Override
    public String getScreenName() {
        return "영수증 팝업";
    }
}
