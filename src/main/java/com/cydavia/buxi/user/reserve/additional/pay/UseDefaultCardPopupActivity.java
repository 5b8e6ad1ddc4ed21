/*
 * Runs the saved-card payment as a chain of asynchronous steps, each started by the one before.
 * The confirm click locks the button, checkCard sends the card to the server's BIN check,
 * CardBinObserver moves on to pay, and pay fetches an API token and then either hands off to
 * PayHelper for Paymentwall or sends Iamport's repeat charge, whose answer AgainCallback reads
 * through IamportResultParser. The pressed view travels along the chain so that whichever step
 * ends it can release its click lock. The gateway code read in onCreate picks the currency, the
 * token kind and the card form that "Other card" opens.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.protocol.CheckCardBinRequest;
import com.cydavia.buxi.core.protocol.CheckCardBinResponse;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.BaseCallbackTemplate;
import com.cydavia.buxi.net.iamport.EasyPayAgainReq;
import com.cydavia.buxi.net.iamport.IamportApi;
import com.cydavia.buxi.net.iamport.IamportPaymentInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.CardGroupVCO;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.KRWCurrencyStrategy;
import com.cydavia.buxi.user.common.logic.USDCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.service.CompleteReservationService;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.CostChangeUtil;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

import retrofit2.Call;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Offers paying with a saved card of the gateway in ARG_PG_CODE (1 Iamport, 6 Paymentwall) that
 * fits the coupon's card issuer (ARG_SPECIAL_COUPON_TYPE, 0 for any). Paying first checks the card
 * with the server (CardBinObserver), then charges its stored pay token. "Other card"
 * opens the gateway's card form, which then answers the caller in place of this popup.
 */
public class UseDefaultCardPopupActivity extends BasePopupActivity {

    /**
     * Argument keys, also reused when forwarding to the card forms. ARG_PAYMENT_INFO is required,
     * because onCreate reads paymentInfo.amountInKRW at once. The other three have defaults when
     * absent.
     */
    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    public static final String ARG_SPECIAL_COUPON_TYPE = "ARG_SPECIAL_COUPON_TYPE";
    public static final String ARG_USE_CORPORATION_CARD = "ARG_USE_CORPORATION_CARD";
    public static final String ARG_PG_CODE = "ARG_PG_CODE";

