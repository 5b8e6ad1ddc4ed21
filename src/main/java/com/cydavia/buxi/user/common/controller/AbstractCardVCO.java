package com.cydavia.buxi.user.common.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.CheckCardBinRequest;
import com.cydavia.buxi.core.protocol.CheckCardBinResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.TextConverter;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.additional.pay.PayHelper;
import com.cydavia.buxi.util.CardCheck;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Card form shared by the payment popups: card number (shown as 1234-5678-9012-3456), expiry month
 * and two-digit year, and the "save this card" option. ok() checks the form, then asks the server
 * about the card (checkCardBin); results 0 and 3 go to the listener, any other result to onFail.
 * Subclasses add their own fields through checkValid.
 */
public abstract class AbstractCardVCO {

    /**
     * Currency codes of the server: WON 1, DOLLAR 2.
     */
    public enum CURRENCY_CODE {
        WON(1), DOLLAR(2);

        private final int value;

        CURRENCY_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The card as entered. card_number keeps the dashes of the field; year has 4 digits and month
     * 2. The other fields are filled by the subclass's checkValid.
     */
    public static class Result {
        public String card_number;
        public String month;
        public String year;
        public String cvv;
        public String firstname;
        public String lastname;
        public String birthDay;
        public String first2Pwd;
    }

    public interface Listener {
        /**
         * The card was accepted. checkCardBinResult is 0, or 3 for a card the server already has.
         */
        void onResult(Result result, String cardHash, int cardIssuerCode, int checkCardBinResult);

        void onFail(String message);
    }

    protected BaseActivity activity;
    protected View checkSaveLinearLayout;

    private final boolean isRegisterCard;
    private final EditText cardNumEditText;
    private final EditText monthEditText;
    private final EditText yearEditText;
    private final CheckBox checkSave;

    private Listener listener;
    private String receiptNo;
    private int specialCoupon;

    // From the last accepted check.
    private String cardNumReal;
    private String cardHash;
    private Integer cardBin;
    private Long cardSeq;
    private String payToken;
    private boolean storedByCheck;

    /**
     * isRegisterCard: the popup registers a card. The card is then always stored, so the save
     * option is hidden.
     */
    public AbstractCardVCO(BaseActivity activity, boolean isRegisterCard) {
        this.activity = activity;
        this.isRegisterCard = isRegisterCard;

        cardNumEditText = Util.findView(activity, R.id.cardNumEditText);
        monthEditText = Util.findView(activity, R.id.monthEditText);
        yearEditText = Util.findView(activity, R.id.yearEditText);
        checkSaveLinearLayout = Util.findView(activity, R.id.checkSaveLinearLayout);
        checkSave = Util.findView(activity, R.id.checkSave);

        checkSaveLinearLayout.setVisibility(isRegisterCard ? View.GONE : View.VISIBLE);

        // Digits in groups of 4: "12345" becomes "1234-5"; digits past the 16th are dropped.
        cardNumEditText.addTextChangedListener(new TextConverter(cardNumEditText) {
            @Override
            protected String convert(String s) {
                String digits = s.replace("-", "");
                if (digits.length() > 16) {
                    digits = digits.substring(0, 16);
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        builder.append("-");
                    }
                    builder.append(digits.charAt(i));
                }
                return builder.toString();
            }
        });
        cardNumEditText.addTextChangedListener(new NextWatcher(this, 19, monthEditText));
        monthEditText.addTextChangedListener(new NextWatcher(this, 2, yearEditText));
        // Called here, before the subclass has bound its own fields.
        yearEditText.addTextChangedListener(new NextWatcher(this, 2, getNextFocusView()));
    }

    /**
     * The field after the expiry year.
     */
    public abstract EditText getNextFocusView();

    /**
     * Checks the subclass's fields and writes them into result; notice shows a message on failure.
     */
    public abstract boolean checkValid(Result result, boolean notice);

    /**
     * 0 for the Korean card form, 1 for the foreign card form (PayHelper.PG_TYPE.get).
     */
    public abstract int getPGType();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    /**
     * The receipt number, replaced by the one the server gives in the card check when it gives one.
     */
    public String getReceiptNo() {
        return receiptNo;
    }

    /**
     * The card issuer a coupon is limited to; 0 for none.
     */
    public void setSpecialCoupon(int specialCoupon) {
        this.specialCoupon = specialCoupon;
    }

