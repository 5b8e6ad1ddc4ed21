/*
 * Shows a full-screen WebView whose behaviour depends on the WIDGET_TYPE passed in. CONFIRM_USER
 * loads a local confirmation page with a form tag taken from the intent. Every other type first
 * fetches a backend API token, configures the shared Config, builds a widget URL for the receipt's
 * USD amount and then loads a local widget page. Either page reads its URL through the "Android"
 * bridge and reports back through it: paySuccess posts a sticky PaymentResultEvent and closes the
 * screen, while responseSecureToken returns the token and charge id as the activity result.
 * isSended, set on finish and back press, keeps a success from being posted after the screen
 * starts closing.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.core.protocol.GetApiTokenResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.CostChangeUtil;
import com.cydavia.buxi.user.support.paymentwall.Config;
import com.cydavia.buxi.user.support.paymentwall.ProductBuilder;
import com.cydavia.buxi.user.support.paymentwall.Widget;
import com.cydavia.buxi.user.support.paymentwall.WidgetBuilder;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class PaymentwallWidgetActivity extends BaseActivity {

    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    public static final String ARG_WIDGET_TYPE = "ARG_WIDGET_TYPE";
    public static final String ARG_CONFIRM_FORM_TAG = "ARG_CONFIRM_FORM_TAG";
    private PayType payType;
    private PaymentInfo paymentInfo;

    private String url;
    private LinearLayout container;
    private WebView webView;
    private View title;
    private boolean isSended = false;
    private String receiptNo;
    private double amount;
    private WIDGET_TYPE type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, which only the CONFIRM_USER mode tolerates; the other
        // modes read paymentInfo in layout().
        paymentInfo = Util.hasArg(this, ARG_PAYMENT_INFO) ? (PaymentInfo) Util.getSerializableArg(this, ARG_PAYMENT_INFO) : null;
        type = (WIDGET_TYPE) Util.getSerializableArg(this, ARG_WIDGET_TYPE);
        setContentView(R.layout.activity_widget_webview);
        webView = Util.findView(this, R.id.webview);
        container = Util.findView(this, R.id.container);
        title = Util.findView(this, R.id.title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setUseWideViewPort(true);
        webView.addJavascriptInterface(new WebViewInterface(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }
        // layout() is posted to the WebView's message queue so it runs on the UI thread after
        // onCreate returns.
        webView.post(() -> layout());
    }

    @Override
    public String getScreenName() {
        return "";
    }

    public enum WIDGET_TYPE {
        WECHAT, ETC, CONFIRM_USER
    }

    private void layout() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The container is sized to the full display size in pixels.
        container.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (type == WIDGET_TYPE.CONFIRM_USER) {
            title.setVisibility(View.GONE);
            // In this mode url carries the form tag string from the intent, which the local page
            // fetches through getPayUrl.
            url = Util.getStringArg(this, ARG_CONFIRM_FORM_TAG);
            webView.loadUrl("file:///android_asset/secure_3d.html");
        } else {
            title.setVisibility(View.VISIBLE);
            payType = paymentInfo.payType;
            receiptNo = paymentInfo.receiptNo;
            amount = CostChangeUtil.changeToUSD(paymentInfo.amountInKRW);

            GetApiTokenRequest tokenRequest = new GetApiTokenRequest();
            // Token request type 7; any failure simply closes the screen.
            tokenRequest.setType(7);
            toForeground(getBuxiApi().getApiToken(tokenRequest))
                    .subscribe(new Observer<GetApiTokenResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            finish();
                        }

                        @Override
                        public void onNext(GetApiTokenResponse paymentWallWidgetApiTokenResponse) {
                            // Config is a single shared instance, rewritten on every widget load;
                            // the backend token becomes its private key.
                            Config.getInstance().setLocalApiType(2);
                            Config.getInstance().setPublicKey(getString(R.string.paymentwall_project_key));
                            Config.getInstance().setPrivateKey(paymentWallWidgetApiTokenResponse.getToken());

                            String widgetCode = "m2_1";
                            String userId = BuxiAccount.getUserId(getContext());

                            WidgetBuilder widgetBuilder = new WidgetBuilder(userId, widgetCode);
                            // Double-brace initialisation: an anonymous ProductBuilder subclass
                            // whose initializer sets a fixed USD price equal to the converted
                            // amount, with receiptNo as the product id.
                            widgetBuilder.setProduct(new ProductBuilder(receiptNo) {{
                                setAmount(PaymentwallWidgetActivity.this.amount);
                                setCurrencyCode("USD");
                                setName("ACME");
                                setProductType("fixed");
                            }}.build());
                            // A LinkedHashMap keeps these parameters in insertion order. The
                            // registration date is the current time in whole seconds, so
                            // 1700000000999 ms gives "1700000000".
                            widgetBuilder.setExtraParams(new LinkedHashMap<String, String>() {{
                                put("sign_version", "3");
                                put("ps", "all");
                                put("email", paymentInfo.buyer_email);
                                put("history[registration_date]", String.valueOf(System.currentTimeMillis() / 1000L));
                                put("merchant_order_id", receiptNo);
                            }});
                            Widget widget = widgetBuilder.build();
                            url = widget.getUrl();
                            // url is set before loading so the page's getPayUrl call returns the
                            // widget URL; before onNext it would return null.
                            webView.loadUrl("file:///android_asset/widget.html");
                        }
                    });
        }
    }

    @Override
    public void finish() {
        // Marks the result as handled so a late paySuccess from the page cannot post an event once
        // the screen is closing; onBackPressed does the same.
        isSended = true;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        isSended = true;
        super.onBackPressed();
    }

    public class WebViewInterface {
        /**
         * Called from the page; returns either the widget URL or the confirmation form tag,
         * depending on the mode.
         */
        @JavascriptInterface
        public String getPayUrl() {
            return url;
        }

        @JavascriptInterface
        public void payFail() {
        }

        @JavascriptInterface
        public void paySuccess() {
            // Posting is skipped when the result was already handled or the screen is closing; the
            // screen is closed either way.
            if (!isSended) {
                isSended = true;
                PaymentResultEvent paymentResultEvent = new PaymentResultEvent(paymentInfo, payType,
                        true, receiptNo, null, Integer.valueOf(2), "", 0,
                        null);
                EventBus.getDefault().postSticky(paymentResultEvent);
            }
            finish();
        }


        @JavascriptInterface
        public void responseSecureToken(String securityToken, String chargeId) {
            Intent intent = new Intent();
            intent.putExtra("token", securityToken);
            intent.putExtra("chargeId", chargeId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
