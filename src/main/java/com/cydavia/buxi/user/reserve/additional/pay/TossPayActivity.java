/*
 * Runs a Toss payment through a WebView checkout page. onCreate reads a TossPayArgument from the
 * launching intent and gets an API token from the app backend. It then asks the Iamport API
 * whether the merchant_uid already has a payment. Only when none exists, or it is ready or failed,
 * or the lookup returns 404, does doPay load the checkout page. The page reads the request payload
 * through the Native JavaScript interface, and external app links are launched as intents or sent
 * to the store. The redirect URL triggers a second lookup whose parsed result either records the
 * reservation and posts a success event or shows a failure popup.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;

/**
 * 토스 결제 액티비티
 */
public class TossPayActivity extends BaseActivity {

    private static final String TAG = "TossPayActivity";
    /**
     * Sent as m_redirect_url in the request and matched by prefix in shouldOverrideUrlLoading to
     * catch the return from checkout.
     */
    public static final String REDIRECT_URL = "https://shop.example/payments/complete";
    public static final String ARG_PAYMENT_INFO = "ARG_PAYMENT_INFO";
    /**
     * Filled from the intent extras in onCreate and shared with WebViewInterface, which serializes
     * it for the page.
     */
    TossPayArgument arg;
    WebView webView;
    IamportApi payApi;

    @Override
    protected void onStop() {
        // payApi is created in onCreate, so this relies on onCreate having run. It is called on
        // every stop, before super.onStop.
        payApi.cancelAll();
        super.onStop();
    }

    /**
     * Serializable so it can travel in intent extras under ARG_PAYMENT_INFO; getRequestPayload
     * serializes it with JacksonFactory for the checkout page.
     */
    public static class TossPayArgument implements Serializable {
        String pg = "tosspay";
        String pay_method;
        String merchant_uid;
        String name;
        int amount;
        String buyer_email;
        String buyer_name;
        String buyer_tel;
        int tax_free = 0;
        String buyer_addr = null;
        String buyer_postcode = null;

        /**
         * Defaults to the same redirect URL that the WebViewClient watches for.
         */
        String m_redirect_url = REDIRECT_URL;
        PayType payType;
        PaymentInfo payInfo;

        /**
         * Copies buyer details, receipt number and amount from PaymentInfo. pg, pay_method,
         * tax_free and the address fields keep their field defaults.
         */
        public void init(PaymentInfo paymentInfo, ReservationInfo reservationInfo) {
            payType = paymentInfo.payType;

            // A narrowing cast, because the amount field holds an int.
            amount = (int) paymentInfo.amountInKRW;

            buyer_email = paymentInfo.buyer_email;
            buyer_name = paymentInfo.buyer_name;
            buyer_tel = paymentInfo.buyer_tel;
            merchant_uid = paymentInfo.receiptNo;
            // The item name is the payment time text from TextUtil plus a label picked by
            // getIsGroup: "단독렌탈" for group reservations, "셰어링" otherwise.
            name = TextUtil.getTimeOfPaymentName(reservationInfo) + " " + (reservationInfo.getIsGroup() ? "단독렌탈" : "셰어링");
            payInfo = paymentInfo;
        }