    public boolean isRemember() {
        return checkSaveLinearLayout.getVisibility() == View.VISIBLE && checkSave.isChecked();
    }

    /**
     * The digits of the last accepted card number.
     */
    public String getCardNumReal() {
        return cardNumReal;
    }

    public Long getCardSeq() {
        return cardSeq;
    }

    public String getPayToken() {
        return payToken;
    }

    /**
     * Checks the form and sends the card check. False, after a message, if the form is not
     * valid; true once the check is sent (the loading indicator stays on for the listener).
     */
    public boolean ok() {
        final Result result = new Result();
        if (!checkCard(result) || !checkValid(result, true)) {
            return false;
        }

        final String digits = cardNumEditText.getText().toString().replace("-", "");
        final String hash = CardCheck.getCardHash(digits);
        final Integer bin = CardCheck.getCardBin(digits);
        final boolean store = isRemember() || isRegisterCard;

        CheckCardBinRequest request = new CheckCardBinRequest();
        request.setCardBin(bin);
        request.setCardHash(hash);
        request.setCardIssuerCode(specialCoupon);
        request.setIsStoreCardHash(store);
        request.setReceiptNo(receiptNo);
        request.setLastFourDigitNumber(digits.substring(digits.length() - 4));
        request.setExpMonth(result.month);
        request.setExpYear(result.year);
        request.setIsOneDollarPayment(isRegisterCard);
        request.setType(PayHelper.PG_TYPE.get(getPGType()).getValue());

        activity.showLoading();
        activity.getBuxiApi().checkCardBin(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckCardBinResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoading();
                        activity.oneClickListener.releaseLock();
                        activity.handleError(e);
                    }

                    @Override
                    public void onNext(CheckCardBinResponse response) {
                        Integer code = response.getResult();
                        if (code == null) {
                            listener.onFail(AppRegistry.INSTANCE.getErrorService().createErrorMessage(activity, "101"));
                        } else if (code == 0 || code == 3) {
                            cardNumReal = digits;
                            cardHash = hash;
                            cardBin = bin;
                            cardSeq = response.getCardSeq();
                            payToken = response.getPayToken();
                            // Only a card stored by this check (not one the server had) is
                            // deleted again by deleteCard.
                            storedByCheck = store && code == 0;
                            if (!TextUtils.isEmpty(response.getReceiptNo())) {
                                receiptNo = response.getReceiptNo();
                            }
                            listener.onResult(result, hash, specialCoupon, code);
                        } else if (code == 1) {
                            listener.onFail(activity.getString(R.string.coupon_error_02));
                        } else {
                            listener.onFail(activity.getString(R.string.coupon_error_01));
                        }
                    }
                });
        return true;
    }

    /**
     * After a failed payment: removes the card that the last check stored. Nothing is shown
     * either way.
     */
    public void deleteCard() {
        if (!storedByCheck) {
            return;
        }
        storedByCheck = false;

        CheckCardBinRequest request = new CheckCardBinRequest();
        request.setCardBin(cardBin);
        request.setCardHash(cardHash);
        request.setIsDeleteCard(true);
        activity.getBuxiApi().checkCardBin(request)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, e -> {
                });
    }

    void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Card number: a valid number (CardCheck), and for the foreign card form a Visa, Mastercard
     * or American Express card, the brands it shows. Expiry: month 1 to 12 and a year not past.
     */
    private boolean checkCard(Result result) {
        String number = cardNumEditText.getText().toString();
        if (!CardCheck.isValidNumber(number)) {
            activity.showMessage(R.string.pay_error_02);
            return false;
        }
        if (getPGType() == 1 && CardCheck.getBrand(number) == CardCheck.Brand.OTHER) {
            activity.showMessage(R.string.pay_error_05);
            return false;
        }

        String month = monthEditText.getText().toString().trim();
        String year = yearEditText.getText().toString().trim();
        if (!month.matches("[0-9]{1,2}") || !year.matches("[0-9]{2}")
                || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
                || TimeUtil.isDateExpired(Integer.parseInt(month), Integer.parseInt(year), 2)) {
            activity.showMessage(R.string.pay_error_03);
            return false;
        }

        result.card_number = number;
        result.month = month.length() == 1 ? "0" + month : month;
        result.year = "20" + year;
        return true;
    }
}
