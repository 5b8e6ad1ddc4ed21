/*
 * Converts a payment held in KRW to USD, packs it with the buyer and receipt details into a JSON
 * payload, and shows a bundled HTML page in a WebView that drives the payment. The page pulls the
 * payload through the JavaScript bridge named "Android" and reports the outcome through the same
 * bridge. Either outcome posts a sticky PaymentResultEvent built from the incoming PaymentInfo and
 * the receipt number, then closes the screen. All three fields the bridge reads are set in
 * onCreate before the page is loaded.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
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

public class PaygatePayActivity extends BaseActivity {

    public static final String ARG_PAYMENT_INFO = "payment_info";
    private PayType payType;
    private PaymentInfo info;
    private static final String TAG = "PaygatePayActivity";
    PayGatePaymentInfo paymentInfo;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A PaymentInfo must be passed under ARG_PAYMENT_INFO; it is dereferenced on the next
        // line, before super.onCreate runs.
        info = (PaymentInfo) Util.getSerializableArg(this, ARG_PAYMENT_INFO);
        double amount = CostChangeUtil.changeToUSD(info.amountInKRW);
        LogUtil.d(TAG, "pay amount: " + amount);
        payType = info.payType;
        // The USD amount is sent as String.valueOf(double) with no rounding here, so 12.5 becomes
        // "12.5".
        paymentInfo = new PayGatePaymentInfo(
                String.valueOf(amount), info.receiptName,
                info.receiptNo, info.buyer_name, info.buyer_tel, info.buyer_email);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so the page's scripts can reach window.Android
        // from the first load.
        webView.addJavascriptInterface(new WebViewInterface(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging follows the app's debuggable flag; the static call only
            // exists from KitKat on, hence the version check.
            WebView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }
        webView.loadUrl("file:///android_asset/paygate.html");
    }

    @Override
    public String getScreenName() {
        return "페이팔 결제";
    }

    public class WebViewInterface {
        @JavascriptInterface
        public String getArgument() {
            String jsonString = paymentInfo.toJsonString();
            LogUtil.v(TAG, "paymentInfo: " + jsonString);
            return jsonString;
        }

        @JavascriptInterface
        public void onSuccess() {
            // Posted sticky so a subscriber that registers after this activity has finished still
            // receives the result.
            EventBus.getDefault().postSticky(new PaymentResultEvent(info, payType, true,
                    paymentInfo.receiptNo));
            finish();
        }

        @JavascriptInterface
        public void onFailed(String msg) {
            EventBus.getDefault().postSticky(new PaymentResultEvent(info, payType, false,
                    paymentInfo.receiptNo, msg));
            finish();
        }
    }

    /**
     * Payment fields in the shape the page expects; toJsonString renames receiptName to item_name
     * and receiptNo to receiptId, while the other keys match the field names.
     */
    public static class PayGatePaymentInfo implements Serializable {
        String paymethod;
        String lang_code;
        String merchantId;
        String amount;
        String receiptName;
        String receiptNo;
        String currency_code;
        String receipttoname;
        String receipttotel;
        String receipttoemail;

        public PayGatePaymentInfo(String amount, String receiptName, String receiptNo,
                                  String name, String phone, String email) {
            this.paymethod = "104";
            this.currency_code = "USD";
            this.lang_code = "US";
            // Beta and release builds use one merchant id, and every other build uses the test id.
            if (BuildConfigUtil.isBeta() || BuildConfigUtil.isRelease()) {
                merchantId = "YOUR_MERCHANT_ID";
            } else {
                merchantId = "YOUR_TEST_MERCHANT_ID";
            }
            this.amount = amount;
            this.receiptName = receiptName;
            this.receiptNo = receiptNo;
            this.receipttoname = name;
            this.receipttotel = phone;
            this.receipttoemail = email;
        }

        public String toJsonString() {
            JSONObject object = new JSONObject();
            // With literal keys and String values, put does not throw in practice; a null value
            // removes the key instead, so a missing buyer field is simply absent from the JSON.
            try {
                object.put("paymethod", paymethod);
                object.put("lang_code", lang_code);
                object.put("merchantId", merchantId);
                object.put("amount", amount);
                object.put("item_name", receiptName);
                object.put("receiptId", receiptNo);
                object.put("currency_code", currency_code);
                object.put("receipttoname", receipttoname);
                object.put("receipttotel", receipttotel);
                object.put("receipttoemail", receipttoemail);
            } catch (JSONException ignored) {
            }
            return object.toString();
        }
    }
}
