/*
 * Takes card details through CardVCO and charges them as a one-time Iamport payment. There are two
 * modes: a reservation payment, which takes its amount and buyer from PaymentInfo, or card
 * registration, which makes a fixed 1000 charge using the account holder's details. The confirm
 * button locks oneClickListener and calls cardVCO.ok(), whose Listener.onResult leads to doPay.
 * doPay fetches an API token from the Buxi server, calls payApi.onetime with easyPayArgument and
 * passes the body to IamportResultParser. On success it may save the pay token before onPaid
 * stores the reservation, enqueues completion work and posts the success event. The result, error
 * and failure handlers hide loading and release the lock.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.core.protocol.GetApiTokenResponse;
import com.cydavia.buxi.core.protocol.SetPayTokenRequest;
import com.cydavia.buxi.core.protocol.SetPayTokenResponse;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.BaseCallbackTemplate;
import com.cydavia.buxi.net.iamport.EasyPayArgument;
import com.cydavia.buxi.net.iamport.IamportApi;
import com.cydavia.buxi.net.iamport.IamportPaymentInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.AbstractCardVCO;
import com.cydavia.buxi.user.common.controller.CardVCO;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.KRWCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.service.CompleteReservationService;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.custom.IndentTextView;
import com.cydavia.buxi.util.CardCheck;

import retrofit2.Call;

import rx.Observer;
import rx.Subscriber;

public class EasyPayPopupActivity extends BasePopupActivity {

    /**
     * payApi is created in onCreate, and onStop calls its cancelAll.
     */
    IamportApi payApi;

    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    public static final String ARG_IS_REG_CARD = "ARG_IS_REG_CARD";

    public static final String ARG_USE_CORPORATION_CARD = "ARG_USE_CORPORATION_CARD";
    public static final String ARG_SPECIAL_COUPON_TYPE = "ARG_SPECIAL_COUPON_TYPE";

    private PaymentInfo paymentInfo;
    private boolean isRegisterCard;
    private boolean isUseCoCard;
    private PayType payType;
    private EasyPayArgument easyPayArgument;
    CardVCO cardVCO;
    TextView payresultTextView;

    View cardRegisterInfo;
    IndentTextView cardRegisterInfoText;
    private UserInfoDO userInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_easy_pay;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(isRegisterCard ? R.string.register_korean_Card : R.string.xml_sidemenu_02561);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When ARG_USE_CORPORATION_CARD is absent, isUseCoCard defaults to true. When
        // ARG_IS_REG_CARD is absent, isRegisterCard defaults to false.
        isUseCoCard = !Util.hasArg(this, ARG_USE_CORPORATION_CARD) || Util.getBooleanArg(this, ARG_USE_CORPORATION_CARD);
        isRegisterCard = Util.hasArg(this, ARG_IS_REG_CARD) && Util.getBooleanArg(this, ARG_IS_REG_CARD);
        // orderId stays empty in registration mode; only the payment branch sets it from
        // receiptNo, and it seeds cardVCO's receipt number.
        String orderId = "";

        if (isRegisterCard) {
            easyPayArgument = new EasyPayArgument();
            userInfo = BuxiAccount.getUserInfo(this);

            easyPayArgument.amount = 1000;
            easyPayArgument.buyer_email = userInfo.getEmail();
            easyPayArgument.buyer_name = TextUtil.getUserName(userInfo);
            easyPayArgument.buyer_tel = userInfo.getPhoneNo();
            easyPayArgument.name = "Confirm Card";
        } else {
            this.paymentInfo = Util.getSerializableArg(this, ARG_PAYMENT_INFO);
            payType = paymentInfo.payType;
            orderId = paymentInfo.receiptNo;

            easyPayArgument = new EasyPayArgument();
            // The cast to int truncates the KRW amount, so 15000.9 is charged as 15000.
            easyPayArgument.amount = (int) paymentInfo.amountInKRW;
            easyPayArgument.buyer_email = paymentInfo.buyer_email;
            easyPayArgument.buyer_name = paymentInfo.buyer_name;
            easyPayArgument.buyer_tel = paymentInfo.buyer_tel;
            easyPayArgument.merchant_uid = paymentInfo.receiptNo;
            easyPayArgument.name = paymentInfo.receiptName;
        }

        // The fields are filled before super.onCreate, so any overridden method the base calls
        // during it, such as getPopupTitle reading isRegisterCard, already sees them set.
        super.onCreate(savedInstanceState);

        payresultTextView = Util.findView(this, R.id.payresultTextView);

        cardRegisterInfoText = Util.findView(this, R.id.cardRegisterInfoText);
        cardRegisterInfo = Util.findView(this, R.id.cardRegisterInfo);
        cardRegisterInfo.setVisibility(isRegisterCard ? View.VISIBLE : View.GONE);
        cardRegisterInfoText.setText(getString(R.string.register_card_00) + "\n" + getString(R.string.register_card_01, getString(R.string.KRW_DISCOUNT, "1000")));

        // The click takes the one-click lock. If cardVCO.ok() returns false the lock is released
        // at once; otherwise it stays held until a CardVCO listener callback or a doPay handler
        // releases it.
        Util.onClick(this, R.id.confirm, v -> oneClickListener.onClick(() -> {
            if (!cardVCO.ok()) {
                oneClickListener.releaseLock();
            }
        }));

        // cardVCO is assigned after the click handler is registered; this works because the lambda
        // reads the field only when it is clicked.
        cardVCO = new CardVCO(getActivity(), isRegisterCard);
        cardVCO.setReceiptNo(orderId);

        // With no ARG_SPECIAL_COUPON_TYPE argument, the coupon type passed is 0.
        if (Util.hasArg(this, ARG_SPECIAL_COUPON_TYPE)) {
            cardVCO.setSpecialCoupon(Util.getIntegerArg(this, ARG_SPECIAL_COUPON_TYPE), isUseCoCard);
        } else {
            cardVCO.setSpecialCoupon(0, isUseCoCard);
        }

        payApi = ApiFactory.createIamport(getContext());

        CurrencyStrategy currencyStrategy = new KRWCurrencyStrategy();
        // The amount is shown through the KRW strategy, so registration mode displays the 1000
        // verification charge.
        payresultTextView.setText(TextUtil.formatCost(
                currencyStrategy.getChangedValue(Currency.KRW, easyPayArgument.amount), currencyStrategy.getCurrency()));

        cardVCO.setListener(new AbstractCardVCO.Listener() {
            @Override
            public void onResult(AbstractCardVCO.Result result, String cardHash, int cardIssuerCode, int checkCardBinResult) {
                // Only when checkCardBinResult is 3 in registration mode does the popup close
                // without charging; every other combination goes to doPay.
                if (checkCardBinResult == 3) {
                    if(isRegisterCard) {
                        hideLoading();
                        oneClickListener.releaseLock();
                        finish();
                    } else {
                        doPay(result, cardHash, cardIssuerCode, checkCardBinResult);
                    }
                } else {
                    doPay(result, cardHash, cardIssuerCode, checkCardBinResult);
                }
            }

            @Override
            public void onFail(String message) {
                // A card-check failure shows the message and unlocks the button, leaving the popup
                // open for another try.
                showMessage(message);
                hideLoading();
                oneClickListener.releaseLock();
            }
        });
    }

    /** Stores the paid reservation for completion, tells the payment screen and closes. */
    private void onPaid(AbstractCardVCO.Result result, String cardHash, int cardIssuerCode) {
        // Callers reach onPaid through runOnUiThread. In registration mode, paymentInfo and
        // payType are still null when they are handed to PayHelper.
        hideLoading();
        oneClickListener.releaseLock();
        // The card BIN is taken from the entered card number and saved with the receipt number,
        // the default currency, the card hash and the issuer code, before
        // CompleteReservationService is enqueued to process it.
        Integer cardBin = CardCheck.getCardBin(result.card_number);
        UncompleteReservationDO.save(cardVCO.getReceiptNo(), CurrencyUtil.getDefaultCurrency(), cardHash, cardIssuerCode, cardBin);
        CompleteReservationService.enqueueWork(getApplicationContext());
        PayHelper.postPaySuccessEventBus(paymentInfo, getContext(), isRegisterCard, cardVCO.getReceiptNo(), payType, cardHash, cardIssuerCode, cardBin);
        finish();
    }

    private void doPay(final AbstractCardVCO.Result result,final String cardHash,final int cardIssuerCode,final int checkCardBinResult) {
        // merchant_uid takes cardVCO's current receipt number, which onCreate seeded from orderId.
        easyPayArgument.merchant_uid = cardVCO.getReceiptNo();
        easyPayArgument.card_number = result.card_number;
        // The expiry is sent as year, a hyphen, then month, built from the strings in the CardVCO
        // result.
        easyPayArgument.expiry = result.year + "-" + result.month;
        easyPayArgument.birth = result.birthDay;
        easyPayArgument.pwd_2digit = result.first2Pwd;

        easyPayArgument.customer_uid = cardVCO.getPayToken();

        // remember_me is set to "true" only when the user chose to remember the card.
        if (cardVCO != null && cardVCO.isRemember()) {
            easyPayArgument.customer_uid = cardVCO.getPayToken();
            easyPayArgument.remember_me = "true";
        }

        GetApiTokenRequest getApiTokenRequest = new GetApiTokenRequest();
        // The token fetched with this request is what authorizes the payApi.onetime call in
        // onNext.
        getApiTokenRequest.setType(5);

        getBuxiApi().getApiToken(getApiTokenRequest)
                .subscribe(new Subscriber<GetApiTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // UI work is posted to the main thread because this code does not fix
                        // which thread the Rx subscriber runs on.
                        runOnUiThread(() -> {
                            hideLoading();
                            oneClickListener.releaseLock();
                        });
                    }

                    @Override
                    public void onNext(GetApiTokenResponse response) {
                        String token = response.getToken();

                        payApi.onetime(token, easyPayArgument).enqueue(new BaseCallbackTemplate<IamportPaymentInfo>(getActivity(), IamportPaymentInfo.class) {
                            @Override
                            protected void onResult(IamportPaymentInfo body) {
                                if(checkCardBinResult == 3 && isRegisterCard) {
                                    runOnUiThread(() -> {
                                        hideLoading();
                                        oneClickListener.releaseLock();
                                        finish();
                                    });
                                } else {
                                    // The parser calls exactly one of onSuccess or onFailed,
                                    // depending on the response code and whether the status is
                                    // "paid".
                                    IamportResultParser parser = new IamportResultParser(EasyPayPopupActivity.this);
                                    parser.parse(body, new ImportPaymentResultHandler() {
                                        @Override
                                        public void onSuccess() {
                                            // The pay token is stored on the server only for
                                            // remembered cards or in registration mode. onPaid
                                            // runs whether setPayToken succeeds or errors, so a
                                            // failure to save the token never blocks completing
                                            // the payment.
                                            if (cardVCO != null && (cardVCO.isRemember() || isRegisterCard)) {
                                                SetPayTokenRequest setPayTokenRequest = new SetPayTokenRequest();
                                                // The card name comes from the Iamport response
                                                // body, while the card sequence and pay token come
                                                // from cardVCO.
                                                setPayTokenRequest.setCardName(body.response.card_name);
                                                setPayTokenRequest.setCardSeq(cardVCO.getCardSeq());
                                                setPayTokenRequest.setPayToken(cardVCO.getPayToken());
                                                setPayTokenRequest.setPgCode(PayHelper.PG_TYPE.IAMPORT.getValue());

                                                getBuxiApi().setPayToken(setPayTokenRequest).subscribe(new Observer<SetPayTokenResponse>() {
                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        runOnUiThread(() -> onPaid(result, cardHash, cardIssuerCode));
                                                    }

                                                    @Override
                                                    public void onNext(SetPayTokenResponse setPayTokenResponse) {
                                                        runOnUiThread(() -> onPaid(result, cardHash, cardIssuerCode));
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(() -> onPaid(result, cardHash, cardIssuerCode));
                                            }
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            // The card held by cardVCO is deleted before the
                                            // failure popup appears.
                                            cardVCO.deleteCard();

                                            runOnUiThread(() -> {
                                                hideLoading();
                                                oneClickListener.releaseLock();

                                                // The popup content uses the first non-null of
                                                // body.message, response.fail_reason and
                                                // response.cancel_reason, in that order.
                                                Util.newActivity(getContext(), SimplePopup.class)
                                                        .arg(new BundleBuilder()
                                                                .put("title", getString(R.string.xml_ticket_statuscode_1))
                                                                .put("content", (body.message != null) ? body.message : ((body.response.fail_reason != null) ? body.response.fail_reason : body.response.cancel_reason)))
                                                        .start();
                                            });
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void onFail(Call<IamportPaymentInfo> call, Throwable t) {
                                runOnUiThread(() -> {
                                    hideLoading();
                                    oneClickListener.releaseLock();

                                    Util.newActivity(getContext(), SimplePopup.class)
                                            .arg(new BundleBuilder()
                                                    .put("title", getString(R.string.xml_ticket_statuscode_1))
                                                    .put("content", getString(R.string.toast_network_unknown)))
                                            .start();
                                });
                            }
                        });
                    }
                });
    }

    @Override
    public String getScreenName() {
        return "간편결제팝업";
    }

    @Override
    protected void onStop() {
        // Pending Iamport requests are cancelled when the popup stops, before the base onStop
        // runs.
        payApi.cancelAll();
        super.onStop();
    }

}
