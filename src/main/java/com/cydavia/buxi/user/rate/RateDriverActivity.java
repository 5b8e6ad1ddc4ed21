/*
 * Shows a finished ride's route, times and driver, gathers three star ratings and a free-text
 * comment, and submits them as a driving service review. onCreate runs initSoftKey, then setup,
 * then setupEvent. setup binds the views and loads the reservation for the receipt number, first
 * from the local store and otherwise from the API, before init renders it. setupEvent wires the
 * inputs so that timeRating, safetyRating, kindnessRating and comment stay current. The confirm
 * button sends whatever those fields hold, together with receiptNo and the userId captured in
 * init. A successful submit posts DriverRateFinishEvent and closes the screen.
 */
package com.cydavia.buxi.user.rate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.DrivingServiceReview;
import com.cydavia.buxi.core.protocol.AddServiceReviewRequest;
import com.cydavia.buxi.core.protocol.AddServiceReviewResponse;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.chat.ImageUtils;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.event.DriverRateFinishEvent;
import com.cydavia.buxi.user.common.event.RealtimeMatchingCompleteEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.ticket.TicketDetailPopup;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRatingBar;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscriber;

/**
 * 사용자가 드라이버에 대한 서비스를 평가하기 위한 화면
 */

public class RateDriverActivity extends BaseActivity {

    public static final String TAG = RateDriverActivity.class.getSimpleName();
    private ImageView driverPhotoImageView;
    private TextView departureDateTextView;
    private TextView destinationDateTextView;
    private TextView departureAddressTextView;
    private TextView destinationAddressTextView;
    private TextView reviewTextView;
    private TextView profileTooltipTextView;
    private RatingBar timeRatingBar;
    private RatingBar safetyRatingBar;
    private RatingBar kindnessRatingBar;
    private EditText editPostEditText;
    private Button confirmButton;

    private ScrollView scrollView;

    /**
     * Read from the launch arguments in setup, so it is available before the reservation has
     * loaded.
     */
    private String receiptNo;
    /**
     * Assigned only in init, so it stays null until a reservation has been found locally or
     * fetched.
     */
    private String userId;

    /**
     * Kept as whole numbers of at least 1 by the listeners in setupEvent, and 0 until a listener
     * has fired.
     */
    private int timeRating;
    private int safetyRating;
    private int kindnessRating;
    /**
     * Starts empty, so an untouched text box sends an empty string rather than null.
     */
    private String comment="";

    public static final String ARG_RECEIPT_NO = "receiptNo";

