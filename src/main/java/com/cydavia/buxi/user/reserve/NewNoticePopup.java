/*
 * Shows one notice passed in as a JSON string under ARG_NOTICE: its title, a formatted date,
 * optional text and an image loaded with Glide. Tapping the image opens the notice's link. If the
 * link is empty and the notice is a main notice, the tap requests the notice's coupon from the
 * server and shows a dialog whose buttons call back into okButtonClick and detailButtonClick. The
 * confirm button only closes the screen.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceRequest;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.WelcomebackDialogActivity;
import com.cydavia.buxi.user.coupon.CouponListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class NewNoticePopup extends BaseActivity implements
        WelcomebackDialogActivity.OnButtonClickListener {

    private AsyncRun asyncRun = new AsyncRun();

    TextView noticeTitle;
    TextView noticeDate;
    TextView noticeContents;
    ImageView noticeImageView;

    JSONObject object;

    String noticeItem;

    public static final String ARG_NOTICE = "ARG_NOTICE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_notice_new_new);


        // The notice arrives as a JSON object string, and callers must put it under ARG_NOTICE.
        if (Util.hasArg(this, ARG_NOTICE)) {
            this.noticeItem = Util.getStringArg(this, ARG_NOTICE);
        }

        noticeTitle = findViewById(R.id.noticeTitle);
        noticeDate = findViewById(R.id.noticeDate);
        noticeContents = findViewById(R.id.noticeContents);
        noticeImageView =findViewById(R.id.noticeImageView);

        findViewById(R.id.confirm).setOnClickListener(this::confirm);

        try {
            // Each get call throws JSONException when its key is missing or has the wrong type,
            // and the catch below then ends setup. The views filled before that key keep their
            // data, and the image gets no click listener. For example, a notice without regdt
            // shows its title but no date, contents or image.
            object = new JSONObject(noticeItem);
            noticeTitle.setText(object.getString("title"));
            noticeDate.setText(convertUnixTimestampToDate(object.getLong("regdt")));
            noticeContents.setText(object.getString("contents"));
            // The image path is appended to the imageUrl resource with a slash between them, so a
            // path of a.png becomes the prefix, a slash, then a.png.
            String imageUrl = getContext().getString(R.string.imageUrl) + "/" + object.getString("imagePath");
            String linkUrl = object.getString("linkUrl");
            object.getString("title");
            Boolean isMainNotice = object.getBoolean("isMainNotice");
            int noticeType = object.getInt("noticeType");
            int targetCouponSeq = object.getInt("targetCouponSeq");

            // Empty contents collapse the text view so that no blank space is left.
            if (object.getString("contents").equals("")) {
                noticeContents.setVisibility(View.GONE);
            } else {
                noticeContents.setVisibility(View.VISIBLE);
            }
            Glide.with(getContext()).load(imageUrl).into(noticeImageView);
            noticeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There are three outcomes: a non-empty link is opened, an empty link on a
                    // main notice requests a coupon, and an empty link on any other notice does
                    // nothing.
                    if (linkUrl.equals("")) {
                        if (isMainNotice) {
                            onCouponNoticeClick(noticeType, targetCouponSeq);
                        }
                    } else {
                        openLink(linkUrl);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void confirm(View view) {
        finish();
    }

    /**
     * The value goes straight into Date, which counts milliseconds since the epoch, and is
     * formatted in the device's default time zone. For example, 86400000 gives 1970-01-02 in UTC.
     */
    public static String convertUnixTimestampToDate(long unixTimestamp) {
        Date date = new Date(unixTimestamp);

        // Use SimpleDateFormat to format the date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    void openLink(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Nothing happens when no app can handle the URI.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds the issuance request from the two values read from the JSON. Errors are only printed,
     * and a response opens a dialog that can be closed only through its buttons.
     */
    public void onCouponNoticeClick(int noticeType, int targetCouponSeq) {
        AddUserCouponIssuanceRequest request = new AddUserCouponIssuanceRequest();
        request.setNoticeType(noticeType);
        request.setTargetCouponSeq(targetCouponSeq);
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
                        // The cast expects getContext() to be this activity, which implements the
                        // listener.
                        WelcomebackDialogActivity welcomebackDialogActivity = new WelcomebackDialogActivity(getContext(), (WelcomebackDialogActivity.OnButtonClickListener)getContext(), addUserCouponIssuanceResponse.getCode());

                        welcomebackDialogActivity.setCancelable(false);
                        welcomebackDialogActivity.setCanceledOnTouchOutside(false);
                        welcomebackDialogActivity.show();
                    }
                });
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
        return "공지사항팝업2";
    }
}
