/*
 * Shows the notices flagged as main in a swipeable pager and reacts when one of them is tapped.
 * onCreate loads the stored notices through setupUI, filters them with checkMainNotice into
 * mainNoticeList, and closes at once if either list is empty. A tap opens the notice's link in
 * another app. If the link is empty, it asks the server to issue the notice's coupon and shows the
 * result in a dialog, whose buttons call back into okButtonClick or detailButtonClick. The
 * three-day button records an opt-out in Prefs before closing.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceRequest;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.NoticeDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.WelcomebackDialogActivity;
import com.cydavia.buxi.user.coupon.CouponListActivity;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MainNoticePopup extends BaseActivity implements WelcomebackDialogActivity.OnButtonClickListener {

    private AsyncRun asyncRun = new AsyncRun();

    private List<NoticeDO> mainNoticeList;
    private List<NoticeDO> noticeList;

    ViewPager viewPager;
    PageIndicatorView pageIndicatorView;
    ImageAdapter imageAdapter;
    Button threeDaysCloseBtn;
    Button closeBtn;

    String noticeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_notice_new);

        // setupUI must run first, because it binds the views and creates both lists that the
        // checks below read.
        setupUI();

        if (noticeList == null || noticeList.size() == 0) {
            finish();
            return;
        }

        // checkMainNotice appends to the list that setupUI just created, so calling it twice would
        // add each main notice a second time.
        checkMainNotice();
        if (mainNoticeList.size() == 0) {
            finish();
            return;
        }



        imageAdapter = new ImageAdapter(this, mainNoticeList, new ImageAdapter.NoticeClickListner() {
            @Override
            public void onNoticeClick(NoticeDO item) {
                // An empty link marks a coupon notice. The sequence number is turned into a string
                // here and parsed back to a long in onCouponNoticeClick.
                if ("".equals(item.linkUrl)) {
                    onCouponNoticeClick(String.valueOf(item.noticeSeq));
                } else {
                    openLink(item.linkUrl);
                }
            }
        });

        viewPager.setAdapter(imageAdapter);
        pageIndicatorView.setViewPager(viewPager);

        // A single page has nothing to swipe to, so the page dots are hidden.
        if (mainNoticeList.size() == 1) {
            pageIndicatorView.setVisibility(View.GONE);
        } else {
            pageIndicatorView.setVisibility(View.VISIBLE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNoticePopup.this.finish();
            }
        });

        threeDaysCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes three days to the same key that NoticePopup uses for its opt-out
                // checkbox, from now, then closes.
                Prefs.putLong("prevent_notice_popup_time", 259200000);
                // last_notice_popup is stamped with the current time alongside the opt-out length.
                Prefs.putLong("last_notice_popup", System.currentTimeMillis());
                MainNoticePopup.this.finish();

            }
        });

    }


    void setupUI() {
        viewPager = findViewById(R.id.viewPager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
        threeDaysCloseBtn = findViewById(R.id.threeDaysCloseBtn);
        closeBtn = findViewById(R.id.closeBtn);
        noticeList = NoticeDO.list();
        mainNoticeList = new ArrayList<>();
    }

    /**
     * Keeps the stored order and drops non-main notices, so three notices of which two are main
     * give a two-page pager.
     */
    void checkMainNotice() {
        for (int i =0; i< noticeList.size(); i++) {
            if (noticeList.get(i).isMainNotice == true) {
                mainNoticeList.add(noticeList.get(i));
            }
        }
    }

    /**
     * Searches the full noticeList, not only the main notices, and sends one issuance request for
     * each notice whose sequence matches, so duplicate sequence numbers send duplicate requests.
     * Errors are only printed.
     */
    public void onCouponNoticeClick(String noticeSeq) {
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
                                // implements the listener, so the dialog's buttons land in
                                // okButtonClick and detailButtonClick below.
                                WelcomebackDialogActivity welcomebackDialogActivity = new WelcomebackDialogActivity(getContext(), (WelcomebackDialogActivity.OnButtonClickListener)getContext(), addUserCouponIssuanceResponse.getCode());

                                // Back and outside touches cannot dismiss the dialog, so the user
                                // must use one of its two buttons.
                                welcomebackDialogActivity.setCancelable(false);
                                welcomebackDialogActivity.setCanceledOnTouchOutside(false);
                                welcomebackDialogActivity.show();
                            }
                        });
            }
        }
    }

    void openLink(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // If no installed app can handle the URI, the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void okButtonClick() {
        finish();
    }

    @Override
    public void detailButtonClick() {
        // Closes this popup first, then opens the coupon list.
        finish();
        Util.newActivity(getContext(), CouponListActivity.class).start();
    }

    @Override
    public String getScreenName() {
        return "메인공지팝업";
    }
}