    /**
     * Supplies the amount, receipt number and buyer details to every charge request and to the
     * forwarded card form.
     */
    private PaymentInfo paymentInfo;
    /**
     * Sent three ways: to CardGroupVCO to choose which cards are offered, as the issuer code in
     * the BIN check, and as the fallback issuer code in pay.
     */
    private int specialCouponType;
    /**
     * When false, checkCard turns away business cards. It is forwarded only to the Iamport card
     * form.
     */
    private boolean isUseCoCard;
    /**
     * Falls back to IAMPORT when no argument is given. Any value other than PAYMENTWALL takes the
     * Iamport path everywhere.
     */
    private int pgCode;
    /**
     * Holds the card selection. checkCard and pay each read the current selection from it.
     */
    private CardGroupVCO cardGroupVCO;
    /**
     * Iamport client for the repeat charge. onStop cancels its pending calls.
     */
    private IamportApi payApi;

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_use_default_card;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_02561);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        paymentInfo = Util.getSerializableArg(this, ARG_PAYMENT_INFO);
        // When the argument is absent the value is 0, which the class comment gives as any issuer.
        specialCouponType = Util.hasArg(this, ARG_SPECIAL_COUPON_TYPE) ? Util.getIntegerArg(this, ARG_SPECIAL_COUPON_TYPE) : 0;
        // Corporate cards are allowed unless the coupon says otherwise.
        isUseCoCard = !Util.hasArg(this, ARG_USE_CORPORATION_CARD) || Util.getBooleanArg(this, ARG_USE_CORPORATION_CARD);
        // Without the argument the popup behaves as the Iamport flow.
        pgCode = Util.hasArg(this, ARG_PG_CODE) ? Util.getIntegerArg(this, ARG_PG_CODE) : PayHelper.PG_TYPE.IAMPORT.getValue();

        super.onCreate(savedInstanceState);

        payApi = ApiFactory.createIamport(getContext());
        // Created after super.onCreate, with the same gateway and coupon type that the BIN check
        // sends.
        cardGroupVCO = new CardGroupVCO(this, pgCode, specialCouponType);

        // Paymentwall charges in USD, Iamport in KRW.
        CurrencyStrategy currencyStrategy = isPaymentwall() ? new USDCurrencyStrategy() : new KRWCurrencyStrategy();
        TextView payresultTextView = Util.findView(this, R.id.payresultTextView);
        // The stored amount is always in KRW. The strategy converts it to the gateway's currency
        // before it is formatted for display.
        payresultTextView.setText(TextUtil.formatCost(
                currencyStrategy.getChangedValue(Currency.KRW, paymentInfo.amountInKRW), currencyStrategy.getCurrency()));

        // oneClickListener keeps the button locked after a tap. Every ending of checkCard,
        // CardBinObserver, pay and AgainCallback calls releaseLock with this same view.
        Util.onClick(this, R.id.confirm, v -> oneClickListener.onClick(v, () -> checkCard(v)));
        // "Other card" hands the payment to the gateway's form and closes this popup.
        Util.onClick(this, R.id.otherRelativeLayout, v -> other());
    }

    /**
     * True only for the PAYMENTWALL code.
     */
    private boolean isPaymentwall() {
        return pgCode == PayHelper.PG_TYPE.PAYMENTWALL.getValue();
    }

    /**
     * Checks the selected card; CardBinObserver goes on to pay() when the server
     * accepts it. Without a selectable card the card form opens instead.
     */
    private void checkCard(View view) {
        // Null means no card can be selected, so the card form takes over.
        UserCardInfo card = cardGroupVCO.getSelectedUserCardInfo();
        if (card == null) {
            // The lock is released first, because other() finishes this popup.
            oneClickListener.releaseLock(view);
            other();
            return;
        }
        // Boolean.TRUE.equals treats a null business flag as a personal card.
        if (!isUseCoCard && Boolean.TRUE.equals(card.isIsBusiness())) {
            showMessage(getString(R.string.coupon_error_02));
            oneClickListener.releaseLock(view);
            return;
        }

        // The BIN check carries the card's BIN and hash, the coupon's issuer code, the receipt and
        // the gateway code. Its verdict decides whether pay runs.
        CheckCardBinRequest request = new CheckCardBinRequest();
        request.setCardBin(card.getCardBin());
        request.setCardHash(card.getCardHash());
        request.setCardIssuerCode(specialCouponType);
        request.setReceiptNo(paymentInfo.receiptNo);
        request.setType(pgCode);
        // The click lock stays held. CardBinObserver receives the view so it can release the lock
        // or pass it on to pay.
        toForeground(getBuxiApi().checkCardBin(request))
                .subscribe(new CardBinObserver(this, view));
    }

    /**
     * Charges the selected card with its stored pay token. Called by CardBinObserver.
     */
    void pay(View view) {
        UserCardInfo card = cardGroupVCO.getSelectedUserCardInfo();
        // The card's own issuer code wins. For example, a card with no issuer code under coupon
        // type 3 gives 3.
        int cardIssuerCode = card.getCardIssuerCode() != null ? card.getCardIssuerCode() : specialCouponType;

        // Loading is hidden again on a token error and in each AgainCallback outcome.
        showLoading();
        GetApiTokenRequest tokenRequest = new GetApiTokenRequest();
        // Asks for the token kind that matches the gateway.
        tokenRequest.setType(isPaymentwall() ? 6 : 5);
        // The token request runs on the io scheduler, and its result is handled on the main
        // thread.
        getBuxiApi().getApiToken(tokenRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (isPaymentwall()) {
                        // PayHelper releases only the global lock, so the button's lock goes now.
                        oneClickListener.releaseLock(view);
                        UserInfoDO user = BuxiAccount.getUserInfo(this);
                        // The amount goes out in USD. The last-but-five argument is the time in
                        // seconds with a fraction, so 1234567 ms gives "1234.567".
                        PayHelper.paymentwallDoPay(this, null, response.getToken(), paymentInfo.receiptNo,
                                paymentInfo.buyer_email, CostChangeUtil.changeToUSD(paymentInfo.amountInKRW),
                                card.getCardHash(), cardIssuerCode, card.getPayToken(), paymentInfo.payType,
                                false, (System.currentTimeMillis() / 1000.0) + "",
                                user.getFirstName(), user.getLastName(), paymentInfo.buyer_tel, paymentInfo);
                    } else {
                        EasyPayAgainReq req = new EasyPayAgainReq();
                        // The int cast drops any fraction, so 15000.7 becomes 15000.
                        req.amount = (int) paymentInfo.amountInKRW;
                        req.merchant_uid = paymentInfo.receiptNo;
                        req.name = paymentInfo.receiptName;
                        // The saved card's stored pay token identifies it to Iamport as the
                        // customer.
                        req.customer_uid = card.getPayToken();
                        req.buyer_name = paymentInfo.buyer_name;
                        req.buyer_email = paymentInfo.buyer_email;
                        req.buyer_tel = paymentInfo.buyer_tel;
                        // AgainCallback keeps the view, card and resolved issuer code so it can
                        // finish the payment or report the failure.
                        payApi.again(response.getToken(), req).enqueue(new AgainCallback(view, card, cardIssuerCode));
                    }
                }, e -> {
                    // A token failure ends the chain: the spinner goes, the button unlocks and
                    // handleError reports the error.
                    hideLoading();
                    oneClickListener.releaseLock(view);
                    handleError(e);
                });
    }

    /**
     * Opens the gateway's card form with the same payment; its result goes to this popup's caller.
     */
    private void other() {
        // Both forms get the payment and the coupon type.
        BundleBuilder args = new BundleBuilder()
                .put(ARG_PAYMENT_INFO, paymentInfo)
                .put(ARG_SPECIAL_COUPON_TYPE, specialCouponType);
        Class<?> target;
        if (isPaymentwall()) {
            target = PaymentwallActivity.class;
        } else {
            target = EasyPayPopupActivity.class;
            // Only the Iamport form receives the corporate-card flag.
            args.put(ARG_USE_CORPORATION_CARD, isUseCoCard);
        }
        Intent intent = Util.newActivity(this, target).arg(args).intent();
        // FLAG_ACTIVITY_FORWARD_RESULT sends the form's result to the activity that started this
        // popup. For that reason the popup finishes straight away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    private void showPayError(String message) {
        // Shows the failure in a SimplePopup, with a fixed title and the given message as its
        // content.
        Util.newActivity(getContext(), SimplePopup.class)
                .arg(new BundleBuilder()
                        .put("title", getString(R.string.xml_ticket_statuscode_1))
                        .put("content", message))
                .start();
    }

    @Override
    protected void onStop() {
        // Iamport calls still pending are cancelled whenever the popup stops.
        payApi.cancelAll();
        super.onStop();
    }

    @Override
    public String getScreenName() {
        return "간편결제팝업(등록카드)";
    }

    /**
     * Observer for the card BIN check. A result of 0 goes on to pay, 1 shows coupon_error_02, and any
     * other value shows coupon_error_01. Both error cases release the click lock.
     */
    static class CardBinObserver implements Observer<CheckCardBinResponse> {
        /**
         * The observer calls back into the popup through this reference, to pay, show messages and
         * reach the click lock.
         */
        final UseDefaultCardPopupActivity activity;

        /**
         * The locked button. Every branch releases its lock except result 0, which hands the
         * button to pay.
         */
        final View view;

        CardBinObserver(UseDefaultCardPopupActivity activity, View view) {
            this.activity  = activity;
            this.view = view;
        }


        /**
         * Nothing to do: onNext already handled the single response.
         */
        public void onCompleted() {
        }

        /**
         * On error the lock is released without a message, so the button can be pressed again.
         */
        public void onError(Throwable throwable) {
            activity.oneClickListener.releaseLock(this.view);
        }

        public void onNext(CheckCardBinResponse checkCardBinResponse) {
            // A null result shows the "101" error message. As in the other failure branches,
            // releaseLock is called here.
            if (checkCardBinResponse.getResult() == null) {
                activity.showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(activity.getContext(), "101"));
                activity.oneClickListener.releaseLock(this.view);
            } else {
                // Unboxes the Integer; the null case was caught above.
                switch(checkCardBinResponse.getResult()) {
                case 0:
                    // The lock stays held here, because pay releases it on its own endings.
                    activity.pay(this.view);
                    break;
                case 1:
                    activity.showMessage(activity.getString(R.string.coupon_error_02));
                    activity.oneClickListener.releaseLock(this.view);
                    break;
                default:
                    activity.showMessage(activity.getString(R.string.coupon_error_01));
                    activity.oneClickListener.releaseLock(this.view);
                }
            }

        }
    }

    /**
     * Iamport's answer to the charge with the stored card.
     */
    private class AgainCallback extends BaseCallbackTemplate<IamportPaymentInfo> implements ImportPaymentResultHandler {
        /**
         * The button whose lock each outcome below releases.
         */
        private final View view;
        private final UserCardInfo card;
        /**
         * Issuer code already resolved in pay, saved and posted on success.
         */
        private final int cardIssuerCode;

        AgainCallback(View view, UserCardInfo card, int cardIssuerCode) {
            super(UseDefaultCardPopupActivity.this, IamportPaymentInfo.class);
            this.view = view;
            this.card = card;
            this.cardIssuerCode = cardIssuerCode;
        }

        @Override
        protected void onResult(IamportPaymentInfo data) {
            // IamportResultParser reads Iamport's answer and calls either onSuccess or onFailed on
            // this handler.
            new IamportResultParser(UseDefaultCardPopupActivity.this).parse(data, this);
        }

        @Override
        protected void onFail(Call<IamportPaymentInfo> call, Throwable t) {
            // A transport failure shows a generic network message. Each outcome switches to the UI
            // thread before it touches views.
            runOnUiThread(() -> {
                hideLoading();
                oneClickListener.releaseLock(view);
                showPayError(getString(R.string.toast_network_unknown));
            });
        }

        @Override
        public void onSuccess() {
            runOnUiThread(() -> {
                hideLoading();
                oneClickListener.releaseLock(view);
                Integer cardBin = card.getCardBin();
                // Records the paid receipt with the default currency and the card's hash, issuer
                // and BIN. The record is saved before the completion work is queued.
                UncompleteReservationDO.save(paymentInfo.receiptNo, CurrencyUtil.getDefaultCurrency(), card.getCardHash(), cardIssuerCode, cardBin);
                CompleteReservationService.enqueueWork(getApplicationContext());
                // Posts the success event with the same receipt and card details, then closes the
                // popup.
                PayHelper.postPaySuccessEventBus(paymentInfo, UseDefaultCardPopupActivity.this, false,
                        paymentInfo.receiptNo, paymentInfo.payType, card.getCardHash(), cardIssuerCode, cardBin);
                finish();
            });
        }

        @Override
        public void onFailed(String message) {
            runOnUiThread(() -> {
                hideLoading();
                oneClickListener.releaseLock(view);
                // Shows the failure message supplied by the parser.
                showPayError(message);
            });
        }
    }
}
