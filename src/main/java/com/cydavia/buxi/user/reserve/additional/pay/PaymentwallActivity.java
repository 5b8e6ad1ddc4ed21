/*
 * Collects card details in a popup and either registers a card, charging a fixed 1.00 USD, or pays
 * for a reservation converted from KRW to USD. Confirming asks cardVCO to validate the input. Its
 * onResult then requests a backend API token, tokenizes the card with the Brick SDK, and on an
 * active token hands both tokens and the payment data to PayHelper.paymentwallDoPay. Failure paths
 * hide loading and release the one-click lock so the confirm button works again, and token or
 * tokenization errors also delete the card in cardVCO. The token subscription is kept so onDestroy
 * can cancel it.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.core.protocol.GetApiTokenResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.AbstractCardVCO;
import com.cydavia.buxi.user.common.controller.PaymentWallCardVCO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.USDCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.CostChangeUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.reserve.CVVInfoPopup;
import com.paymentwall.sdk.brick.Brick;
import com.paymentwall.sdk.brick.BrickCard;
import com.paymentwall.sdk.brick.BrickError;
import com.paymentwall.sdk.brick.BrickToken;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class PaymentwallActivity extends BasePopupActivity {

    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    public static final String ARG_SPECIAL_COUPON_TYPE = "ARG_SPECIAL_COUPON_TYPE";
    public static final String ARG_IS_REG_CARD = "ARG_IS_REG_CARD";
    PaymentWallCardVCO cardVCO;
    TextView payresultTextView;
    TextView cardRegisterInfoText;
    View cardRegisterInfo;
    private PayType payType;

    private double amount;
    private String userEmail;
    private PaymentInfo paymentInfo;
    private boolean isRegisterCard;
    private String strRegistrationDate;
    private String strPhone;
    private Subscription tokenSubscription;

    @Override
    protected CharSequence getPopupTitle() {
        // Reads isRegisterCard, which onCreate assigns before calling super.onCreate, so the mode
        // is already known here.
        return getString(isRegisterCard ? R.string.register_foreign_Card : R.string.xml_sidemenu_02561);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the ARG_IS_REG_CARD extra the popup runs in payment mode.
        isRegisterCard = Util.hasArg(this, ARG_IS_REG_CARD) ? Util.getBooleanArg(this, ARG_IS_REG_CARD) : false;
        // Stays empty in registration mode and is handed to cardVCO that way.
        String receiptNo = "";
        if (isRegisterCard) {
            // Registration charges a fixed 1.00 USD, matching the "1USD" text shown in the info
            // box below.
            amount = 1.00;
            userEmail = BuxiAccount.getUserInfo(this).getEmail();
            // Registration date is the getTime() value of the account's registration date, written
            // as a decimal integer string.
            strRegistrationDate = BuxiAccount.getUserInfo(this).getRegdt().getTime() + "";
            strPhone = BuxiAccount.getUserInfo(this).getPhoneNo();
        } else {
            // Payment mode requires a PaymentInfo under ARG_PAYMENT_INFO; its fields are read
            // immediately.
            paymentInfo = (PaymentInfo) Util.getSerializableArg(this, ARG_PAYMENT_INFO);
            payType = paymentInfo.payType;
            receiptNo = paymentInfo.receiptNo;
            userEmail = paymentInfo.buyer_email;
            amount = CostChangeUtil.changeToUSD(paymentInfo.amountInKRW);
            // Current time in seconds as a double. At this size Double's text form uses exponent
            // notation, so 1700000000.5 seconds becomes "1.7000000005E9".
            strRegistrationDate = (System.currentTimeMillis() / 1000.0) + "";
            strPhone = paymentInfo.buyer_tel;
        }

        // All mode fields are set before the base class is initialised.
        super.onCreate(savedInstanceState);

        payresultTextView = Util.findView(this, R.id.payresultTextView);
        cardRegisterInfoText = Util.findView(this, R.id.cardRegisterInfoText);
        cardRegisterInfo = Util.findView(this, R.id.cardRegisterInfo);
        // The registration notice is shown only in registration mode.
        cardRegisterInfo.setVisibility(isRegisterCard ? View.VISIBLE : View.GONE);
        cardRegisterInfoText.setText(getString(R.string.register_card_00) + "\n"
                + getString(R.string.register_card_01, "1USD"));

        Util.onClick(this, R.id.onCVVHint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.newActivity(getContext(), CVVInfoPopup.class).start();
            }
        });

        Util.onClick(this, R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // oneClickListener holds a lock so repeated taps do not start a second attempt.
                // When cardVCO.ok() returns false the lock is released at once so the user can
                // retry; otherwise it stays held until one of the failure paths below releases it.
                oneClickListener.onClick(new Runnable() {
                    @Override
                    public void run() {
                        if (!cardVCO.ok()) {
                            oneClickListener.releaseLock();
                        }
                    }
                });
            }
        });

        cardVCO = new PaymentWallCardVCO(getActivity(), isRegisterCard);
        cardVCO.setReceiptNo(receiptNo);
        // Without the extra, the special coupon type is set to 0.
        if (Util.hasArg(this, ARG_SPECIAL_COUPON_TYPE)) {
            cardVCO.setSpecialCoupon(Util.getIntegerArg(this, ARG_SPECIAL_COUPON_TYPE));
        } else {
            cardVCO.setSpecialCoupon(0);
        }

        CurrencyStrategy currencyStrategy = new USDCurrencyStrategy();

        // The amount is already in USD and is shown through USDCurrencyStrategy in that currency.
        payresultTextView.setText(TextUtil.formatCost(currencyStrategy.getChangedValue(Currency.USD, amount), currencyStrategy.getCurrency()));

        cardVCO.setListener(new AbstractCardVCO.Listener() {
            @Override
            public void onResult(AbstractCardVCO.Result result, final String cardHash, int cardIssuerCode, final int checkCardBinResult) {
                GetApiTokenRequest tokenRequest = new GetApiTokenRequest();
                tokenRequest.setType(6);
                // throttleFirst keeps only the first token response within one second, and
                // subscribeOn moves the request onto the io scheduler. UI work in the callbacks is
                // wrapped in runOnUiThread because delivery is not pinned to the main thread here.
                tokenSubscription = getBuxiApi().getApiToken(tokenRequest)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .doOnError(e -> runOnUiThread(() -> {
                            hideLoading();
                            oneClickListener.releaseLock();
                            handleError(e);
                        }))
                        .subscribe(new Observer<GetApiTokenResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                runOnUiThread(() -> {
                                    hideLoading();
                                    oneClickListener.releaseLock();
                                    cardVCO.deleteCard();
                                });
                            }

                            @Override
                            public void onNext(final GetApiTokenResponse paymentWallApiTokenResponse) {
                                // Dashes are stripped before tokenizing, so "1234-5678" becomes
                                // "12345678"; the app's public key comes from string resources.
                                Brick.createToken(getActivity(), getString(R.string.paymentwall_public_key),
                                        new BrickCard(result.card_number.replaceAll("-", ""), result.month, result.year, result.cvv),
                                        new Brick.Callback() {
                                            @Override
                                            public void onBrickSuccess(final BrickToken token) {
                                                // Only an active Brick token (getActive() == 1)
                                                // continues; any other value stops with an error
                                                // message.
                                                if (token.getActive() == 1) {
                                                    // When checkCardBinResult is 3 in registration mode,
                                                    // the popup just closes without a payment call. In
                                                    // every other case the same paymentwallDoPay call is
                                                    // made with both tokens, the card hash and the mode
                                                    // fields.
                                                    if (checkCardBinResult == 3) {
                                                        if (isRegisterCard) {
                                                            finish();
                                                        } else {
                                                            PayHelper.paymentwallDoPay(getContext(), cardVCO,
                                                                    paymentWallApiTokenResponse.getToken(),
                                                                    cardVCO.getReceiptNo(), userEmail, amount,
                                                                    cardHash, cardIssuerCode, token.getToken(),
                                                                    payType, isRegisterCard, strRegistrationDate,
                                                                    result.firstname, result.lastname,
                                                                    strPhone, paymentInfo);
                                                        }
                                                    } else {
                                                        PayHelper.paymentwallDoPay(getContext(), cardVCO, paymentWallApiTokenResponse.getToken(),
                                                                cardVCO.getReceiptNo(), userEmail, amount, cardHash, cardIssuerCode,
                                                                token.getToken(), payType, isRegisterCard,
                                                                strRegistrationDate, result.firstname,
                                                                result.lastname, strPhone, paymentInfo);
                                                    }
                                                } else {
                                                    hideLoading();
                                                    oneClickListener.releaseLock();
                                                    showMessage(R.string.error_normal_use_easy);
                                                }
                                            }

                                            @Override
                                            public void onBrickError(final BrickError error) {
                                                // Tokenization failures are handled on the UI thread
                                                // and also delete the card held by cardVCO.
                                                runOnUiThread(() -> {
                                                    hideLoading();
                                                    oneClickListener.releaseLock();
                                                    cardVCO.deleteCard();
                                                    // The error message is expected to be JSON with an
                                                    // integer "code", which is passed to PayHelper. An
                                                    // empty message or any parse failure falls back to a
                                                    // generic network message.
                                                    String msg = error.getMessage();
                                                    if (TextUtils.isEmpty(msg)) {
                                                        showMessage(R.string.toast_network_506);
                                                        return;
                                                    }
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(msg);
                                                        int code = jsonObject.getInt("code");
                                                        PayHelper.showPaymentwallErrorMessage(code, getContext());
                                                    } catch (Exception e) {
                                                        showMessage(R.string.toast_network_506);
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }

            @Override
            public void onFail(String error) {
                hideLoading();
                oneClickListener.releaseLock();
                showMessage(error);
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Null until a card result has started a token request; unsubscribing stops the token
        // observer from running against a destroyed activity.
        if (tokenSubscription != null) {
            tokenSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_paymentwall;
    }

    @Override
    public String getScreenName() {
        return "간편결제팝업";
    }
}
