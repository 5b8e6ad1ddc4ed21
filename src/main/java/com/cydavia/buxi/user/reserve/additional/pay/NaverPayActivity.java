/*
 * Runs a web-page payment for a reservation and checks its state through the Iamport API. onCreate
 * reads the serialized NaverPayArgument, fetches an API token and looks up the merchant uid. Only
 * when no completed payment exists does doPay set up the WebView, expose the argument through the
 * "Native" JavaScript interface and load the payment page. The WebViewClient hands app-scheme URLs
 * to other apps or their store pages. It also catches the redirect URL, looks the payment up
 * again, and then either records the reservation and posts a success event or shows the failure
 * status.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.core.protocol.GetApiTokenResponse;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.iamport.IamportApi;
import com.cydavia.buxi.net.iamport.IamportPaymentInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.common.logic.ReservationInfo;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.service.CompleteReservationService;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;

public class NaverPayActivity extends BaseActivity {
    /**
     * Sent to the page as m_redirect_url. Any URL starting with it is intercepted in
     * shouldOverrideUrlLoading and never loaded.
     */
    public static final String REDIRECT_URL = "https://cydavia.com/payments/complete";
    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    private final static String TAG = "NaverPayActivity";
    WebView webView;
    NaverPayArgument arg;
    IamportApi payApi;

    @Override
    protected void onStop() {
        // Cancels pending Iamport requests made through payApi whenever the screen leaves the
        // foreground.
        payApi.cancelAll();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. This single object is used for the lookup, the JavaScript
        // payload and the success event.
        arg = (NaverPayArgument) Util.getSerializableArg(getActivity(), ARG_PAYMENT_INFO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = Util.findView(this, R.id.webView);

        payApi = ApiFactory.createIamport(getContext());

        LogUtil.d(TAG, arg.toString());

        final GetApiTokenRequest tokenRequest = new GetApiTokenRequest();
        tokenRequest.setType(5);

        getBuxiApi().getApiToken(tokenRequest);

        // Any error while getting the token closes the screen; onNext carries the token used for
        // both Iamport lookups.
        toForeground(getBuxiApi().getApiToken(tokenRequest))
                .subscribe(new Subscriber<GetApiTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(GetApiTokenResponse response) {

                        final String token = response.getToken();

                        // The merchant uid is looked up before the page opens, so an already
                        // completed payment is not started again.
                        payApi.findByMID(arg.merchant_uid, token)
                                .enqueue(new Callback<IamportPaymentInfo>() {
                                    @Override
                                    public void onResponse(Call<IamportPaymentInfo> call, Response<IamportPaymentInfo> response) {

                                        if (response.isSuccessful()) {
                                            //1. 아임포트 결제번호 조회 성공
                                            try {
                                                // A RuntimeException while inspecting the body, such
                                                // as a null body, ends the flow with the network
                                                // error message.
                                                if (isAbleToPay(response.body())) {
                                                    //1.1 결제번호가 존재하지않거나, 결제미완료 상태
                                                    doPay(token);
                                                } else {
                                                    //1.2 결제완료 상태

                                                    showMessage(R.string.payment_already_done);
                                                    finish();
                                                }
                                            } catch (RuntimeException re) {
                                                LogUtil.e(TAG, re);

                                                showMessage(R.string.toast_network_102);
                                                Log.d("nananaver", "11111");
                                                finish();
                                            }
                                        } else if (response.code() == 404) {
                                            //2. 아임포트 결제번호가 없는경우 404에러 : 미결제건
                                            doPay(token);
                                        } else {
                                            //1.3/2 그외 에러

                                            LogUtil.e(TAG, "error: BaseCallbackTemplate - onResponse");
                                            showMessage(R.string.toast_network_102);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<IamportPaymentInfo> call, Throwable t) {
                                        //1.3/3 그외 에러
                                        LogUtil.e(TAG, t);

                                        showMessage(R.string.toast_network_102);
                                        Log.d("nananaver", "33333");
                                        finish();
                                    }

                                    // The payment is payable when the message contains the
                                    // missing-record phrase, or when the status is "ready",
                                    // "failed" or absent. For example, status "paid" returns false
                                    // and leads to the already-done message.
                                    private boolean isAbleToPay(IamportPaymentInfo resp) {
                                        return (isNotExist(resp) || isReady(resp) || isFailed(resp));
                                    }

                                    private boolean isReady(IamportPaymentInfo resp) {
                                        return resp.response != null && (resp.response.status == null || resp.response.status.equals("ready"));
                                    }

                                    private boolean isFailed(IamportPaymentInfo resp) {
                                        return resp.response != null && (resp.response.status == null || resp.response.status.equals("failed"));
                                    }

                                    private boolean isNotExist(IamportPaymentInfo resp) {
                                        return resp.message != null && resp.message.contains("존재하지");
                                    }
                                });
                    }
                });
    }

    /**
     * Runs only after the first lookup; token is kept for the lookup made when the redirect URL
     * arrives.
     */
    private void doPay(String token) {

        // JavaScript must be on so the page can call Native.getRequestPayload and read the payment
        // request.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewInterface(this, arg), "Native");
        webView.setWebChromeClient(new WebChromeClient());
        NaverPayActivity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            final String KTFC_PACKAGE = "com.kftc.bankpay.android";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http, https or javascript is parsed as an intent URI, and
                // its data is opened with ACTION_VIEW. Returning true stops the WebView from
                // loading the URL itself.
                if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:"))) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        final String dataString = intent.getDataString();
                        // An intent with no data is left to the WebView.
                        if (dataString == null) {
                            return false;
                        }
                        final Uri uri = Uri.parse(dataString);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        return true;
                    } catch (URISyntaxException e) {
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the data, known payment schemes go to their store
                        // page and anything else goes to the intent's own package. With neither,
                        // the method returns false and the WebView handles the URL; a
                        // URISyntaxException also ends up there.
                        if (intent == null) {
                            return false;
                        }

                        if (handleNotFoundPaymentScheme(intent.getScheme())) {
                            return true;
                        }

                        final String packageName = intent.getPackage();
                        if (packageName != null) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            return true;
                        }
                    }
                    return false;
                } else if (url.startsWith(REDIRECT_URL)) {

                    // The final payment state is fetched by the redirect's merchant_uid query
                    // parameter with the same token.
                    final Uri uri = Uri.parse(url);
                    final String merchant_uid = uri.getQueryParameter("merchant_uid");

                    payApi
                            .findByMID(merchant_uid, token)
                            .enqueue(new Callback<IamportPaymentInfo>() {
                                @Override
                                public void onResponse(Call<IamportPaymentInfo> call, Response<IamportPaymentInfo> response) {
                                    // parse reports the outcome through the handler's onSuccess or
                                    // onFailed.
                                    IamportResultParser parser = new IamportResultParser(NaverPayActivity.this);

                                    if(response.isSuccessful()) {
                                        parser.parse(response.body(), new ImportPaymentResultHandler() {
                                            @Override
                                            public void onSuccess() {
                                                runOnUiThread(() -> {
                                                    // The merchant uid is saved as an uncompleted KRW
                                                    // reservation, then CompleteReservationService is
                                                    // queued and the success event is posted with
                                                    // PayType.RESERVATION before the screen closes.
                                                    UncompleteReservationDO.save(merchant_uid, CurrencyUtil.getCurrencyCode(Currency.KRW), null, 0, null);
                                                    CompleteReservationService.enqueueWork(getApplicationContext());
                                                    PayHelper.postPaySuccessEventBus(arg.payInfo, getContext(), false, merchant_uid, PayType.RESERVATION, null, 0, null);
                                                    finish();
                                                });
                                            }

                                            @Override
                                            public void onFailed(String status) {
                                                runOnUiThread(() -> {
                                                    // Loading is hidden and the one-click lock released
                                                    // before the popup shows the status text, then the
                                                    // screen closes.
                                                    hideLoading();
                                                    oneClickListener.releaseLock();
                                                    Util.newActivity(getContext(), SimplePopup.class)
                                                            .arg(new BundleBuilder()
                                                                    .put("title", getString(R.string.xml_ticket_statuscode_1))
                                                                    .put("content", status)
                                                            ).start();

                                                    finish();
                                                });
                                            }
                                        });
                                    } else {
                                        // A failed redirect lookup only shows a message; the
                                        // activity stays open on the page.
                                        showMessage(R.string.toast_network_102);
                                        Log.d("nananaver", "4444");
                                    }
                                }

                                @Override
                                public void onFailure(Call<IamportPaymentInfo> call, Throwable t) {
                                    LogUtil.e(TAG, t);

                                    showMessage(R.string.toast_network_102);
                                    Log.d("nananaver", "55555");
                                }
                            });
                    return true;
                } else
                    return false;
            }

            // Only the ISP and bank-pay schemes are mapped, compared case-insensitively. Other
            // schemes return false, so the caller falls back to the intent's package.
            protected boolean handleNotFoundPaymentScheme(String scheme) {
                // Send the user to the store page of the missing payment app
                if (PaymentScheme.ISP.equalsIgnoreCase(scheme)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PaymentScheme.PACKAGE_ISP)));
                    return true;
                } else if (PaymentScheme.BANKPAY.equalsIgnoreCase(scheme)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PaymentScheme.PACKAGE_BANKPAY)));
                    return true;
                }
                return false;
            }
        });

        // Loaded last, after the client and interface are in place, so the page's first
        // navigations are already intercepted.
        webView.loadUrl("https://buxi-npay.web.app/android-release.html");
    }

    @Override
    public String getScreenName() {
        return "네이버 결제";
    }

    /**
     * Scheme names matched against intent schemes; only ISP and BANKPAY and their two package
     * constants are used in this activity.
     */
    class PaymentScheme {
        public static final String ISP = "ispmobile";
        public static final String BANKPAY = "kftc-bankpay";
        public static final String HYUNDAI_APPCARD = "hdcardappcardansimclick";
        public static final String SAMSUNG_APPCARD = "mpocket.online.ansimclick";
        public static final String LOTTE_APPCARD = "lotteappcard";
        public static final String NH_APPCARD = "nhappcardansimclick";
        public static final String KB_APPCARD = "kb-acp";
        public static final String MOBIPAY = "cloudpay";

        public static final String PACKAGE_ISP = "kvp.jjy.MispAndroid320";
        public static final String PACKAGE_BANKPAY = "com.kftc.bankpay.android";


    }

    public static class WebViewInterface {
        private NaverPayArgument cardPay;
        NaverPayActivity naverPayActivity;

        public WebViewInterface(NaverPayActivity activity, NaverPayArgument cardPay) {
            naverPayActivity = activity;
            this.cardPay = cardPay;
        }

        @JavascriptInterface
        public String getRequestPayload() {
            String requestPayload = JacksonFactory.create().toJson(cardPay);
            System.out.println(requestPayload);
            return requestPayload;
        }

        @JavascriptInterface
        public void onSuccess(String message) {
            System.out.println("onSuccess" + message);
        }

        @JavascriptInterface
        public void onFailed(String message) {
            System.out.println("onFailed" + message);
        }
    }

    /**
     * Serializable so it can be passed as the ARG_PAYMENT_INFO extra. The field defaults fix the
     * gateway, redirect URL and page flags, and init fills in the values for each payment.
     */
    public static class NaverPayArgument implements Serializable {
        String pg = "naverpay";
        String merchant_uid;
        String name;
        int amount;
        String buyer_name;
        String buyer_email;
        String buyer_tel;
        String pay_method;
        int tax_free = 0;
        String naverUseCfm;
        String buyer_addr = null;
        String buyer_postcode = null;
        String m_redirect_url = REDIRECT_URL;
        Boolean naverV2 = true;
        Boolean naverPopupMode = false;
        PaymentInfo payInfo;
        PayType payType;
        List<NaverProduct> naverProducts = new ArrayList<>();

        private static class NaverProduct implements Serializable {
            String uid;
            String name;
            String categoryType = "ETC";
            String categoryId = "ETC";
            int count = 1;

            public NaverProduct(String uid, String name) {
                this.uid = uid;
                this.name = name;
            }
        }

        @Override
        public String toString() {
            return "NaverPayArgument{" +
                    "pg='" + pg + '\'' +
                    ", merchant_uid='" + merchant_uid + '\'' +
                    ", name='" + name + '\'' +
                    ", amount=" + amount +
                    ", buyer_name='" + buyer_name + '\'' +
                    ", buyer_email='" + buyer_email + '\'' +
                    ", buyer_tel='" + buyer_tel + '\'' +
                    ", buyer_addr='" + buyer_addr + '\'' +
                    ", buyer_postcode='" + buyer_postcode + '\'' +
                    ", pay_method='" + pay_method + '\'' +
                    ", naverUseCfm='" + naverUseCfm + '\'' +
                    ", naverV2=" + naverV2 +
                    ", naverPopupMode=" + naverPopupMode +
                    ", naverProducts=" + naverProducts +
                    '}';
        }

        /**
         * Copies the buyer, amount and receipt number from paymentInfo, builds the product name,
         * and adds one product entry.
         */
        public void init(PaymentInfo paymentInfo, ReservationInfo reservationInfo) {
            this.payType = paymentInfo.payType;
            // The cast drops any fraction, so 12500.9 becomes 12500.
            this.amount = (int) paymentInfo.amountInKRW;
            this.buyer_email = paymentInfo.buyer_email;
            this.buyer_name = paymentInfo.buyer_name;
            this.buyer_tel = paymentInfo.buyer_tel;
            this.merchant_uid = paymentInfo.receiptNo;
            // The name is the payment-time text plus a label chosen by getIsGroup.
            this.name = TextUtil.getTimeOfPaymentName(reservationInfo) + " " + (reservationInfo.getIsGroup() ? "단독렌털" : "셰어링");
            this.naverUseCfm = paymentInfo.getYearMonthDateString();
            // Uses merchant_uid and name, so both must be set first. Each further call to init
            // adds another product.
            naverProducts.add(new NaverProduct(merchant_uid, name));

            payInfo = paymentInfo;
        }
    }
}
