/*
 * Fills the payment summary on an activity's screen. bind converts the fare, its discounts,
 * mileage, the agreed extra fee and any extra payment into the strategy's display currency, then
 * writes the amounts and currency labels. Views are looked up once in the constructor, so the
 * activity's layout must already contain them. Tapping the agreed-fee amount opens a selection
 * popup for a result. The chosen fee is kept in selectedFee and pushed into the model by the
 * result handler or later by setGetModelImpl. The popup gets the strategy from the latest bind,
 * which is null before any bind.
 */
package com.cydavia.buxi.user.common.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.DiscountUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.reserve.additional.pay.SelectAgreeExtraFeePopup;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BillInfoVCO {
    private final BaseActivity activity;
    /**
     * Currency-unit labels, rebuilt on every bind: the four fixed labels plus one per inflated
     * discount or mileage row, all set to the same unit text.
     */
    private List<TextView> currencyList = new ArrayList<>();
    /**
     * Last fee chosen in the popup; it stays 0.0 until an OK result arrives and is what
     * setGetModelImpl writes into the model.
     */
    private Double selectedFee = 0.0;

    private TextView payBasic;
    private LinearLayout costContainer;

    private TextView payTotal;
    private TextView currencyTotal;

    private TextView extraPay;
    private LinearLayout extraPayContainer;
    private TextView currencyBasic;
    private TextView currencyExtraInfo;

    private TextView agreeExtraFeeAmount;
    private TextView currencyAgreeExtraFee;

    private CurrencyStrategy currencyStrategy;
    private PayInfoModel.GetModelImpl getModelImpl;

    public BillInfoVCO(BaseActivity activity, boolean isMultiCurrency) {
        payBasic = activity.findViewById(R.id.pay_basic);
        currencyBasic = activity.findViewById(R.id.currency_basic);
        costContainer = activity.findViewById(R.id.costContainer);

        payTotal = activity.findViewById(R.id.pay_total);
        currencyTotal = activity.findViewById(R.id.currency_total);
        extraPay = activity.findViewById(R.id.extraPay);
        extraPayContainer = activity.findViewById(R.id.extraPayContainer);
        currencyExtraInfo = activity.findViewById(R.id.currencyExtraInfo);

        agreeExtraFeeAmount = activity.findViewById(R.id.agree_extra_fee_amount);
        currencyAgreeExtraFee = activity.findViewById(R.id.currency_agree_extra_fee);

        View agreeExtraFeeContainer = activity.findViewById(R.id.agree_extra_fee_container);

        // The agreed-fee row is made visible only for multi-currency use; otherwise it keeps the
        // visibility set in the layout.
        if(isMultiCurrency)
            agreeExtraFeeContainer.setVisibility(View.VISIBLE);

        activity.findViewById(R.id.agree_extra_fee_amount).setOnClickListener(this::onAgreeExtraFeeAmount);
        this.activity = activity;
    }

    private void onAgreeExtraFeeAmount(View view) {
        // One-shot listener: it unregisters itself as soon as it sees the matching request code,
        // whether or not the result is OK, so it handles no later results.
        activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == ReqId.Type.REQ_SELECT_AGREE_EXTRA_FEE.ordinal()) {
                    activity.unregisterListener(this);
                    if (resultCode == Activity.RESULT_OK) {
                        // A missing extra falls back to 0. The model is updated only if a provider
                        // is already attached; otherwise setGetModelImpl applies selectedFee when
                        // one is attached.
                        selectedFee = data.getDoubleExtra("RESULT_VALUE", 0D);
                        if(getModelImpl != null)
                            getModelImpl.getModel().setAgreeExtraFee(selectedFee);
                    }
                }
            }
        });
        // The request code passed here must match the one the listener checks above, or the result
        // is never picked up.
        Util.newActivity(
                activity,
                SelectAgreeExtraFeePopup.class
        )
            .arg(new BundleBuilder().put("ARG_CURRENCY_STRATEGY", currencyStrategy))
            .startForResult(ReqId.Type.REQ_SELECT_AGREE_EXTRA_FEE.ordinal());
    }

    public void bind(Props props) {
        // Labels and cost rows are reset first so repeated binds do not pile up rows; the four
        // fixed labels are re-added before the per-row ones.
        currencyList.clear();
        currencyList.add(currencyTotal);
        currencyList.add(currencyAgreeExtraFee);
        currencyList.add(currencyBasic);
        currencyList.add(currencyExtraInfo);

        costContainer.removeAllViews();

        PriceType type = props.priceType;

        // With no price type nothing else is drawn: the rows stay cleared, the strategy is not
        // replaced, and amounts and labels keep their previous text.
        if(type == null) return;

        // The fare's own currency is the source for fare, discount and mileage amounts, while the
        // agreed fee and extra payment are always converted from KRW.
        Currency currency = CurrencyUtil.getCurrency(type.getCurrency());
        currencyStrategy = props.currencyStrategy;

        agreeExtraFeeAmount.setText(TextUtil.formatCost(props.currencyStrategy.getChangedValue(Currency.KRW, props.agreeExtraFee)
                , props.currencyStrategy.getCurrency()));

        payBasic.setText(TextUtil.formatCost(currencyStrategy.getChangedValue(currency,type.getValue()), currencyStrategy.getCurrency()));

        // -1 marks an extra payment with no amount; it counts as 0 in the total and is shown as
        // status text further down.
        double extraPayAmount = props.extraPayTotal == -1 ? 0 : props.extraPayTotal;
        // Mileage cannot push the total below zero: final 10000 with mileage 12000 gives 0. With
        // final 10000, mileage 3000, agree fee 500 and extra 2000, the price-type part is 7000
        // and the KRW part is 2500 before conversion.
        double balanceOrMileage = Math.max(type.getFinalValue() - props.mileage, 0D);
        double calcForeignCurrency = props.agreeExtraFee + extraPayAmount;
        // The two parts are converted separately from their own currencies before summing, so a
        // non-KRW fare is never added to KRW amounts directly.
        double changedValue = currencyStrategy.getChangedValue(currency,balanceOrMileage)
                + currencyStrategy.getChangedValue(Currency.KRW, calcForeignCurrency);
        payTotal.setText(TextUtil.formatCost(changedValue, currencyStrategy.getCurrency()));

        // One row per discount. Positive values get an explicit plus sign, and other values are
        // shown exactly as formatCost renders them.
        for (PriceType.Discount discount : type.getDiscount()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_sub_cost,
                    costContainer, false);
            TextView key = view.findViewById(R.id.key);
            TextView value = view.findViewById(R.id.value);
            TextView currency2 = view.findViewById(R.id.currency);
            costContainer.addView(view);
            currencyList.add(currency2);

            key.setText(DiscountUtil.getDiscountName(discount));

            value.setText((discount.getValue() > 0 ? "+" : "")
                    + TextUtil.formatCost(currencyStrategy.getChangedValue(currency,discount.getValue()), currencyStrategy.getCurrency()));
        }

        // A mileage row appears only when mileage is used. The amount is negated so that it reads
        // as a deduction, even though the total above caps the deduction at the final fare.
        if (props.mileage > 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_sub_cost,
                    costContainer, false);
            TextView key = view.findViewById(R.id.key);
            TextView value = view.findViewById(R.id.value);
            TextView currency2 = view.findViewById(R.id.currency);
            costContainer.addView(view);
            currencyList.add(currency2);

            // LPOINT gets its own label; BUXI and ASIANA both use the generic mileage label.
            key.setText(props.mileageType == MileageType.LPOINT ? R.string.lpoint_payment_row : R.string.mileage);

            value.setText(String.valueOf(TextUtil.formatCost(currencyStrategy.getChangedValue(currency,-props.mileage), currencyStrategy.getCurrency())));
        }

        // Runs after all rows are inflated so that every label in currencyList, including the new
        // row labels, gets the unit text.
        String currencyUtil = TextUtil.getCurrencyUtil(activity, currencyStrategy.getCurrency());
        for (TextView textView : currencyList) {
            textView.setText(currencyUtil);
        }

        // Zero hides the extra-payment row. -1 shows the row with a status text and hides the unit
        // label while keeping its space. Any other value shows the amount converted from KRW.
        if (props.extraPayTotal != 0) {
            extraPayContainer.setVisibility(View.VISIBLE);
            if (props.extraPayTotal == -1) {
                extraPay.setText(R.string.xml_ticket_statuscode10);

                currencyExtraInfo.setVisibility(View.INVISIBLE);
            } else {
                String s = String.valueOf(TextUtil.formatCost(currencyStrategy.getChangedValue(Currency.KRW, props.extraPayTotal), currencyStrategy.getCurrency()));
                extraPay.setText(s);

                currencyExtraInfo.setVisibility(View.VISIBLE);
            }
        } else {
            extraPayContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the current selectedFee at once, so a fee chosen before the provider was attached is
     * not lost; the argument must not be null.
     */
    public void setGetModelImpl(PayInfoModel.GetModelImpl getModelImpl) {
        this.getModelImpl = getModelImpl;
        this.getModelImpl.getModel().setAgreeExtraFee(selectedFee);
    }

    /**
     * Input to bind: extraPayTotal uses 0 for none and -1 for the status-text case, mileage is in
     * the fare's currency, and agreeExtraFee is in KRW.
     */
    public static class Props {
        public Props(PriceType priceType, Double agreeExtraFee, double mileage, double extraPayTotal, CurrencyStrategy currencyStrategy, MileageType mileageType) {
            this.priceType = priceType;
            this.agreeExtraFee = agreeExtraFee;
            this.mileage = mileage;
            this.extraPayTotal = extraPayTotal;
            this.currencyStrategy = currencyStrategy;
            this.mileageType = mileageType;
        }

        /**
         * Shortcut with no agreed fee and BUXI-type mileage.
         */
        public Props(PriceType priceType, double mileage, double extraPayTotal, CurrencyStrategy currencyStrategy) {
            this(priceType, 0D, mileage, extraPayTotal, currencyStrategy, MileageType.BUXI);
        }

        PriceType priceType;
        Double agreeExtraFee;
        double mileage;
        double extraPayTotal;
        MileageType mileageType;
        CurrencyStrategy currencyStrategy;
    }

    public enum MileageType {
        BUXI,
        LPOINT,
        ASIANA
    }
}
