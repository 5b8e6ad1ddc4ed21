/*
 * Runs a payment through a local HTML page shown in a WebView. onCreate reads the PaymentInfo
 * argument, converts its KRW amount to USD and builds a PayGatePaymentInfo from it. It then
 * exposes a WebViewInterface to the page under the name "Android". The page can read the payment
 * fields as JSON through getArgument and report the outcome through onSuccess or onFailed. Each of
 * those posts a sticky PaymentResultEvent carrying the receipt number and closes the activity.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.CostChangeUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AliPayActivity extends BaseActivity {
    private static final String TAG = "PaygatePayActivity";
    public static final String ARG_PAYMENT_INFO =  "ARG_PAYMENT_INFO";
    WebView webView;
    PayGatePaymentInfo paymentInfo;
    private PaymentInfo info;
    private PayType payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The argument is read and used before super.onCreate, and info is dereferenced straight
        // away, so ARG_PAYMENT_INFO must be present in the launch arguments.
        this.info = (PaymentInfo) Util.getSerializableArg(this,ARG_PAYMENT_INFO);
        double payAmount = CostChangeUtil.changeToUSD(info.amountInKRW);
        LogUtil.d(TAG, "pay amount: " + payAmount);

        payType = info.payType;
        // The amount goes out as String.valueOf of a double, so 12.5 becomes "12.5" and a whole 30
        // becomes "30.0".
        paymentInfo = new PayGatePaymentInfo(
                String.valueOf(payAmount), info.receiptName,
                info.receiptNo, info.buyer_name,
                info.buyer_tel, info.buyer_email);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled first so that page scripts can reach this object as
        // window.Android.
        webView.addJavascriptInterface(new WebViewInterface(), "Android");

        // setWebContentsDebuggingEnabled exists only from KitKat on, and here it is turned on only
        // when the app is debuggable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        webView.loadUrl("file:///android_asset/paygate.html");
    }

    @Override
    public String getScreenName() {
        return "알리페이 결제";
    }

    public class WebViewInterface {
        @JavascriptInterface
        public String getArgument() {
            return paymentInfo.toJsonString();
        }

        @JavascriptInterface
        public void onSuccess() {
            // The event is posted sticky, so a subscriber that registers after this activity has
            // finished still receives the last result.
            EventBus.getDefault().postSticky(new PaymentResultEvent(info, payType, true, paymentInfo.receiptNo));
            finish();
        }

        @JavascriptInterface
        public void onFailed(String reason) {
            EventBus.getDefault().postSticky(new PaymentResultEvent(info, payType, false, paymentInfo.receiptNo, reason));
            finish();
        }
    }
    /**
     * The fields become the JSON keys in toJsonString. paymethod, lang_code and currency_code are
     * fixed defaults that the constructor never changes.
     */
    public static class PayGatePaymentInfo implements Serializable {
        String paymethod = "106";
        String lang_code = "CN";
        String merchantId;
        String amount;
        String item_name;
        String receiptNo;
        String currency_code = "USD";
        String receipttoname;
        String receipttotel;
        String receipttoemail;

        public PayGatePaymentInfo(
                String amount,
                String receiptName,
                String receiptNo,
                String buyerName,
                String buyerPhone,
                String buyerEmail) {
            // Beta and release builds get one merchant id, and every other build gets the
            // test-named one.
            if(BuildConfigUtil.isBeta() || BuildConfigUtil.isRelease()) merchantId = "buxiinter";
            else merchantId = "buxiintertest";

            this.amount = amount;
            this.item_name = receiptName;
            this.receiptNo = receiptNo;
            this.receipttoname = buyerName;
            this.receipttotel = buyerPhone;
            this.receipttoemail = buyerEmail;
        }

        public String toJsonString() {
            // org.json's put with a null value removes the key, so a null buyer field is left out
            // of the JSON rather than sent as null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("paymethod", this.paymethod);
                jsonObject.put("lang_code", this.lang_code);
                jsonObject.put("merchantId", this.merchantId);
                jsonObject.put("amount", this.amount);
                jsonObject.put("item_name", this.item_name);
                // The receiptNo field is sent under the key "receiptId", not under its field name.
                jsonObject.put("receiptId", this.receiptNo);
                jsonObject.put("currency_code", this.currency_code);
                jsonObject.put("receipttoname", this.receipttoname);
                jsonObject.put("receipttotel", this.receipttotel);
                jsonObject.put("receipttoemail", this.receipttoemail);

            } catch (JSONException e) {
            }
            return jsonObject.toString();
        }
    }
}
