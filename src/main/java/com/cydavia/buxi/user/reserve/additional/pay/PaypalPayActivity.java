/*
 * Reads a serialized PaymentInfo from the launch arguments, turns its KRW amount into a USD PayPal
 * sale, and hands it to the PayPal SDK's PaymentActivity for a result. onCreate starts
 * PayPalService and then the payment screen with the same configuration. Release and beta builds
 * use production and all other builds use the sandbox. onDestroy stops the service again.
 * onActivityResult reports success or failure as a sticky PaymentResultEvent on the default
 * EventBus, using the same PaymentInfo, pay type and receipt number, and then finishes for every
 * result code.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.CostChangeUtil;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PaypalPayActivity extends BaseActivity {

    /**
     * Argument key under which the caller must put a serializable PaymentInfo; onCreate casts it
     * and dereferences it without a null check.
     */
    public static final String ARG_PAYMENT_INFO = "paymentInfo";
    private PaymentInfo paymentInfo;

    public static final String TAG = "paymentExample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set while the base class's onCreate
        // runs.
        paymentInfo = (PaymentInfo)Util.getSerializableArg(this, ARG_PAYMENT_INFO);
        super.onCreate(savedInstanceState);
        // The converted USD value is rounded to two decimals with HALF_UP, so 12.345 becomes 12.35
        // and 12.344 becomes 12.34. PAYMENT_INTENT_SALE requests a sale rather than an
        // authorization.
        PayPalPayment payment =
                new PayPalPayment(new BigDecimal(CostChangeUtil.changeToUSD(paymentInfo.amountInKRW)).setScale(2, RoundingMode.HALF_UP), "USD", paymentInfo.receiptName,
                        PayPalPayment.PAYMENT_INTENT_SALE);
        // The receipt number goes to PayPal as the invoice number, so the PayPal transaction
        // carries the same receipt number that the result event reports.
        payment.invoiceNumber(paymentInfo.receiptNo);

        PayPalConfiguration config = null;
        // Credit card entry is turned off in both environments, so the payment can only be made
        // with a PayPal account.
        if (BuildConfigUtil.isRelease() || BuildConfigUtil.isBeta()) {
            config = new PayPalConfiguration()
                    .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
                    .acceptCreditCards(false)
                    .clientId("YOUR_PAYPAL_LIVE_CLIENT_ID");
        } else {
            config = new PayPalConfiguration()
                    .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
                    .acceptCreditCards(false)
                    .clientId("YOUR_PAYPAL_SANDBOX_CLIENT_ID");
        }
        // The service is started with the configuration before the payment screen opens, and the
        // same config object is also put into the payment intent.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);

        Intent paymentIntent = new Intent(this, com.paypal.android.sdk.payments.PaymentActivity.class);
        paymentIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        paymentIntent.putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT, payment);
        // Launched only on a fresh create; after the activity is recreated, the SDK screen is
        // already open and its result still comes back to onActivityResult. Request code 0 is
        // never checked there.
        if (savedInstanceState == null) {
            startActivityForResult(paymentIntent, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Stop service when done
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with a confirmation posts success. The following post failure: RESULT_OK
        // without a confirmation, a JSONException while logging it, or an unrecognized result
        // code. Cancel and invalid-extras only log, so no event is posted for them.
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    // toString(4) pretty-prints with a four-space indent; if it throws, the
                    // success event below is skipped and the catch posts a failure with the
                    // exception message.
                    LogUtil.i(TAG, confirm.toJSONObject().toString(4));

                    // Posted sticky, so a subscriber that registers after this activity has
                    // finished still receives the latest result.
                    EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, paymentInfo.payType, true, paymentInfo.receiptNo));
                } catch (JSONException e) {
                    LogUtil.e(TAG, e);
                    EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, paymentInfo.payType, false, paymentInfo.receiptNo, e.getMessage()));
                }
            } else {
                EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, paymentInfo.payType, false, paymentInfo.receiptNo));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            LogUtil.i(TAG, "User cancelled");
        } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
            LogUtil.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        } else {
            EventBus.getDefault().postSticky(new PaymentResultEvent(paymentInfo, paymentInfo.payType, false, paymentInfo.receiptNo));
        }
        // Runs after every branch, including cancel and invalid extras.
        finish();
    }

    @Override
    public String getScreenName() {
        return "페이팔 결제";
    }
}
