/*
 * Shows notices in a WebView that loads a local HTML page, which pulls its data through a
 * JavaScript bridge named Android. onCreate reads the stored notices, closes at once when there
 * are none, takes an optional single notice from ARG_NOTICE, and sets up the page.
 * WebViewInterface then hands the page either that single notice or the whole list as JSON, along
 * with the image prefix, and reacts to the page's link, coupon and loaded callbacks. Every exit
 * goes through the finish override, which stamps last_notice_popup and records or clears the
 * three-day opt-out from the checkbox. Coupon issuance ends in a dialog whose buttons call back
 * into okButtonClick and detailButtonClick.
 */
package com.cydavia.buxi.user.reserve;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceRequest;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.NoticeDO;
import com.cydavia.buxi.user.common.event.PaymentSuccessEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.WelcomebackDialogActivity;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.coupon.CouponListActivity;
import com.cydavia.buxi.user.domain.marketing.CampaignEvent;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class NoticePopup extends BaseActivity implements
        WelcomebackDialogActivity.OnButtonClickListener {

    private AsyncRun asyncRun = new AsyncRun();

    LinearLayout container;
    ViewGroup bottom;
    ViewGroup bottomContainer;
    WebView webView;
    FrameLayout webViewContainer;

    CheckBox checkBox;

    String noticeItem;
    public static final String ARG_NOTICE = "ARG_NOTICE";

    /**
     * Loaded once in onCreate. The bridge's link and coupon callbacks search this copy, while
     * getNotice reads the store again.
     */
    private List<NoticeDO> noticeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_notice);
        // The views are bound before anything can call finish, which reads checkBox.
        checkBox = findViewById(R.id.do_not_show_in_three_day);
        webViewContainer = findViewById(R.id.webViewContainer);
        container = findViewById(R.id.container);
        bottom = findViewById(R.id.bottom);
        bottomContainer = findViewById(R.id.bottomContainer);
        webView = findViewById(R.id.webView);
        findViewById(R.id.confirm).setOnClickListener(this::confirm);

        Log.d("fjdfjskdfds", "fhdjsfhdjs ::" + LocalizationUtil.getCurrentLocale());
        Log.d("fjdfjskdfds2", "fhdjsfhdjs ::" + TimeUtil.getDefaultLocale());
        Log.d("fjdfjskdfds3", "fhdjsfhdjs ::" + LocalizationUtil.getCurrentLocale());

        Log.d("lolocalesㄹㅇㄴㄹㄴㅇㄹㄴㅇㄹㄴㅇ" , Resources.getSystem().getConfiguration().getLocales().get(0).toString());
        Log.d("lolocalesㄹㅇㄴㄹㄴㅇㄹㄴㅇㄹㄴㅇ22" , LocaleList.getDefault().get(0).toString());

        noticeList = NoticeDO.list();
        Log.d("nmnmnmnm", JacksonFactory.create().toJson(noticeList));
        Log.d("imghfhdsfs", getContext().getString(R.string.imageUrl));

        // Leaving here still runs the finish override. That records last_notice_popup and leaves
        // the opt-out key as it is.
        if (noticeList == null || noticeList.size() == 0) {
            finish();
            return;
        }
        // A single notice passed by the caller replaces the full list on the page and hides the
        // opt-out checkbox below.
        if (Util.hasArg(this, ARG_NOTICE)) {
            this.noticeItem = Util.getStringArg(this, ARG_NOTICE);
        }
        // last_notice_popup is stamped when the popup opens as well as on every close through
        // finish.
        Prefs.putLong("last_notice_popup", System.currentTimeMillis());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge object is registered under the name Android, so the page calls it as
        // Android.getNotice() and so on. JavaScript must be enabled for those calls to work.
        webView.addJavascriptInterface(new WebViewInterface(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(BuildConfigUtil.isDebuggable(getContext()));
        }
        // The white background and visibility are applied only when this page calls
        // onNoticeLoaded.
        webView.loadUrl("file:///android_asset/notice.html");
        // A single notice offers no opt-out. Because the box is then hidden, finish also never
        // removes an earlier opt-out key in this mode.
        if (noticeItem != null) {
            checkBox.setVisibility(View.GONE);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // asyncRun is fired once the page has loaded. showWebViewSize posts its work
                // through the same asyncRun.
                asyncRun.fire();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page attempts is handed to IntentUtil.startUrl, and
                // returning true keeps the WebView on notice.html.
                IntentUtil.startUrl(getContext(), url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // Posting defers the sizing until the view hierarchy has been attached and laid out.
        bottom.post(() -> layout());
    }

    /**
     * Sizes the container to the full display width and to the display height minus 25 dp. On a
     * 1080 x 1920 display where 25 dp is 50 px, the container gets 1080 x 1870. The nested posts
     * wait for the new size to be laid out before showWebViewSize reveals the bottom bar.
     */
    private void layout() {
        int w, h;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float pixelsToDecrease = Util.dipToPixels(getContext(), 25);
        w = size.x;
        h = (int) (size.y - pixelsToDecrease);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        container.setLayoutParams(layoutParams);
        container.post(() -> {
            webViewContainer.post(() -> showWebViewSize());
        });
    }

    private void showWebViewSize() {
        bottom.setVisibility(View.VISIBLE);
        // The runnable queued through asyncRun is empty.
        webView.post(() -> asyncRun.post(() -> {
        }));
    }

    /**
     * Closes the popup when a payment success event is delivered on the main thread. This goes
     * through the finish override, so the checkbox state is still recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccessEvent(PaymentSuccessEvent event) {
        finish();
    }

    public void confirm(View view) {
        finish();
    }

    /**
     * Every exit goes through here. The opt-out value is written only when the box is checked.
     * Otherwise the key is removed only when the box was shown with notices, so closing with the
     * visible box unticked clears any earlier opt-out.
     */
    @Override
    public void finish() {
        Prefs.putLong("last_notice_popup", System.currentTimeMillis());
        if (checkBox != null && checkBox.isChecked()) {
            Prefs.putLong("prevent_notice_popup_time", 259200000);
        } else if (checkBox != null && checkBox.getVisibility() == View.VISIBLE
                && noticeList != null && !noticeList.isEmpty()) {
            Prefs.remove("prevent_notice_popup_time");
        }
        super.finish();
    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, not the UI thread,
     * which is why onNoticeLoaded posts its view changes to handler.
     */
    public class WebViewInterface {
        @JavascriptInterface
        public String getNotice() {
            if (noticeItem != null) {
                return noticeItem;
            }
            List<NoticeDO> noticeList = NoticeDO.list();
            return JacksonFactory.create().toJson(noticeList);
        }
        @JavascriptInterface
        public String getS3ImagePrefix() {
            return getContext().getString(R.string.imageUrl);
        }


        @JavascriptInterface
        public void onNoticeLinkClick(String noticeSeq) {
            // Only notices with a non-empty mktCampaign publish a CampaignEvent, and a tap on any
            // other notice does nothing here. noticeSeq arrives as a string, and Long.parseLong
            // throws on anything that is not numeric.
            for (NoticeDO item: noticeList) {
                if (item.noticeSeq == Long.parseLong(noticeSeq)) {
                    if (item.mktCampaign != null && !item.mktCampaign.isEmpty()) {
                        AppRegistry.INSTANCE.getEventBus().publish(new CampaignEvent(item.mktCampaign));
                    }

                }
            }
        }

        @JavascriptInterface
        public void onCouponNoticeClick(String noticeSeq) {
            // Each notice with the matching sequence sends one issuance request. Errors are only
            // printed, and a response shows a dialog that must be closed with its buttons.
            for (NoticeDO item: noticeList) {
                if (item.noticeSeq == Long.parseLong(noticeSeq)) {
                    AddUserCouponIssuanceRequest request = new AddUserCouponIssuanceRequest();
                    request.setNoticeType(item.noticeType);
                    request.setTargetCouponSeq(item.targetCouponSeq);
                    toForeground(getBuxiApi().addUserCouponIssuance(request))
                            .subscribe(new Subscriber<AddUserCouponIssuanceResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(AddUserCouponIssuanceResponse addUserCouponIssuanceResponse) {
                                    // The cast expects getContext() to be this activity, which
                                    // implements the listener.
                                    WelcomebackDialogActivity welcomebackDialogActivity = new WelcomebackDialogActivity(getContext(), (WelcomebackDialogActivity.OnButtonClickListener)getContext(), addUserCouponIssuanceResponse.getCode());

                                    welcomebackDialogActivity.setCancelable(false);
                                    welcomebackDialogActivity.setCanceledOnTouchOutside(false);
                                    welcomebackDialogActivity.show();
                                }
                            });
                }
            }
        }

        @JavascriptInterface
        public void onNoticeLoaded() {
            handler.post(() -> {
                // Once the page has its content, the white background replaces the transparent one
                // set in onCreate.
                webView.setBackgroundColor(Color.WHITE);
                webView.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void okButtonClick() {
        finish();
    }

    @Override
    public void detailButtonClick() {
        finish();
        Util.newActivity(getContext(), CouponListActivity.class).start();
    }

    @Override
    public String getScreenName() {
        return "공지사항팝업";
    }
}
