/*
 * Runs one payment in a WebView. It copies the passed PaymentInfo into a NormalPayArgument,
 * fetches a pay token from the app's own API, and asks the payment API whether the merchant_uid
 * can still be paid. Only then does it load the local payment page, with a JavaScript bridge and a
 * NiceWebViewClient attached. The page reads the argument as JSON through
 * WebViewInterface.getArgument. The client calls back saveAsResult and finishPayment, and
 * finishPayment hands the outcome back as the activity result and as a sticky EventBus event, then
 * closes the activity.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetPayTokenRequest;
import com.cydavia.buxi.core.protocol.GetPayTokenResponse;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.BaseCallbackTemplate;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.iamport.IamportApi;
import com.cydavia.buxi.net.iamport.IamportPaymentInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.Subscriber;

public class NormalPayActivity extends BaseActivity {
    /**
     * Argument key read in onCreate to obtain the PaymentInfo.
     */
    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    private static final String TAG = "NormalPayActivity";
    WebView webView;
    NormalPayArgument cardPay;
    IamportApi payApi;
    private PayType payType;
    private PaymentInfo payInfo;

    @Override
    protected void onStop() {
        // Runs on every stop, so onCreate must have set payApi before the first onStop.
        payApi.cancelAll();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The PaymentInfo must be present, because its payType and fields are read straight away,
        // before super.onCreate.
        payInfo = (PaymentInfo) Util.getSerializableArg(getActivity(), ARG_PAYMENT_INFO);
        payType = payInfo.payType;
        cardPay = new NormalPayArgument();
        // The (int) cast narrows amountInKRW to the amount value sent to the page.
        cardPay.amount = (int) payInfo.amountInKRW;
        cardPay.buyer_email = payInfo.buyer_email;
        cardPay.buyer_name = payInfo.buyer_name;
        cardPay.buyer_tel = payInfo.buyer_tel;
        cardPay.merchant_uid = payInfo.receiptNo;
        cardPay.name = payInfo.receiptName;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = (WebView) Util.findView(this, R.id.web_view);
        payApi = ApiFactory.createIamport(getContext());

        LogUtil.d(TAG, cardPay.toString());
        // Only onNext continues the flow; onCompleted and onError do nothing.
        toForeground(getBuxiApi().getPayToken(new GetPayTokenRequest()))
                .subscribe(new Subscriber<GetPayTokenResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GetPayTokenResponse getPayTokenResponse) {
                        String token = getPayTokenResponse.getToken();
                        // The token authorizes a lookup of the merchant_uid before any page is
                        // loaded, so an order whose status does not allow payment never reaches
                        // the payment page.
                        payApi.findByMID(cardPay.merchant_uid, token)
                                .enqueue(new BaseCallbackTemplate<IamportPaymentInfo>(getActivity(), IamportPaymentInfo.class) {
                                    @Override
                                    protected void onResult(IamportPaymentInfo result) {
                                        if (isAbleToPay(result)) {
                                            LogUtil.d(TAG, "isAbleToPay");
                                            // JavaScript, the Android bridge and the URL-handling
                                            // client are all set before loadUrl, so the page can
                                            // call getArgument and its redirects are intercepted
                                            // from the first load.
                                            webView.getSettings().setJavaScriptEnabled(true);
                                            webView.addJavascriptInterface(new WebViewInterface(NormalPayActivity.this, cardPay), "Android");
                                            webView.setWebViewClient(new NiceWebViewClient(NormalPayActivity.this, webView));
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                // Remote debugging of web contents follows the app's
                                                // debuggable flag; the call needs API 19, hence the
                                                // version check.
                                                WebView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(NormalPayActivity.this));
                                            }
                                            webView.loadUrl("file:///android_asset/index.html");
                                        } else {
                                            LogUtil.d(TAG, "already_done");
                                            NormalPayActivity.this.showMessage(R.string.payment_already_done);
                                        }
                                    }

                                    // Payment may go ahead when the lookup reports no such
                                    // payment, or when the status is ready, failed or absent; any
                                    // other status shows payment_already_done.
                                    private boolean isAbleToPay(IamportPaymentInfo result) {
                                        return isNotExist(result) || isReady(result) || isFailed(result);
                                    }

                                    private boolean isReady(IamportPaymentInfo result) {
                                        return result.response != null && (result.response.status == null || result.response.status.equals("ready"));
                                    }

                                    private boolean isFailed(IamportPaymentInfo result) {
                                        return result.response != null && (result.response.status == null || result.response.status.equals("failed"));
                                    }

                                    private boolean isNotExist(IamportPaymentInfo result) {
                                        // A missing record is recognised only by the Korean word
                                        // meaning "does not exist" in the lookup's message.
                                        return result.message != null && result.message.contains("존재하지");
                                    }

                                    @Override
                                    protected void onFail(Call<IamportPaymentInfo> call, Throwable t) {
                                        // A failed lookup only shows a network error; the activity
                                        // stays open and the page is never loaded.
                                        NormalPayActivity.this.showMessage(R.string.toast_network_102);
                                    }
                                });
                    }
                });
    }

    public void finishPayment(boolean isSuccess, String imp_uid) {
        finishPayment(isSuccess, imp_uid, false);
    }

    /**
     * When bExcepIntent is set, isSuccess is ignored and a failure carrying the
     * error_normal_use_easy message is sent. imp_uid is put into neither event.
     */
    public void finishPayment(boolean isSuccess, String imp_uid, boolean bExcepIntent) {
        PaymentResultEvent re;
        if (bExcepIntent) {
            re = new PaymentResultEvent(payInfo, payType, false, cardPay.merchant_uid, getString(R.string.error_normal_use_easy));
        } else {
            re = new PaymentResultEvent(payInfo, payType, isSuccess, cardPay.merchant_uid);
        }
        Intent intent = new Intent();
        intent.putExtra("PaymentResultEvent", re);
        // The same event goes back as RESULT_OK data for a caller that used
        // startActivityForResult, and as a sticky event that a subscriber registered later still
        // receives.
        setResult(RESULT_OK, intent);
        finish();
        EventBus.getDefault().postSticky(re);
    }

    public void saveAsResult(boolean isSuccess, String imp_uid) {
        // Only a success marks the reservation as verified; a failure is reported later through
        // finishPayment.
        if (isSuccess) {
            ReservationDO.setPaymentVerify(cardPay.merchant_uid);
        }
    }

    @Override
    public String getScreenName() {
        return "일반결제";
    }


    /**
     * Its fields are what getArgument serializes for the page. Unset ones keep their defaults:
     * pay_method and m_redirect_url are null, and escrow and digital are false.
     */
    public class NormalPayArgument implements Serializable {
        String pay_method;
        boolean escrow = false;
        boolean digital = false;
        String merchant_uid;
        String name;
        int amount;
        String buyer_name;
        String buyer_email;
        String buyer_tel;
        String buyer_addr = null;
        String buyer_postcode = null;
        String vbank_due = null;
        Object custom_data = null;
        Object notice_url = null;
        String m_redirect_url;
        String app_scheme = null;

        /**
         * Used for the debug log in onCreate.
         */
        @Override
        public String toString() {
            return "NormalPayArgument{" +
                    "pay_method='" + pay_method + '\'' +
                    ", escrow=" + escrow +
                    ", digital=" + digital +
                    ", merchant_uid='" + merchant_uid + '\'' +
                    ", name='" + name + '\'' +
                    ", amount=" + amount +
                    ", buyer_name='" + buyer_name + '\'' +
                    ", buyer_email='" + buyer_email + '\'' +
                    ", buyer_tel='" + buyer_tel + '\'' +
                    ", buyer_addr='" + buyer_addr + '\'' +
                    ", buyer_postcode='" + buyer_postcode + '\'' +
                    ", vbank_due='" + vbank_due + '\'' +
                    ", custom_data=" + custom_data +
                    ", notice_url=" + notice_url +
                    ", m_redirect_url='" + m_redirect_url + '\'' +
                    ", app_scheme='" + app_scheme + '\'' +
                    '}';
        }
    }

    public static class WebViewInterface {
        NormalPayActivity normalPayActivity;
        private NormalPayArgument cardPay;

        public WebViewInterface(NormalPayActivity normalPayActivity, NormalPayArgument cardPay) {
            this.normalPayActivity = normalPayActivity;
            this.cardPay = cardPay;
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public String getArgument() {
            // Called from the page; the argument crosses the bridge as a JSON string built from
            // cardPay's fields.
            return JacksonFactory.create().toJson(cardPay);
        }
    }
}