        /**
         * Used for the debug log in onCreate. tax_free, m_redirect_url, payType and payInfo are
         * left out.
         */
        @Override
        public String toString() {
            return "TossPayArgument{" +
                    "pg='" + pg + '\'' +
                    ", pay_method='" + pay_method + '\'' +
                    ", merchant_uid='" + merchant_uid + '\'' +
                    ", name='" + name + '\'' +
                    ", amount=" + amount +
                    ", buyer_email='" + buyer_email + '\'' +
                    ", buyer_name='" + buyer_name + '\'' +
                    ", buyer_tel='" + buyer_tel + '\'' +
                    ", buyer_addr='" + buyer_addr + '\'' +
                    ", buyer_postcode='" + buyer_postcode + '\'' +
                    '}';
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Precondition: the launching intent must carry a TossPayArgument under ARG_PAYMENT_INFO,
        // because arg is dereferenced a few lines below.
        arg = (TossPayArgument) Util.getSerializableArg(getActivity(), ARG_PAYMENT_INFO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = (WebView) Util.findView(this, R.id.webView);
        int sdkInt = Build.VERSION.SDK_INT;
        payApi = ApiFactory.createIamport(getContext());

        LogUtil.d(TAG, arg.toString());
        GetApiTokenRequest req = new GetApiTokenRequest();
        req.setType(5);
        getBuxiApi().getApiToken(req);
        // An error here closes the activity without a message. onNext uses the token both for this
        // lookup and later for doPay.
        toForeground(getBuxiApi().getApiToken(req)).subscribe(new Subscriber<GetApiTokenResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(GetApiTokenResponse getApiTokenResponse) {
                String token = getApiTokenResponse.getToken();
                // Looks up the merchant_uid before opening checkout, so a receipt that already has
                // a payment gets the already-done message instead of a second checkout.
                payApi.findByMID(arg.merchant_uid, token).enqueue(new Callback<IamportPaymentInfo>() {
                    @Override
                    public void onResponse(Call<IamportPaymentInfo> call, Response<IamportPaymentInfo> response) {
                        if (response.isSuccessful()) {
                            IamportPaymentInfo result = response.body();
                            // A RuntimeException from the status checks, such as a null body
                            // reaching isNotExist, is reported as a network error and the activity
                            // closes.
                            try {
                                if (isAbleToPay(result)) {// 결제 정보가 없거나, 초기거나, 실패일 때만 결제 진행
                                    doPay(token);
                                } else {
                                    showMessage(R.string.payment_already_done);
                                    finish();
                                }
                            } catch (RuntimeException e) {
                                LogUtil.e(TAG, e);
                                showMessage(R.string.toast_network_102);
                                finish();
                            }
                        } else if (response.code() == 404) { // 404 일때만 결제 가능
                            doPay(token);
                        } else {
                            LogUtil.e(TAG, "error: BaseCallbackTemplate - onResponse");
                            showMessage(R.string.toast_network_102);
                            finish();
                        }
                    }

                    // For example, status "paid" with a message lacking "존재하지" gives false, so the
                    // already-paid path runs. Status "failed" gives true, and payment proceeds.
                    private boolean isAbleToPay(IamportPaymentInfo result) {
                        return isNotExist(result) || isReady(result) || isFailed(result);
                    }

                    private boolean isReady(IamportPaymentInfo result) {
                        // A null status counts as payable in both isReady and isFailed. A null
                        // response makes both false, leaving only the message check.
                        return result.response != null && (result.response.status == null || result.response.status.equals("ready"));
                    }

                    private boolean isFailed(IamportPaymentInfo result) {
                        return result.response != null && (result.response.status == null || result.response.status.equals("failed"));
                    }

                    private boolean isNotExist(IamportPaymentInfo result) {
                        // Matches the Korean phrase for "does not exist" in the message text, so a
                        // body that reports no payment still allows checkout.
                        return result.message != null && result.message.contains("존재하지");
                    }

                    @Override
                    public void onFailure(Call<IamportPaymentInfo> call, Throwable t) {
                        LogUtil.e(TAG, t);
                        showMessage(R.string.toast_network_102);
                        finish();
                    }
                });

            }
        });


    }

