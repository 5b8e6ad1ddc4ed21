/*
 * Starts payment for a reservation or an extra charge and reports the outcome through sticky
 * EventBus events. doPay builds a PaymentInfo from the stored user profile, falling back to
 * reservation fields. It settles zero-amount and fully covered payments at once; otherwise it
 * opens a payment activity chosen by the PGType, a card-issuer coupon or a saved verified card.
 * paymentwallDoPay runs the card charge on a background thread and handles a 3-D Secure step
 * through a widget activity followed by a second charge with the same parameter map.
 * paymentwallResult then either shows a mapped error and deletes the entered card, or stores the
 * returned pay token when asked and posts success before finishing the activity.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.protocol.SetPayTokenRequest;
import com.cydavia.buxi.core.protocol.SetPayTokenResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.AbstractCardVCO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.event.RefreshCardListEvent;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.reserve.additional.pay.model.Paymentwall3DSecureResponse;
import com.cydavia.buxi.user.reserve.additional.pay.model.PaymentwallChargeResponse;
import com.cydavia.buxi.user.support.paymentwall.Charge;
import com.cydavia.buxi.user.support.paymentwall.Config;
import com.cydavia.buxi.util.CardCheck;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class PayHelper {
    /**
     * Request code for every activity doPay starts for a result; package-private so the payment
     * screens and callers in this package can match their results against it.
     */
    static final int PAY_ACTIVITY_CLOSE_CODE = 1356;

    /**
     * Gateway codes; the value field is what doPay passes as ARG_PG_CODE and what the card lookups
     * compare against UserCardInfo.getPgCode().
     */
    public enum PG_TYPE {
        UNKNOWN(-1, "Unknown"),
        IAMPORT(1, "Iamport"),
        PAYMENTWALL(6, "Paymentwall");

        private int value;
        private String name;

        PG_TYPE(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }
        public String getName() {
            return name;
        }

        /**
         * Code 0 yields IAMPORT and code 1 yields PAYMENTWALL; any other code, including -1,
         * throws a RuntimeException instead of returning UNKNOWN.
         */
        public static PG_TYPE get(int value) {
            switch (value) {
                case 0: {
                    return IAMPORT;
                }
                case 1: {
                    return PAYMENTWALL;
                }
                default: {
                    throw new RuntimeException("PG_TYPE : " + value);
                }
            }
        }
    }

    /**
     * Convenience overload with no coupon and zero coupon and mileage amounts, so the coupon
     * branch of the full doPay is always skipped.
     */
    public static void doPay(BaseActivity activity, String receiptNo, PGType paymentType, PayType payType, Calendar duration, ReservationDO reservation, boolean isFullPayment, double amountInKRW) {
        doPay(activity, receiptNo, paymentType, payType, duration, reservation, isFullPayment, amountInKRW, null, 0, 0);
    }

    /**
     * Fixed order of decisions: a non-positive amount succeeds at once, then a card-issuer coupon
     * picks its own screen and returns, then isFullPayment succeeds at once, and only after that
     * the normal PGType screen is opened.
     */
    static void doPay(BaseActivity activity, String receiptNo, PGType paymentType, PayType payType, Calendar duration, ReservationDO reservation, boolean isFullPayment, double amountInKRW, Coupon coupon, double couponAmount, double mileageAmount) {
        UserInfoDO user = UserInfoDO.findByUserId(BuxiAccount.getUserId(activity));
        // A null first name gives an empty user name, which the check below replaces with the
        // reservation's actual user name before the payment name is rebuilt.
        String userName = user.getFirstName() == null ? "" : TextUtil.getUserName(user);
        String paymentName = TextUtil.getPaymentName(reservation, userName);
        if (TextUtils.isEmpty(userName)) {
            userName = reservation.getActualUserName();
            paymentName = TextUtil.getPaymentName(reservation, userName);
        }
        // Email and phone come from the user profile when non-empty, otherwise from the
        // reservation; the chosen email is lower-cased.
        PaymentInfo paymentInfo = new PaymentInfo(
                receiptNo,
                paymentName,
                userName,
                (TextUtils.isEmpty(user.getEmail()) ? reservation.getActualUserEmail() : user.getEmail()).toLowerCase(),
                TextUtils.isEmpty(user.getPhoneNo()) ? reservation.getPhoneNumber() : user.getPhoneNo(),
                amountInKRW,
                payType,
                duration.get(Calendar.YEAR),
                duration.get(Calendar.MONTH) + 1,
                duration.get(Calendar.DAY_OF_MONTH),
                coupon,
                couponAmount,
                mileageAmount);
        Log.d("paymentcheck", paymentInfo.toString());

        // A zero or negative amount needs no gateway: a successful PaymentResultEvent is posted
        // sticky, so a subscriber registering later still receives it, and no activity is started.
        if(paymentInfo.amountInKRW <= 0) {
            EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, paymentInfo.payType, true, paymentInfo.receiptNo, CurrencyUtil.getCurrencyCode(paymentType.currencyStrategy.getCurrency())));
            return;
        }

        // Only EASY maps to the IAMPORT code (1), PAYMENTWALL_CARD and ETC map to 6, and every
        // other PGType gets -1, which no saved card lookup below is expected to match.
        int pg_code;
        if(paymentType == PGType.EASY) {
            pg_code = PG_TYPE.IAMPORT.getValue();
        } else if(paymentType == PGType.PAYMENTWALL_CARD || paymentType == PGType.ETC) {
            pg_code = PG_TYPE.PAYMENTWALL.getValue();
        } else {
            pg_code = PG_TYPE.UNKNOWN.getValue();
        }

        // A coupon whose cardIssuerCode is null or 0 takes no special path and falls through to
        // the normal flow.
        if(coupon != null) {
            int couponType = coupon.cardIssuerCode == null ? 0 : coupon.cardIssuerCode;

            if(couponType != 0) {
                // An issuer-bound coupon is only accepted with EASY or PAYMENTWALL_CARD; any other
                // payment type raises an AssertionError rather than continuing.
                if(paymentType == PGType.EASY || paymentType == PGType.PAYMENTWALL_CARD) {
                    boolean use_corporation_card;
                    // The corporation-card flag is false only for one specific coupon code,
                    // compared after trimming and removing hyphens, and true for all others.
                    if (coupon.getCouponCode().trim().replace("-", "").equals("SHCSALLY")) {
                        use_corporation_card = false;
                    } else {
                        use_corporation_card = true;
                    }

                    // A verified, unexpired saved card for this gateway whose issuer list matches
                    // the coupon's issuer takes priority over the gateway's own entry screen.
                    if(isDefaultCardAvailableFor(activity, pg_code, couponType)) {
                        Util.newActivity(activity, UseDefaultCardPopupActivity.class)
                                .arg(new BundleBuilder()
                                        .put("ARG_PAYMENT_INFO", paymentInfo)
                                        .put("ARG_SPECIAL_COUPON_TYPE", couponType)
                                        .put("ARG_USE_CORPORATION_CARD", use_corporation_card)
                                        .put("ARG_PG_CODE", pg_code))
                                .startForResult(PAY_ACTIVITY_CLOSE_CODE);
                    } else if(paymentType == PGType.EASY) {
                        Util.newActivity(activity, EasyPayPopupActivity.class)
                                .arg(new BundleBuilder()
                                        .put("ARG_PAYMENT_INFO", paymentInfo)
                                        .put("ARG_SPECIAL_COUPON_TYPE", couponType)
                                        .put("ARG_USE_CORPORATION_CARD", use_corporation_card))
                                .startForResult(PAY_ACTIVITY_CLOSE_CODE);
                    } else if(paymentType == PGType.PAYMENTWALL_CARD) {
                        Util.newActivity(activity, PaymentwallActivity.class)
                                .arg(new BundleBuilder()
                                        .put("ARG_PAYMENT_INFO", paymentInfo)
                                        .put("ARG_SPECIAL_COUPON_TYPE", couponType))
                                .startForResult(PAY_ACTIVITY_CLOSE_CODE);
                    } else {
                        activity.showMessage(R.string.coupon_error_02);
                    }

                } else {
                    throw new AssertionError("This coupon used, but the paymentType is not EASYPAY");
                }
                // Whichever screen was chosen, the issuer-coupon path ends here, so the
                // isFullPayment check and the normal flow below never run for it.
                return;
            }
        }

        // 0원결제가 아닌데 무료 예약일 경우
        if(isFullPayment) {
            // Reached only with a positive amount and no issuer-bound coupon; success is posted
            // exactly as for the zero-amount case.
            EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, paymentInfo.payType, true, paymentInfo.receiptNo, CurrencyUtil.getCurrencyCode(paymentType.currencyStrategy.getCurrency())));
            return;
        }

        // Defaults come from the PGType; the switch below may replace both the target screen and
        // the key the payment data is stored under.
        String argumentKey = paymentType.argKey;

        Class targetActivity = paymentType.paymentActivityClass;
        BundleBuilder bundleBuilder = new BundleBuilder();

        switch (paymentType) {
            case EASY:
            case PAYMENTWALL_CARD: {
                // With a usable saved card for this gateway the user is sent to the default-card
                // popup instead, with coupon type 0 and the corporation-card flag set to true.
                if(hasDefaultCardForPgCode(activity, pg_code)) {
                    targetActivity = UseDefaultCardPopupActivity.class;
                    argumentKey = "ARG_PAYMENT_INFO";

                    bundleBuilder.put("ARG_SPECIAL_COUPON_TYPE", 0)
                            .put("ARG_USE_CORPORATION_CARD", true)
                            .put("ARG_PG_CODE", pg_code);
                }
                break;
            }
            case ETC: {
                // PGTypes not listed in this switch keep their default screen and key and get no
                // extra arguments.
                bundleBuilder.put("ARG_WIDGET_TYPE", PaymentwallWidgetActivity.WIDGET_TYPE.ETC);
                break;
            }
        }

        // NAVER_PAY and TOSS_PAY receive an argument object initialised from both the payment info
        // and the reservation; all other types receive the PaymentInfo itself.
        if(paymentType == PGType.NAVER_PAY) {
            NaverPayActivity.NaverPayArgument payArgument = new NaverPayActivity.NaverPayArgument();
            payArgument.init(paymentInfo, reservation);
            bundleBuilder.put(argumentKey, payArgument);
        } else if(paymentType == PGType.TOSS_PAY) {
            TossPayActivity.TossPayArgument payArgument = new TossPayActivity.TossPayArgument();
            payArgument.init(paymentInfo, reservation);
            bundleBuilder.put(argumentKey, payArgument);
        } else {
            bundleBuilder.put(argumentKey, paymentInfo);
        }

        Util.newActivity(activity, targetActivity)
                .arg(bundleBuilder)
                .startForResult(PAY_ACTIVITY_CLOSE_CODE);
    }

    /**
     * Returns true as soon as one card is verified, belongs to pg_code, has both expiry fields and
     * is not expired; the loop runs from the last card to the first, which changes only which card
     * ends the search, not the result.
     */
    private static boolean hasDefaultCardForPgCode(BaseActivity activity, int pg_code) {
        UserInfoDO userInfo = UserInfoDO.findByUserId(BuxiAccount.getUserId(activity));

        // A user with no card list or an empty one can never use a default card.
        if(userInfo.getUserCardInfo() == null || userInfo.getUserCardInfo().size() == 0) return false;

        for(int i = userInfo.getUserCardInfo().size() - 1; i >= 0; i--) {
            UserCardInfo card = userInfo.getUserCardInfo().get(i);

            // isIsVerified() returns a Boolean, so a null value is treated as unverified rather
            // than unboxed.
            if(card.isIsVerified() != null && card.isIsVerified()) {
                if (pg_code == card.getPgCode()) {
                    // Expiry strings are parsed with Integer.parseInt, which throws
                    // NumberFormatException for non-numeric text; the year's character count is
                    // passed alongside its parsed value.
                    if (card.getExpYear() != null
                            && card.getExpMonth() != null
                            && !TimeUtil.isDateExpired(Integer.parseInt(card.getExpMonth()), Integer.parseInt(card.getExpYear()), card.getExpYear().length())
                            )  {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 적립금 제안
     */
    public static double suggestMileage(double mileageAmount, double amountToUseMileage, int couponLength) {
        // Returns a mileage suggestion in the same units as the inputs; any result under 1000 is
        // turned into 0 by the final check.
        double retval;
        // When the balance does not exceed the amount payable, the whole balance is suggested,
        // less 1000 if the user holds coupons: balance 2000 and payable 2500 give 2000, or 1000
        // with a coupon; balance 1500 with a coupon gives 500 and then 0.
        if (mileageAmount - amountToUseMileage <= 0) {
            if (couponLength > 0) {
                retval = mileageAmount - 1000;
            } else {
                retval = mileageAmount;
            }
        } else {
            // 적립금을 일단 100원단위 내림쳐서 계산
            mileageAmount = (((int) mileageAmount - 1000) / 100) * 100;

            // With payable 3000 and the rounded balance 4300, the payable amount is rounded down
            // to 3000 and suggested; payable 5000 would suggest 4300 instead.
            if (amountToUseMileage >= mileageAmount) {
                retval = mileageAmount;
            } else {
                retval = (((int) amountToUseMileage) / 100) * 100;
            }
        }
        // Also catches negative results, e.g. balance 900 and payable 100 give ((900 - 1000) /
        // 100) * 100 = -100, which becomes 0.
        if (retval < 1000) {
            retval = 0;
        }
        return retval;
    }


    // PAYMENTWALL sdk
    static void paymentwallDoPay(BaseActivity activity, AbstractCardVCO cardVCO, String chargeKey, final String receiptNo
            , String email, double amount, final String cardHash, final int cardIssuerCode, String token
            , final PayType payType, final boolean registerCard, String registrationDate, String firstName, String lastName, String phone
            , final PaymentInfo paymentInfo) {
        String uid = BuxiAccount.getUserId(activity);

        // Without a signed-in user id the charge is skipped silently, leaving loading and lock
        // state to the caller.
        if(uid == null || uid.isEmpty()) return;

        // Both keys are set on a shared singleton Config before the Charge is created, so the
        // charge below runs with this call's private key.
        Config.getInstance().setPublicKey(activity.getString(R.string.paymentwall_public_key));
        Config.getInstance().setPrivateKey(chargeKey);

        final Charge charge = new Charge();

        final HashMap<String,String> params = new HashMap<String,String>();
        params.put("token", token);
        params.put("email", email);
        params.put("currency", "USD");
        // Concatenating a double gives its Java string form, e.g. 10 becomes "10.0" and 12.5
        // becomes "12.5".
        params.put("amount", amount + "");
        // Registering a card sends a different description from a normal payment.
        params.put("description", registerCard ? "Confirm Card" : "BUXI");
        params.put("uid", uid);
        params.put("plan", receiptNo);
        params.put("merchant_order_id", receiptNo);
        params.put("timestamp", System.currentTimeMillis() / 1000.0 + "");
        params.put("secure_return_method", "url");

        params.put("browser_domain", activity.getPackageName());
        params.put("history[registration_date]", registrationDate);
        params.put("customer[firstname]", firstName);
        params.put("customer[lastname]", lastName);
        params.put("customer[phone]", phone);


        // The network call runs off the UI thread; all UI work is posted back with runOnUiThread.
        new Thread(() -> {
            Object response = null;

            try {
                String payload = charge.create(params).getPublicData().toString();
                try {
                    // The payload is first mapped as a plain charge response; if that mapping
                    // throws, it is mapped as a 3-D Secure response, and if that also throws or
                    // create() fails, response stays null.
                    response = new ObjectMapper().readValue(payload, PaymentwallChargeResponse.class);
                } catch (Exception e) {
                    response = new ObjectMapper().readValue(payload, Paymentwall3DSecureResponse.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Object finalResponse = response;
            activity.runOnUiThread(() -> {
                // The lock is released before the result is examined, so it is already free while
                // the 3-D Secure widget is shown.
                activity.oneClickListener.releaseLock();
                if (finalResponse == null) {
                    onError(activity, cardVCO);
                } else if (finalResponse instanceof PaymentwallChargeResponse) {
                    paymentwallResult(activity, cardVCO, receiptNo, registerCard, payType, ((PaymentwallChargeResponse) finalResponse), cardHash, cardIssuerCode, paymentInfo);
                } else if (finalResponse instanceof Paymentwall3DSecureResponse) {
                    Paymentwall3DSecureResponse response3Dsecure = (Paymentwall3DSecureResponse) finalResponse;

                    // The listener must be registered before the widget is started with request
                    // code 222, so the widget's result reaches it.
                    activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Results with any other request code only hide the loading view and
                            // release the lock.
                            if(requestCode == 222) {
                                if(resultCode == Activity.RESULT_OK) {
                                    // The same params map is reused: previous secure values are
                                    // removed and the ones returned by the widget are added before
                                    // the charge is created again.
                                    params.remove("charge_id");
                                    params.remove("secure_token");
                                    params.put("charge_id", data.getStringExtra("chargeId"));
                                    params.put("secure_token", data.getStringExtra("token"));

                                    // The second charge also runs off the UI thread, and only a
                                    // plain charge response is accepted; any mapping or network
                                    // exception goes to onError.
                                    new Thread(() -> {
                                        String payload = null;

                                        try {
                                            payload = charge.create(params).getPublicData().toString();
                                            try {
                                                PaymentwallChargeResponse ret = new ObjectMapper().readValue(payload, PaymentwallChargeResponse.class);

                                                activity.runOnUiThread(() -> paymentwallResult(activity, cardVCO, receiptNo, registerCard, payType, ret, cardHash, cardIssuerCode, paymentInfo));
                                            } catch (Exception ex) {
                                                activity.runOnUiThread(() -> PayHelper.onError(activity, cardVCO));
                                            }
                                        } catch(Exception e) {
                                            activity.runOnUiThread(() -> PayHelper.onError(activity, cardVCO));
                                        }
                                    }).start();
                                } else {
                                    // A cancelled or failed widget result is treated as a charge
                                    // error, deleting the entered card.
                                    PayHelper.onError(activity, cardVCO);
                                }
                            } else {
                                activity.hideLoading();
                                activity.oneClickListener.releaseLock();
                            }
                        }
                    });


                    // The widget receives the redirect form from the 3-D Secure response and
                    // returns chargeId and token extras on success.
                    Util.newActivity(activity, PaymentwallWidgetActivity.class)
                            .arg(new BundleBuilder()
                                    .put("ARG_WIDGET_TYPE", PaymentwallWidgetActivity.WIDGET_TYPE.CONFIRM_USER)
                                    .put("ARG_CONFIRM_FORM_TAG", response3Dsecure.getSecure().getRedirect()))
                            .startForResult(222);
                }
            });
        }).start();
    }

    /**
     * Common failure path: hides the loading view, frees the lock, removes the card the user just
     * entered when a card controller was given, and shows a generic server error popup.
     */
    private static void onError(BaseActivity activity, AbstractCardVCO cardVCO) {
        activity.hideLoading();
        activity.oneClickListener.releaseLock();
        if(cardVCO != null) {
            cardVCO.deleteCard();
        }

        String message = activity.getString(R.string.server_error);

        Util.newActivity(activity, SimplePopup.class)
                .arg(new BundleBuilder()
                        .put("title", activity.getString(R.string.xml_ticket_statuscode_1))
                        .put("content", message))
                .start();
    }

    private static void paymentwallResult(BaseActivity activity, AbstractCardVCO cardVCO, String receiptNo, boolean registerCard
            , PayType payType, PaymentwallChargeResponse ret, final String cardHash, final int cardIssuerCode
            , PaymentInfo paymentInfo) {
        // An error object with a nested error code means the charge failed; the code selects the
        // message shown and the entered card is deleted.
        if (ret.getError() != null && ret.getError().getError() != null) {
            activity.hideLoading();

            activity.oneClickListener.releaseLock();
            showPaymentwallErrorMessage(ret.getError().getError().getCode(), activity);
            if (cardVCO != null) {
                cardVCO.deleteCard();
            }

        } else {
            int pg = PG_TYPE.PAYMENTWALL.getValue();
            // The token is stored only when the card is remembered or being registered. Success is
            // posted once the store call ends, whether or not it succeeds.
            if (cardVCO != null && (cardVCO.isRemember() || registerCard)) {
                // The request links the gateway's card name and token to the local card sequence
                // number under the PAYMENTWALL gateway code (6).
                SetPayTokenRequest request = new SetPayTokenRequest();
                request.setCardName(ret.getCard().getName());
                request.setCardSeq(cardVCO.getCardSeq());
                request.setPayToken(ret.getCard().getToken());
                request.setPgCode(pg);

                activity.getBuxiApi().setPayToken(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SetPayTokenResponse>() {
                            @Override
                            public void onCompleted() {
                                // Do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                activity.runOnUiThread(() -> {
                                    activity.hideLoading();
                                    activity.oneClickListener.releaseLock();
                                    // In debuggable builds the stack trace is shown in a popup
                                    // before the success event is posted.
                                    if (BuildConfigUtil.isDebuggable()) {
                                        Util.newActivity(activity, SimplePopup.class)
                                                .arg(new BundleBuilder()
                                                        .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                                        .put("content", TextUtil.makeStackTrace(e))
                                                        .build()
                                                ).start();
                                    }
                                    // No card BIN is sent here because the token store failed.
                                    postPaySuccessEventBus(paymentInfo, activity, registerCard, receiptNo, payType, cardHash, cardIssuerCode, null);
                                    activity.finish();
                                });
                            }

                            @Override
                            public void onNext(SetPayTokenResponse payResponse) {
                                activity.runOnUiThread(() -> {
                                    activity.hideLoading();
                                    activity.oneClickListener.releaseLock();

                                    // The BIN is taken from the real card number held by the card
                                    // controller, which is non-null on this path.
                                    Integer bin = CardCheck.getCardBin(cardVCO.getCardNumReal());
                                    postPaySuccessEventBus(paymentInfo, activity, registerCard, receiptNo, payType, cardHash, cardIssuerCode, bin);
                                    activity.finish();
                                });
                            }
                        });
            } else {
                // Without a card controller, or when the card is neither remembered nor being
                // registered, success is posted at once with no BIN.
                activity.hideLoading();
                activity.oneClickListener.releaseLock();
                postPaySuccessEventBus(paymentInfo, activity, registerCard, receiptNo, payType, cardHash, cardIssuerCode, null);
                activity.finish();
            }
        }
    }

    /**
     * Sets RESULT_OK on the calling activity and posts a sticky event: a card registration
     * triggers a card list refresh, a payment posts a PaymentResultEvent carrying card hash,
     * issuer code and BIN, with the currency code left null.
     */
    static void postPaySuccessEventBus(PaymentInfo paymentInfo, BaseActivity activity, boolean registerCard, String receiptNo, PayType payType, String cardHash, int cardIssuerCode, Integer cardBin) {
        activity.setResult(Activity.RESULT_OK);

        if (registerCard) {
            EventBus.getDefault().postSticky(new RefreshCardListEvent(true));
        }else{
            EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, payType, true, receiptNo, null, null, cardHash, cardIssuerCode, cardBin));
        }
    }

    /**
     * Maps gateway error codes to message resources; codes not listed fall back to the network
     * error text.
     */
    static void showPaymentwallErrorMessage(int errorCode, BaseActivity activity) {
        String message;
        switch (errorCode) {
            case 3003:
            case 3101:
            case 3102:
            case 3117:
            case 224: {
                message = activity.getString(R.string.pay_error_01);
                break;
            }
            case 3014:
            case 225: {
                message = activity.getString(R.string.pay_error_04);
                break;
            }
            case 3011: {
                message = activity.getString(R.string.pay_error_03);
                break;
            }
            case 3103: {
                message = activity.getString(R.string.pay_error_05);
                break;
            }
            case 3004:
            case 3005:
            case 3006:
            case 223: {
                message = activity.getString(R.string.pay_error_02);
                break;
            }
            case 3010: {
                message = activity.getString(R.string.pay_error_07);
                break;
            }
            default: {
                message = activity.getString(R.string.toast_network_506);
                break;
            }
        }
        // The code is always appended for display, e.g. 3011 gives the pay_error_03 text followed
        // by "[3011]".
        message = message + "[" + errorCode + "]";

        Log.d("errorMSG", message);
        Util.newActivity(activity, SimplePopup.class)
                .arg(new BundleBuilder()
                        .put("title", activity.getString(R.string.xml_ticket_statuscode_1))
                        .put("content", message))
                .start();
    }

    /**
     * Same search as hasDefaultCardForPgCode with one more condition: the card's issuer code list
     * must pass CardCheck.checkIssuerCode for the coupon's issuer code.
     */
    private static boolean isDefaultCardAvailableFor(Context context, int pg_code, int couponType) {
        UserInfoDO userInfo = UserInfoDO.findByUserId(BuxiAccount.getUserId(context));

        if(userInfo.getUserCardInfo() == null || userInfo.getUserCardInfo().size() == 0) return false;

        for(int i = userInfo.getUserCardInfo().size() - 1; i >= 0; i--) {
            UserCardInfo card = userInfo.getUserCardInfo().get(i);

            if(card.isIsVerified() != null && card.isIsVerified()) {
                if (pg_code == card.getPgCode()) {
                    if(CardCheck.checkIssuerCode(card.getCardIssuerCodeList(), couponType)) {
                        if(card.getExpYear() != null
                                && card.getExpMonth() != null
                                && !TimeUtil.isDateExpired(Integer.parseInt(card.getExpMonth()), Integer.parseInt(card.getExpYear()), card.getExpYear().length())
                                ) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
