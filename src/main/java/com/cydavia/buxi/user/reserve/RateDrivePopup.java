/*
 * Collects manner, safety and time star ratings plus a comment for a finished ride identified by
 * its receipt number, and sends them as a service review. onCreate loads the stored reservation to
 * show its route and departure time, and builds one ScoreHolder per star row. confirm checks that
 * all three rows are rated, submits the request and, on success, marks the local reservation done.
 * When the server reports a perfect review, the comment is copied to the clipboard and the
 * app-rating popup opens.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.DrivingServiceReview;
import com.cydavia.buxi.core.protocol.AddServiceReviewRequest;
import com.cydavia.buxi.core.protocol.AddServiceReviewResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TimeUtil;

import rx.Subscriber;

public class RateDrivePopup extends BasePopupActivity {

    private ScoreHolder mannerScore;

    private ScoreHolder safetyScore;

    private ScoreHolder timeScore;

    private TextView departure;

    private TextView destination;

    EditText comment;

    String receiptNo;

    private TextView reservationTime;

    /**
     * All rows start at 0 stars, which confirm treats as not yet rated, so the user must tap a
     * star in each row.
     */
    private static final int DEFAULT_MANNER_SCORE = 0;

    private static final int DEFAULT_SAFETY_SCORE = 0;

    public static final int DEFAULT_TIME_SCORE = 0;


    public static final String ARG_RECEIPT_NO = "receiptNo";


    public static void start(Context context, String receiptNo) {
        Util.newActivity(context, RateDrivePopup.class).arg(new BundleBuilder().put(ARG_RECEIPT_NO, receiptNo))
                .start();
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_servicerating_01);
    }

    /**
     * Sets the drive-rating layout itself and binds the title and scroll view fields inherited
     * from the base popup.
     */
    @Override
    protected void initPopup() {
        super.initPopup();
        setContentView(R.layout.popup_rate_drive);

        mTitle = (TextView) findViewById(R.id.mTitle);
        scrollView = (ScrollView) Util.findView(this, R.id.scrollView);
        mTitle.setText(getPopupTitle());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The receipt number is read before super.onCreate, so it is already set while base-class
        // setup runs.
        receiptNo = Util.getStringArg(this, ARG_RECEIPT_NO);
        super.onCreate(savedInstanceState);



        comment = (EditText) Util.findView(this, R.id.comment);

        departure = (TextView) Util.findView(this, R.id.departure);
        destination = (TextView) Util.findView(this, R.id.destination);
        reservationTime = (TextView) Util.findView(this, R.id.reservationTime);

        timeScore = new ScoreHolder(Util.findView(this, R.id.time_score), DEFAULT_TIME_SCORE);
        safetyScore = new ScoreHolder(Util.findView(this, R.id.safety_score), DEFAULT_SAFETY_SCORE);
        mannerScore = new ScoreHolder(Util.findView(this, R.id.manner_score), DEFAULT_MANNER_SCORE);

        // The reservation found by receipt number supplies the addresses and departure time shown
        // in the popup.
        ReservationDO reservationDO = ReservationDO.getByReceiptNo(receiptNo);

        departure.setText(reservationDO.getDepartureAddress());
        destination.setText(reservationDO.getDestinationAddress());
        reservationTime.setText(TimeUtil.getDepartureTimeStringNotWithIsFromAirport(reservationDO));

        Util.onClick(this, R.id.confirm, this::confirm);
    }


    public void confirm(View view) {


        AddServiceReviewRequest request = new AddServiceReviewRequest();
        DrivingServiceReview review = new DrivingServiceReview();

        int mannerC = mannerScore.getScore();
        int safetyC = safetyScore.getScore();
        int timeC = timeScore.getScore();

        // A score of 0 in any row stops the submission and shows the input_score message instead.
        if (mannerC != 0 && safetyC != 0 && timeC != 0) {
            review.setReceiptNo(receiptNo);
            // This captured text is also what onNext later copies to the clipboard.
            String comments = comment.getText().toString();
            review.setComments(comments);
            review.setKindnessGrade(mannerC);
            review.setSafefyGrade(safetyC);
            review.setTimeGrade(timeC);
            review.setUserId(getBuxiApi().getUserId());

            request.setDrivingServiceReview(review);
            toForeground(getBuxiApi().addServiceReview(request)).subscribe(new Subscriber<AddServiceReviewResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(AddServiceReviewResponse addServiceReviewResponse) {

                    // Removes the NEED_RATE_DRIVE_RECEIPT_NO preference once the server accepts
                    // the review.
                    Prefs.remove("NEED_RATE_DRIVE_RECEIPT_NO");

                    ReservationDO reservationDO = ReservationDO.getByReceiptNo(receiptNo);
                    // The reservation is reloaded and may be absent; when present it is set to
                    // DONE, flagged as history and saved.
                    if (reservationDO != null) {
                        reservationDO.setStatus(ReservationDO.Status.DONE);
                        reservationDO.history = true;
                        reservationDO.save();
                    }

                    if (addServiceReviewResponse.isIsReviewPerfect()) {
                        IntentUtil.copy(getContext(), "Rate Message", comments);
                        // This opens RateAppPopup directly, so unlike RateAppPopup.start it does
                        // not check the app_rated preference.
                        Util.newActivity(getContext(), RateAppPopup.class)
                                .arg(new BundleBuilder().put(RateAppPopup.SHOW_TEXT_COPIED_MESSAGE, true)).start();
                    }

                    finish();
                }
            });
        } else {

            showMessage(R.string.input_score);
        }

    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_rate_drive;
    }

    @Override
    public String getScreenName() {
        return "운행 평가 팝업";
    }

    /**
     * One row of five star images; clicking the n-th star sets the score to n and redraws the row.
     */
    class ScoreHolder implements View.OnClickListener {
        final ImageView star1;
        final ImageView star2;
        final ImageView star3;
        final ImageView star4;
        final ImageView star5;

        int score;

        public ScoreHolder(View rootView, int score) {
            star1 = (ImageView) Util.findView(rootView, R.id.star1);
            star2 = (ImageView) Util.findView(rootView, R.id.star2);
            star3 = (ImageView) Util.findView(rootView, R.id.star3);
            star4 = (ImageView) Util.findView(rootView, R.id.star4);
            star5 = (ImageView) Util.findView(rootView, R.id.star5);

            star1.setOnClickListener(this);
            star2.setOnClickListener(this);
            star3.setOnClickListener(this);
            star4.setOnClickListener(this);
            star5.setOnClickListener(this);

            setScore(score);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.star1:
                    setScore(1);
                    break;

                case R.id.star2:
                    setScore(2);
                    break;

                case R.id.star3:
                    setScore(3);
                    break;

                case R.id.star4:
                    setScore(4);
                    break;

                case R.id.star5:
                    setScore(5);
                    break;
            }
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            // The score is clamped to 0..5, so a default or out-of-range value still maps to a row
            // that can be drawn.
            this.score = Math.max(0, Math.min(score, 5));

            updateView();
        }

        private void updateView() {
            // All stars are cleared first so that lowering the score empties the higher stars; a
            // score of 3 then fills star3, star2 and star1.
            star1.setImageResource(R.drawable.iv_star_e);
            star2.setImageResource(R.drawable.iv_star_e);
            star3.setImageResource(R.drawable.iv_star_e);
            star4.setImageResource(R.drawable.iv_star_e);
            star5.setImageResource(R.drawable.iv_star_e);
            // Fall through so every star up to the score is filled
            switch (score) {
                case 5:
                    star5.setImageResource(R.drawable.iv_star_f);
                case 4:
                    star4.setImageResource(R.drawable.iv_star_f);
                case 3:
                    star3.setImageResource(R.drawable.iv_star_f);
                case 2:
                    star2.setImageResource(R.drawable.iv_star_f);
                case 1:
                    star1.setImageResource(R.drawable.iv_star_f);
                case 0:
            }
        }

    }
}