    /**
     * Enables JavaScript and exposes WebViewInterface to the page as window.Native. It then
     * installs the URL-routing client and loads the checkout page. token is captured for the
     * redirect lookup.
     */
    private void doPay(String token) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewInterface(this, arg), "Native");
        webView.setWebChromeClient(new WebChromeClient());
        // Captured for the anonymous client, where this would refer to the WebViewClient.
        TossPayActivity activity = this;
        WebViewClient webViewClient = new WebViewClient() {
            final String KTFC_PACKAGE = "com.kftc.bankpay.android";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) { // 결제시 앱 호출을 위해 URL Scheme 형식 혹은 Intent 형식의 url이 담길 수 있음
                    Intent intent = null;
                    try {
                        // URI_INTENT_SCHEME parses both intent: URLs and plain scheme URLs. Only
                        // the data part is relaunched as ACTION_VIEW, and a URL with no data is
                        // left to the WebView by returning false.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        String dataString = intent.getDataString();
                        if (dataString == null) {
                            return false;
                        }
                        Uri uri = Uri.parse(dataString);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        return true;
                    } catch (URISyntaxException ex) {
                        return false;
                    } catch (ActivityNotFoundException e) {
                        if (intent == null) {
                            return false;
                        }
                        if (handleNotFoundPaymentScheme(intent.getScheme())) {
                            return true;
                        }

                        // 현재 페이지의 URL을 마켓으로 연결하는 경우 ex) intent:<package_name>#Intent;...... 일반적인 intent가 아닌 것들 (해당 패키지가 다운로드 링크로 연결될 때)
                        String packageName = intent.getPackage();
                        if (packageName != null) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            return true;
                        }
                        return false;
                    }
                }

                // 결제 완료 후 돌아오는 URL
                if (url.startsWith(REDIRECT_URL)) {
                    // The merchant_uid is taken from the redirect query rather than from arg, so
                    // the lookup checks the payment the page reports.
                    String merchant_uid = Uri.parse(url).getQueryParameter("merchant_uid");
                    payApi.findByMID(merchant_uid, token).enqueue(new Callback<IamportPaymentInfo>() {
                        @Override
                        public void onResponse(Call<IamportPaymentInfo> call, Response<IamportPaymentInfo> response) {

                            // IamportResultParser decides success or failure from the body. Both
                            // handlers hop to the UI thread before touching views or starting
                            // activities.
                            IamportResultParser parser = new IamportResultParser(TossPayActivity.this);
                            if (response.isSuccessful()) {
                                parser.parse(response.body(), new ImportPaymentResultHandler() {

                                    @Override
                                    public void onSuccess() {
                                        runOnUiThread(() -> {
                                            // Order on success: save the reservation as
                                            // uncompleted in KRW, enqueue
                                            // CompleteReservationService, post the success event
                                            // with the original payInfo, then close.
                                            UncompleteReservationDO.save(merchant_uid, CurrencyUtil.getCurrencyCode(Currency.KRW), null, 0, null);
                                            CompleteReservationService.enqueueWork(getApplicationContext());
                                            PayHelper.postPaySuccessEventBus(arg.payInfo, getContext(), false, merchant_uid, PayType.RESERVATION, null, 0, null);

                                            finish();
                                        });
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        runOnUiThread(() -> {
                                            hideLoading();
                                            // Hides the loading indicator and releases the click
                                            // lock before the failure popup opens and this
                                            // activity closes.
                                            oneClickListener.releaseLock();

                                            Util.newActivity(getContext(), SimplePopup.class).arg(new BundleBuilder()
                                                    .put("title", getString(R.string.xml_ticket_statuscode_1))
                                                    .put("content", message))
                                                    .start();
                                            finish();
                                        });
                                    }
                                });
                            } else {
                                // Unlike the first lookup, errors here only show a message and
                                // leave the activity open on the WebView.
                                showMessage(R.string.toast_network_102);
                            }

                        }


                        @Override
                        public void onFailure(Call<IamportPaymentInfo> call, Throwable t) {
                            LogUtil.e(TAG, t);
                            showMessage(R.string.toast_network_102);
                        }
                    });


                    // Returning true stops the WebView from loading the redirect page itself; the
                    // lookup result decides what happens next.
                    return true;
                }
                return false;
            }

            // Returns true only for the ISP and bank-transfer schemes, matched case-insensitively,
            // after opening the store page of the matching app.
            protected boolean handleNotFoundPaymentScheme(String scheme) {
                //PG사에서 호출하는 url의 Scheme이 예외처리가 안되어 있을 경우
                if (PaymentScheme.ISP.equalsIgnoreCase(scheme)) { //ISP 미설치시 ISP설치를 위한 마켓 실행
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PaymentScheme.PACKAGE_ISP)));
                    return true;
                } else if (PaymentScheme.BANKPAY.equalsIgnoreCase(scheme)) { //계좌이체시 필요시 계좌이체를 위한 마켓 실행
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PaymentScheme.PACKAGE_BANKPAY)));
                    return true;
                }
                return false;
            }
        };

        webView.setWebViewClient(webViewClient);
        // Loaded only after the pre-check allowed payment, so the page's calls into Native always
        // find arg set.
        webView.loadUrl("https://checkout.example/android-release.html");
    }

    /**
     * Payment app schemes and store package names. This file reads only the ISP and BANKPAY
     * entries and their packages.
     */
    class PaymentScheme {
        //ISP
        public static final String ISP = "ispmobile";
        public static final String PACKAGE_ISP = "kvp.jjy.MispAndroid320";
        //BANKPAY
        public static final String BANKPAY = "kftc-bankpay";
        public static final String PACKAGE_BANKPAY = "com.kftc.bankpay.android";
        //seamless
        public static final String SAMSUNG_APPCARD = "mpocket.online.ansimclick";
        public static final String KB_APPCARD = "kb-acp";
        public static final String HYUNDAI_APPCARD = "hdcardappcardansimclick";
        public static final String LOTTE_APPCARD = "lotteappcard";
        public static final String NH_APPCARD = "nhappcardansimclick";
        public static final String MOBIPAY = "cloudpay";
    }

    /**
     * 결제 웹뷰 자바스크립트 인터페이스 로직
     */
    static public class WebViewInterface {

        TossPayActivity tossPayActivity;
        /**
         * The same TossPayArgument the activity holds, sent to the page as the payment request.
         */
        private TossPayArgument cardPay;

        public WebViewInterface(TossPayActivity tossPayActivity, TossPayArgument cardPay) {
            this.tossPayActivity = tossPayActivity;
            this.cardPay = cardPay;
        }

        /**
         * WebView calls this from page JavaScript on its own background thread. It returns the
         * argument serialized to JSON by JacksonFactory.
         */
        @JavascriptInterface
        public String getRequestPayload() {
            String payload = JacksonFactory.create().toJson(cardPay);
            System.out.println(payload);
            return payload;
        }

        /**
         * The data is only printed; the activity takes the payment outcome from the redirect
         * lookup.
         */
        @JavascriptInterface
        public void onSuccess(String data) {
            System.out.println("onSuccess" + data);
        }

        @JavascriptInterface
        public void onFailed(String data) {
            System.out.println("onFailed" + data);

        }
    }

    @Override
    public String getScreenName() {
        return "토스 결제";
    }
}
