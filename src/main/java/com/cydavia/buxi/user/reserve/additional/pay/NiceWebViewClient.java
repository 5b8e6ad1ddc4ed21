/*
 * Intercepts page loads in the payment WebView. On the payment server's success URL it reads the
 * result, stores it through the activity and lets the page load; on a repeat of that URL, or on
 * the null-result URL, it ends the payment through NormalPayActivity.finishPayment. Ordinary web
 * and javascript URLs stay in the WebView. App-scheme URLs become intents that launch the card or
 * bank-transfer app, or fall back to an install dialog or a market search. The bank-transfer app's
 * result comes back through bankPayPostProcess, which posts it with the transaction id that
 * makeBankPayData saved.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cydavia.buxi.common.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

public class NiceWebViewClient extends WebViewClient {

    private static final String TAG = "NiceWebViewClient";
    /**
     * Request code passed to startActivityForResult when the bank-transfer app is launched from
     * shouldOverrideUrlLoading.
     */
    final int RESCODE = 1;

    // 플레이 스토어 URL
    final String ISP_LINK = "market://details?id=kvp.jjy.MispAndroid320";

    final String NICE_URL = "https://web.nicepay.co.kr/smart/interfaceURL.jsp";

    // 계좌이체 결과 URL
    final String NICE_BANK_URL = "https://web.nicepay.co.kr/smart/bank/payTrans.jsp";
    /**
     * Market page opened by the positive button of the bank-transfer install dialog.
     */
    final String KFTC_LINK = "market://details?id=com.kftc.bankpay.android";

    // 성공 URL을 이미 받은 경우 다음 호출에서 결제를 종료하기 위한 플래그
    boolean isDone = false;

    private WebView target;
    private AlertDialog alertIsp;
    private AlertDialog alertKFTC;
    /**
     * Transaction id copied from the user_key query value in makeBankPayData and sent back as
     * callbackparam2 in bankPayPostProcess; it stays empty until a bank-transfer URL has been
     * handled.
     */
    private String BANK_TID = "";
    /**
     * Filled from the first success URL together with isSuccess, then passed to finishPayment on
     * the next success or null-result URL; until then it is null and isSuccess is false.
     */
    private String imp_uid;
    private boolean isSuccess;

    /**
     * Both dialogs are built here, so activity must already be assigned when the create calls pass
     * it to AlertDialog.Builder.
     */
    public NiceWebViewClient(NormalPayActivity activity, WebView target) {
        this.activity = activity;
        this.target = target;
        createISPPopup();
        createKFTCPopup();
    }

    private NormalPayActivity activity;

    /*
     * 계좌이체 앱 결과를 결제 서버로 전달
     */
    public void bankPayPostProcess(String valCode, String valMsg) {
        // For example, BANK_TID "T1", code "000" and message "OK" give
        // callbackparam2=T1&bankpay_code=000&bankpay_value=OK, which is then encoded as EUC-KR
        // bytes.
        String postData = "callbackparam2=" + BANK_TID +
                "&bankpay_code=" + valCode +
                "&bankpay_value=" + valMsg;

        try {
            // postUrl sends the body as a POST and loads the response in the same payment WebView.
            // If EUC-KR is unsupported, the error is only logged and nothing is posted.
            target.postUrl(NICE_BANK_URL, postData.getBytes("euc-kr"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, e);
        }
    }

    /*
     * ISP 설치 안내 팝업
     */
    private void createISPPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle("알림");
        alert.setMessage("모바일 ISP어플리케이션이 설치되어있지 않습니다. \n설치를 눌러 진행해주십시요.\n취소를 누르면 결제가 취소됩니다.");
        alert.setPositiveButton("설치", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The install button loads the download page inside the payment WebView itself,
                // not in an external browser.
                target.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
            }
        });
        alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only shows a toast; the activity stays open and no payment result is
                // sent.
                Toast.makeText(activity, "(-1)결제가 취소되었습니다..", Toast.LENGTH_SHORT).show();
            }
        });
        alertIsp = alert.create();
    }

    private void createKFTCPopup() {
        // Shown when the bank-transfer package is not found on the device.
        alertKFTC = new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("알림")
                .setMessage("계좌이체 결제를 하기 위해서는 BANKPAY 앱이 필요합니다.\n설치 페이지로  진행하시겠습니까?")
                .setPositiveButton("설치", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KFTC_LINK));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, "(-1)결제가 취소되었습니다..", Toast.LENGTH_SHORT).show();
                    }
                })
                .create();
    }

    /**
     * Returning true stops the WebView from loading the URL; returning false lets it load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The first success redirect records the result and lets the page load; a repeat of it
        // ends the payment with the stored values.
        if (url.startsWith("https://service.iamport.kr/payments/success")) {
            if (this.isDone) {
                activity.finishPayment(this.isSuccess, this.imp_uid);
                return true;
            }
            UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
            // Either imp_success or success counts when it reads "true", ignoring case. A missing
            // key gives null, and parseBoolean reads null as false.
            this.isSuccess = Boolean.parseBoolean(urlQuerySanitizer.getValue("imp_success")) || Boolean.parseBoolean(urlQuerySanitizer.getValue("success"));
            this.imp_uid = urlQuerySanitizer.getValue("imp_uid");
            // This only marks the reservation as verified on success; the activity stays open
            // until finishPayment.
            activity.saveAsResult(isSuccess, imp_uid);
            this.isDone = true;
            return false;
        } else if (url.startsWith("https://service.iamport.kr/payments/null")) {
            // Ends the payment at once with whatever is stored, so if no success URL came first it
            // reports false and a null id.
            activity.finishPayment(this.isSuccess, this.imp_uid);
            return true;
        }

        // 웹 URL은 WebView가 직접 처리
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
            return false;
        }

        // 앱 스킴 URL 처리
        else {
            Intent intent = null;
            try {
                // Any other scheme is parsed as an intent URI; if parsing fails, the WebView is
                // left to try the URL itself.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                // 처리 할 수 없으므로 패스
                LogUtil.d(TAG, "URISyntaxException -> " + ex.getMessage());
                return false;
            }

            // 계좌이체(BANKPAY) 앱 처리
            if (url.startsWith("kftc-bankpay")) {
                // 앱 설치 여부 확인
                if (isPackageInstalled("com.kftc.bankpay.android")) {
                    try {

                        // makeBankPayData also stores user_key in BANK_TID for the later
                        // bankPayPostProcess call.
                        String appData = makeBankPayData(url);

                        Intent i = new Intent(Intent.ACTION_MAIN);
                        // The app's main activity is started explicitly, with the copied query
                        // data in the requestInfo extra and RESCODE as the request code.
                        i.setComponent(new ComponentName("com.kftc.bankpay.android", "com.kftc.bankpay.android.activity.MainActivity"));
                        i.putExtra("requestInfo", appData);

                        activity.startActivityForResult(i, RESCODE);

                        return true;
                    } catch (URISyntaxException e) {
                        LogUtil.e(TAG, e);
                        return false;
                    }
                } else { // BANKPAY 미설치시 처리
                    this.alertKFTC.show();
                    return true;
                }
            }

            Uri uri = intent.getDataString() != null ? Uri.parse(intent.getDataString()) : null;
            intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {

                //ISP 미설치시 처리
                if (url.startsWith("ispmobile://")) {
                    this.alertIsp.show();
                    return true;
                } else if (url.startsWith("kftc-bankpay")) { // BANKPAY 미설치시 처리

                    this.alertKFTC.show();
                    return true;
                }

                /*
                 * 기타 서드파티 앱 처리: 마켓에서 해당 패키지 검색
                 */
                if (url.startsWith("intent://")) {
                    try {
                        Intent excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        String packageName = excepIntent.getPackage();

                        Intent excepIntent2 = new Intent(Intent.ACTION_VIEW);
                        excepIntent2.setData(android.net.Uri.parse("market://search?q=pname:" + packageName));

                        activity.startActivity(excepIntent2);
                        return true;
                    } catch (URISyntaxException ne) {
                        return false;
                    }
                }
                try {
                    Intent marketintent = null;

                    try {
                        marketintent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException ue) {
                        // 처리 할 수 없으므로 패스
                        LogUtil.i(TAG, "Bad URI " + url + ":" + ue.getMessage());
                        return false;
                    }
                    // Other schemes are retried as a plain ACTION_VIEW of the raw URL.
                    marketintent = new Intent(Intent.ACTION_VIEW);
                    marketintent.setData(Uri.parse(url));

                    activity.startActivity(marketintent);
                    return true;
                } catch (ActivityNotFoundException excepException) {
                    // If nothing can handle the URL, the payment ends as failed with the exception
                    // flag set, which makes the activity attach the error_normal_use_easy message.
                    this.activity.finishPayment(false, this.imp_uid, true);
                    LogUtil.e(TAG, excepException);
                    return false;
                } catch (Exception e) {
                    LogUtil.i(TAG, "Exception " + e.getMessage());
                    return false;
                }

            }
        }
    }


    /*
     * 계좌이체를 위한 추가 데이터 생성
     */
    private String makeBankPayData(String url) throws URISyntaxException {
        // Reset first, so a URL without user_key does not keep a transaction id from an earlier
        // call.
        BANK_TID = "";
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        StringBuilder sb = new StringBuilder();

        String user_key = sanitizer.getValue("user_key");
        if (user_key != null) {
            BANK_TID = user_key;
        }

        // Only these keys are copied, in this order, each present one appended as &key=value, so
        // the result starts with '&'. With only firm_name and amount present it reads
        // &firm_name=…&amount=…&callbackparam1=nothing&callbackparam3=nothing.
        List<String> queries = Arrays.asList("firm_name", "amount", "serial_no", "approve_no", "receipt_yn", "user_key", "callbackparam2");
        for (String key : queries) {
            String value = sanitizer.getValue(key);
            if (value != null) {
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
        }

        sb.append("&callbackparam1=nothing");
        sb.append("&callbackparam3=nothing");

        return sb.toString();
    }

    /*
     * 패키지 설치 여부 확인
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            // A NameNotFoundException from getPackageInfo is the only sign that the package is
            // missing; it is logged and the method returns false.
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e);

            // 설치 되지 않음.
            return false;
        }
        return true;
    }
}