    /**
     * Launches this screen with the receipt number stored under ARG_RECEIPT_NO, which setup reads
     * back.
     */
    public static void start(Context context, String receiptNo) {
        Util.newActivity(context, RateDriverActivity.class)
                .arg(new BundleBuilder()
                        .put(ARG_RECEIPT_NO, receiptNo))
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_driver);
        // Posts a RealtimeMatchingCompleteEvent(true) to EventBus subscribers before the screen is
        // built.
        EventBus.getDefault().post(new RealtimeMatchingCompleteEvent(true));
        // setupEvent must run after setup because it subscribes to views that setup looks up.
        // initSoftKey can run first because its callback touches scrollView only when the keyboard
        // appears, by which time setup has assigned it.
        initSoftKey();
        setup();
        setupEvent();
    }

    private void setup() {
        receiptNo = Util.getStringArg(this, ARG_RECEIPT_NO);

        departureAddressTextView = Util.findView(this, R.id.txt_departure_address);
        departureDateTextView = Util.findView(this, R.id.txt_departure_date);
        destinationAddressTextView = Util.findView(this, R.id.txt_destination_address);
        destinationDateTextView = Util.findView(this, R.id.txt_destination_date);
        profileTooltipTextView = Util.findView(this, R.id.profile_tooltip_textview);
        timeRatingBar = Util.findView(this, R.id.time_ratingbar);
        safetyRatingBar = Util.findView(this, R.id.safety_ratingbar);
        kindnessRatingBar = Util.findView(this, R.id.kindness_ratingbar);
        driverPhotoImageView = Util.findView(this, R.id.driver_photo_imageview);
        editPostEditText = Util.findView(this, R.id.editPost);
        confirmButton = Util.findView(this, R.id.btnConfirm);
        scrollView = Util.findView(this, R.id.scrollView);
        reviewTextView = Util.findView(this, R.id.reviewTextView);

        // The banner language comes from the signed-in account, whereas renderLayout picks the
        // driver name by the default locale.
        String userLanguage = BuxiAccount.getUserInfo(this).language;
        if(userLanguage.equals("ko")) {
            SpannableStringBuilder sp = new SpannableStringBuilder("고객님의 소중한 의견을 작성해주시면, \n현금처럼 사용가능한 1,000 마일리지를 제공해드립니다");
            // The span indices are fixed offsets into this literal, so any edit to the text means
            // recounting them.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a4d")), 33, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reviewTextView.setText(sp);
        } else {
            SpannableStringBuilder sp = new SpannableStringBuilder("Provide your feedback for a chance to earn 1,000 mileage");
            // Offsets 43 to 56 cover exactly "1,000 mileage": "Provide your feedback for a chance
            // to earn " is 43 characters long, and the whole string is 56.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a4d")), 43, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reviewTextView.setText(sp);
        }

        // The local store is tried first, and the network request is made only when it has no row
        // for this receipt number.
        ReservationDO reservation = ReservationDO.getByReceiptNo(receiptNo);
        if (reservation == null) {
            GetReservationRequest request = new GetReservationRequest();
            request.setReceiptNo(receiptNo);
            toForeground(getBuxiApi().getReservation(request))
                    .subscribe(new Observer<GetReservationResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "101"));
                        }

                        @Override
                        public void onNext(GetReservationResponse reservation) {
                            if (reservation == null) return;

                            // The response is saved locally, and the saved object drives init, so
                            // a later visit to the same receipt skips the request.
                            init(ReservationDO.save(reservation));
                        }
                    });
        } else {
            init(reservation);
        }
    }

    private void init(final ReservationDO reservation) {
        userId = reservation.getUserId();
        renderLayout(reservation);
        // The detail link is wired only after a reservation exists, and it passes the reservation
        // id as ARG_TICKET_NO to TicketDetailPopup.
        Util.onClick(this,R.id.txtDetail, v->{
            Util.newActivity(getContext(), TicketDetailPopup.class)
                    .arg(new BundleBuilder().put("ARG_TICKET_NO",reservation.getId()))
                    .start();
        });
    }

    private void setupEvent() {
        RxView.clicks(confirmButton)
                .subscribe(v -> {
                    // 서비스 리뷰 보내기...
                    sendServiceReview();
                });

        // Each keystroke overwrites comment with the box's full current text.
        RxTextView.textChanges(editPostEditText).subscribe(charSequence -> {
            comment = charSequence.toString();
        });

        // A rating below 1 is raised to 1, and any other rating is truncated: 0.5 becomes 1 and
        // 3.5 becomes 3. The whole value is then written back to the bar, so the stars shown match
        // what will be sent.
        RxRatingBar.ratingChanges(timeRatingBar).subscribe(rating -> {
            if(rating < 1) {
                timeRating = 1;
            } else {
                timeRating = rating.intValue();
            }
            timeRatingBar.setRating(timeRating);
        });

        // The same clamping as the time bar, applied to safety.
        RxRatingBar.ratingChanges(safetyRatingBar).subscribe(rating -> {
            if(rating < 1) {
                safetyRating = 1;
            } else {
                safetyRating = rating.intValue();
            }
            safetyRatingBar.setRating(safetyRating);
        });

        // The same clamping again, applied to kindness.
        RxRatingBar.ratingChanges(kindnessRatingBar).subscribe(rating -> {
            if(rating < 1) {
                kindnessRating = 1;
            } else {
                kindnessRating = rating.intValue();
            }
            kindnessRatingBar.setRating(kindnessRating);
        });
    }

    private void renderLayout(final ReservationDO reservation) {
        // Without vehicleSharing nothing is rendered, so the addresses, times and driver keep
        // their layout defaults.
        if(reservation == null || reservation.vehicleSharing == null) {
            return;
        }

        showDeparture(reservation.getDepartureAddress(), reservation.vehicleSharing.getindt);
        showDestination(reservation.getDestinationAddress(), reservation.vehicleSharing.getoffdt);
        // The driver name language follows the default locale: "ko" shows korName, and anything
        // else shows engName.
        if(TimeUtil.getDefaultLocale().getLanguage().equals("ko")) {
            showDriver(reservation.driver.korName, reservation.driver.photoPath);
        } else {
            showDriver(reservation.driver.engName, reservation.driver.photoPath);
        }
    }

    private void showDeparture(String address, Date date) {
        LogUtil.e("DEV_DEBUG", "DEPARTURE : " + address);
        departureAddressTextView.setText(address);
        // The format uses US AM/PM markers, so 14:05 appears as "PM 02:05" after the date. A null
        // date leaves the text view unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.US);
        if (date != null) {
            departureDateTextView.setText(format.format(date));
        }
    }

    private void showDestination(String address, Date date) {
        LogUtil.e("DEV_DEBUG", "DESTINATION : " + address);
        destinationAddressTextView.setText(address);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.US);
        if (date != null) {
            destinationDateTextView.setText(format.format(date));
        }
    }

    private void showDriver(String driverName, String driverPhotoUrl) {
        profileTooltipTextView.setText(getString(R.string.driver_appraisal, driverName));
        // A thumbnail URL is built from the stored photo path before the image is loaded into a
        // round image view.
        String imageUrl = ImageUtils.getImageUrl(this, driverPhotoUrl, ImageUtils.IMAGE_SIZE_THUMBNAIL);
        ImageUtils.displayRoundImageFromUrl(this, imageUrl, driverPhotoImageView, 2);
    }

    private void sendServiceReview() {
        LogUtil.i(TAG, "comment : " + comment
                + ", timeRating : " + String.valueOf(timeRating)
                + ", safetyRating : " + String.valueOf(safetyRating)
                + ", kindnessRating : " + String.valueOf(kindnessRating));
        // The review is filled from the activity's fields as they stand when confirm is pressed,
        // with no check that they were set.
        DrivingServiceReview drivingServiceReview = new DrivingServiceReview();

        drivingServiceReview.setReceiptNo(receiptNo);
        drivingServiceReview.setUserId(userId);
        drivingServiceReview.setTimeGrade(timeRating);
        drivingServiceReview.setSafefyGrade(safetyRating);
        drivingServiceReview.setKindnessGrade(kindnessRating);
        drivingServiceReview.setComments(comment);

        AddServiceReviewRequest request = new AddServiceReviewRequest();
        request.setDrivingServiceReview(drivingServiceReview);

        toForeground(getBuxiApi().addServiceReview(request))
                .subscribe(new Subscriber<AddServiceReviewResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AddServiceReviewResponse addServiceReviewResponse) {
                        LogUtil.e("DEV_DEBUG", "평가하기 완료");

                        // The finish event is posted before finish(), so listeners learn of the
                        // submitted review as this screen closes.
                        EventBus.getDefault().post(new DriverRateFinishEvent());
                        finish();
                    }
                });
    }

    private void initSoftKey() {
        // An invisible view is laid over the whole content so that its size changes reveal when
        // the keyboard opens.
        SoftKeyboard softKeyboard = new SoftKeyboard(this);
        addContentView(softKeyboard, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        softKeyboard.setOnShownKeyboard(() -> {
            LogUtil.e("DEV_DEBUG", "스크롤 됨");
            Handler handler = new Handler();
            // Posting defers the scroll until after the current message, letting the resized
            // layout settle before the ScrollView jumps to its bottom.
            handler.post(() -> {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            });

        });
    }

    @Override
    public String getScreenName() {
        return "평가";
    }
}
