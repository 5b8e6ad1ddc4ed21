/*
 * Builds the support screen by binding each row of the layout through Util.onClick to a handler.
 * The handlers open a web page, an email to the support address, a messaging link, the terms, the
 * notice list or the rating popup. The contact row instead shows ContactDialogActivity with this
 * activity as its listener. The dialog's four callbacks open the same destinations as the matching
 * direct rows, so changing an address or link means changing it in both places.
 */
package com.cydavia.buxi.user.support;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.TermsActivity2;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.notice.NoticeActivity;
import com.cydavia.buxi.user.reserve.RateAppPopup;

public class SupportActivity extends BaseActivity implements ContactDialogActivity.BottomSheetDialogListner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_support);

        // Unlike the other rows, this one passes an extra false flag, and its handler goes through
        // the base class's oneClickListener.
        Util.onClick(this, R.id.layout_notice, false, this::showNoticeActivity);
        Util.onClick(this, R.id.layout_companyinfo, v -> showCompanyInfo());
        Util.onClick(this, R.id.layout_terms, this::showTerms);
        Util.onClick(this, R.id.email, this::onContactUs);
        Util.onClick(this, R.id.layout_kakao, this::kakaoTalk);
        Util.onClick(this, R.id.layout_line, v -> line());
        Util.onClick(this, R.id.layout_facebook, this::facebook);
        Util.onClick(this, R.id.layout_rate_app, this::rateApp);
        // The guide and FAQ pages get the language code of TimeUtil's default locale as the lang
        // parameter, whereas showCompanyInfo takes its language from LocalizationUtil.
        Util.onClick(this, R.id.layout_how_it_works, v -> IntentUtil.startUrl(getContext(), "https://www.shuttle-service.example/usage?lang=" + TimeUtil.getDefaultLocale().getLanguage()));
        Util.onClick(this, R.id.layout_FAQ, v -> IntentUtil.startUrl(getContext(), "https://www.shuttle-service.example/faq?lang=" + TimeUtil.getDefaultLocale().getLanguage()));
        Util.onClick(this, R.id.layout_contact, this::clickContack);
    }

    private void line() {
        String line = "http://line.me/ti/p/%40example";
        IntentUtil.startUrl(getContext(), line);
    }

    public void showNoticeActivity(View view) {
        // The view's lock is released inside the guarded action, before NoticeActivity is started.
        oneClickListener.onClick(view, () -> {
            oneClickListener.releaseLock(view);
            Util.newActivity(getContext(), NoticeActivity.class).start();
        });
    }

    public void onContactUs(View view) {
        IntentUtil.sendEmail(getContext(), "support@shuttle-service.example");
    }

    public void rateApp(View view) {
        Util.newActivity(getContext(), RateAppPopup.class).start();
    }

    public void kakaoTalk(View view) {
        IntentUtil.startUrl(getContext(), "http://plus.kakao.com/home/example");
    }

    /**
     * Opens the terms screen with isViewMode set to true.
     */
    public void showTerms(View view) {
        Util.newActivity(getContext(), TermsActivity2.class)
                .arg(new BundleBuilder()
                        .put("isViewMode", true))
                .start();
    }

    public void facebook(View view) {

        IntentUtil.startUrl(getContext(), "http://m.me/example");
    }


    protected void showCompanyInfo() {
        IntentUtil.startUrl(getContext(), "http://shuttle-service.example?lang=" + LocalizationUtil.getLanguageForWebsite());
    }

    public void clickContack(View view) {
        // getContext() is cast to the listener type, so it must return an object implementing it,
        // such as this activity. The dialog's choices then come back to clickEmail, clickLine,
        // clickKakao and clickFacebook.
        new ContactDialogActivity(getContext(), (ContactDialogActivity.BottomSheetDialogListner) getContext()).show();
    }

    /**
     * Runs after the dialog has dismissed itself and sends to the same address as onContactUs.
     */
    @Override
    public void clickEmail() {
        IntentUtil.sendEmail(getContext(), "support@shuttle-service.example");
    }

    /**
     * Opens the same link as line().
     */
    @Override
    public void clickLine() {
        IntentUtil.startUrl(getContext(), "http://line.me/ti/p/%40example");
    }

    /**
     * Opens the same link as kakaoTalk.
     */
    @Override
    public void clickKakao() {
        IntentUtil.startUrl(getContext(), "http://plus.kakao.com/home/example");
    }

    /**
     * Opens the same link as facebook.
     */
    @Override
    public void clickFacebook() {
        IntentUtil.startUrl(getContext(), "http://m.me/example");
    }

    @Override
    public String getScreenName() {
        // Returns a fixed Korean label as this screen's name, whatever language the app is
        // showing.
        return "고객지원";
    }
}
