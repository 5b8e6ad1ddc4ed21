/*
 * First step of the additional-information flow for a reservation. onCreate decodes an optional
 * CheckCostResponse from JSON, configures an AdditionalInfoVCO, and fills it from a direct lookup
 * of the user's saved reservation. It then restarts a CursorLoader whose result replaces the
 * stored object and refreshes the view. Tapping next runs local checks on that stored reservation,
 * asks the server whether it can be reserved, and opens the follow-up screen chosen by the
 * response's result code. The screen closes on a PaymentSuccessEvent or a CancelCarPopupEvent.
 */
package com.cydavia.buxi.user.reserve.additional;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.core.protocol.CheckEnableReservationRequest;
import com.cydavia.buxi.core.protocol.CheckEnableReservationResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.controller.AdditionalInfoVCO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.event.PaymentSuccessEvent;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.logic.ReservationHelperBO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.PriceCalculator;
import com.cydavia.buxi.user.reserve.UseConfirmStandbyCheckPopup;
import com.cydavia.buxi.user.reserve.UseStandbyCheckPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class AdditionalReservationInfoPopup extends BasePopupActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String ARG_CHECKCOST_RESPONSE = "ARG_CHECKCOST_RESPONSE";
    public static final String ARG_PRICE_POLICY = "ARG_PRICE_POLICY";
    public static final String ARG_IS_STANDBY = "ARG_IS_STANDBY";
    public static final String ARG_FORCE_GROUP = "ARG_FORCE_GROUP";

    AdditionalInfoVCO additionalInfoVCO;

    /**
     * Set only in onLoadFinished; onNext stops early while it is still null.
     */
    TemporarySavedReservationDO temporarySavedReservationDO;

    PriceCalculator pricePolicy;
    boolean forceGroup;

    /**
     * Stays null when no ARG_CHECKCOST_RESPONSE argument, or an empty one, was passed.
     */
    private CheckCostResponse checkCostResponse;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_addinfo_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pricePolicy = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_POLICY);
        // Read before super.onCreate; initPopup uses it to choose between the rental and the
        // sharing title.
        forceGroup = Util.hasArg(this, ARG_FORCE_GROUP) && Util.getBooleanArg(this, ARG_FORCE_GROUP);
        String checkCostResponseStr = "";
        if (Util.hasArg(this, ARG_CHECKCOST_RESPONSE)) {
            checkCostResponseStr = Util.getStringArg(this, ARG_CHECKCOST_RESPONSE);
        }

        // TextUtils.isEmpty covers both the empty-string default for a missing argument and an
        // empty value; only a non-empty string is parsed as JSON.
        if (!TextUtils.isEmpty(checkCostResponseStr)) {
            checkCostResponse = JacksonFactory.create().fromJson(checkCostResponseStr, CheckCostResponse.class);
        }

        super.onCreate(savedInstanceState);
        additionalInfoVCO = new AdditionalInfoVCO(this);

        additionalInfoVCO.setPricePolicy(pricePolicy);
        additionalInfoVCO.setCheckCostResponse(checkCostResponse);
        // The view is first filled from a direct lookup by user id; the loader started below reads
        // the same table again, and onLoadFinished refreshes the view.
        additionalInfoVCO.updateView(new ReservationHelperBO(TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(this))));

        // The forced-group flag is applied after the first updateView call; when the argument is
        // absent the controller's group setting is left as it is.
        if (forceGroup) {
            additionalInfoVCO.setForceGroup(true);
        }

        restartLoader();
        // The next button is wired only here, after the controller exists, since onNext reads its
        // group flag when launching the next screen.
        findViewById(R.id.next).setOnClickListener(v -> onNext());
    }

    private void restartLoader() {
        LoaderManager.getInstance(this).restartLoader(LoaderId.ADDITIONAL_INFO_TEMP_SAVED_RESEVATION.ordinal(), null, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccessEvent(PaymentSuccessEvent event) {
        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Same query as the second popup: the saved-reservation rows for the signed-in user id,
        // with all columns and default order.
        return new CursorLoader(
                getContext(),
                ContentProvider.createUri(TemporarySavedReservationDO.class, null),
                null,
                "userId = ?",
                new String[]{String.valueOf(BuxiAccount.getUserId(getContext()))},
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader can still deliver after finish() has been called by one of the event
        // handlers; in that case nothing is read or saved.
        if (isFinishing()) return;

        data.moveToFirst();
        temporarySavedReservationDO = TemporarySavedReservationDO.fromCursor(data);
        // A leftover coupon code is cleared and persisted; unlike the second popup, the view is
        // still refreshed with the same object on this pass.
        if (temporarySavedReservationDO.getCouponCode() != null) {
            temporarySavedReservationDO.setCouponCode(null);
            temporarySavedReservationDO.save();
        }

        additionalInfoVCO.updateView(new ReservationHelperBO(temporarySavedReservationDO));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void initPopup() {
        setContentView(R.layout.popup_additional);
        mTitle = (TextView) findViewById(R.id.mTitle);
        scrollView = (ScrollView) Util.findView(this, R.id.scrollView);
        // forceGroup true shows the rental title, and false shows the sharing title.
        mTitle.setText(getString(forceGroup ? R.string.rental_reservaton : R.string.sharing_reservation));
        // Posted so the scroll runs after the current message, once the layout and scrollView are
        // assigned.
        handler.post(() -> Util.scrollBottomToTop(scrollView, 800));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_additional;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "추가정보팝업";
    }



    /**
     * Validates the stored reservation locally, then asks the server through
     * checkEnableReservation and routes to the next screen by result code. The whole body runs
     * inside oneClickListener.onClick, so repeated taps are held off until the lock is released.
     */
    public void onNext() {
        // Every exit path below must call releaseLock, or later taps stay blocked. These are the
        // local checks, onError, and the end of onNext.
        oneClickListener.onClick(() -> {

            // The loader has not delivered the stored reservation yet.
            if (temporarySavedReservationDO == null) {
                oneClickListener.releaseLock();
                return;
            }

            // A group reservation needs a car type, and null or 0 both count as unselected. For
            // example, isGroup true with carType 0 shows selectCarContent and stops.
            if (temporarySavedReservationDO.getIsGroup() && (temporarySavedReservationDO.getCarType() == null || temporarySavedReservationDO.getCarType() == 0)) {
                showMessage(R.string.selectCarContent);
                oneClickListener.releaseLock();
                return;
            }

            // The reservation's year, month, day and timeslot are combined into one Calendar so it
            // can be checked against the disabled time range.
            Calendar reservationDateCal = TimeUtil.getCalendar(
                    temporarySavedReservationDO.getYear(),
                    temporarySavedReservationDO.getMonth(),
                    temporarySavedReservationDO.getDay(),
                    temporarySavedReservationDO.getTimeSlot()
            );

            DateTimeHelperBO dateTimeHelperBO = new DateTimeHelperBO();
            // The stored range type value is first mapped to a DISABLE_TIMESLOT_RANGE_TYPE; if the
            // time falls in the unusable range, the user is told to fix it and no request is sent.
            if (dateTimeHelperBO.isUnableToReserve(
                    reservationDateCal,
                    DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(temporarySavedReservationDO.getDisableTimeslotRangeType())
            )) {
                dateTimeHelperBO.showNeedFixMessage(getContext());
                oneClickListener.releaseLock();
                return;
            }

            CheckEnableReservationRequest request = new CheckEnableReservationRequest();
            // The request carries the stored reservation converted to its base reservation type.
            request.setReservation(temporarySavedReservationDO.getBaseReservationType(this));

            toForeground(getBuxiApi().checkEnableReservation(request))
                    .subscribe(new Subscriber<CheckEnableReservationResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Nothing in this handler shows a message; it only unlocks the button
                            // so the user can tap again.
                            oneClickListener.releaseLock();
                        }

                        @Override
                        public void onNext(CheckEnableReservationResponse payload) {
                            // Result codes map to screens. 0 and 12 open
                            // AdditionalReservationInfo2Popup with ARG_IS_STANDBY false and true.
                            // 2, 4 and 11 open UseStandbyCheckPopup with TIME_SLOT_CLOSE,
                            // DAY_CLOSE and TIME_OVER. 10 opens UseConfirmStandbyCheckPopup with
                            // PEOPLE_LESS, and 8 opens OtherTimeInfoPopup. Codes 1 and 3 show
                            // error message 605, codes 5 and 6 show 604, and any other code shows
                            // 609.
                            switch (payload.getResult()) {
                                case 0:
                                    // The group flag is read from the controller at tap time, not
                                    // from the forceGroup field.
                                    Util.newActivity(
                                            getContext(),
                                            AdditionalReservationInfo2Popup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_FORCE_GROUP, additionalInfoVCO.getForceGroup())
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put(AdditionalReservationInfoPopup.ARG_IS_STANDBY, false)
                                    ).start();
                                    break;

                                case 1:
                                case 3:
                                    showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "605"));
                                    break;

                                case 5:
                                case 6:
                                    showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "604"));
                                    break;

                                case 2:
                                    Util.newActivity(
                                            getContext(),
                                            UseStandbyCheckPopup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_FORCE_GROUP, additionalInfoVCO.getForceGroup())
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put("STANDBY_TYPE", UseConfirmStandbyCheckPopup.TYPE.TIME_SLOT_CLOSE)
                                    ).start();
                                    break;

                                case 4:
                                    Util.newActivity(
                                            getContext(),
                                            UseStandbyCheckPopup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_FORCE_GROUP, additionalInfoVCO.getForceGroup())
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put("STANDBY_TYPE", UseConfirmStandbyCheckPopup.TYPE.DAY_CLOSE)
                                    ).start();
                                    break;

                                case 8: {
                                    // Each offered alternative becomes a DateTime that pairs its
                                    // departure date, parsed to a Calendar, with its timeslot
                                    // code; the list is sent as a Serializable extra together with
                                    // whether the trip starts from the airport.
                                    ArrayList<OtherTimeInfoPopup.DateTime> enableDateTimes = new ArrayList<>();
                                    for (CheckEnableReservationResponse.EnableReservationTimeList enableReservation : payload.getEnableReservationTimeList()) {
                                        enableDateTimes.add(
                                                new OtherTimeInfoPopup.DateTime(
                                                        TimeUtil.getCalendar(enableReservation.getDepartureYmd()),
                                                        enableReservation.getTimeslotCode()
                                                )
                                        );
                                    }

                                    Util.newActivity(
                                            getContext(),
                                            OtherTimeInfoPopup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put("ARG_ENABLE_DATE_TIME", (Serializable) enableDateTimes)
                                                    .put("ARG_IS_FROM_AIRPORT", temporarySavedReservationDO.isFromAirport())
                                    ).start();
                                }
                                break;

                                case 10:
                                    Util.newActivity(
                                            getContext(),
                                            UseConfirmStandbyCheckPopup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_FORCE_GROUP, additionalInfoVCO.getForceGroup())
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put("STANDBY_TYPE", UseConfirmStandbyCheckPopup.TYPE.PEOPLE_LESS)
                                    ).start();
                                    break;

                                case 11:
                                    Util.newActivity(
                                            getContext(),
                                            UseStandbyCheckPopup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_FORCE_GROUP, additionalInfoVCO.getForceGroup())
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put("STANDBY_TYPE", UseConfirmStandbyCheckPopup.TYPE.TIME_OVER)
                                    ).start();
                                    break;

                                case 12:
                                    Util.newActivity(
                                            getContext(),
                                            AdditionalReservationInfo2Popup.class
                                    ).arg(
                                            new BundleBuilder()
                                                    .put(AdditionalReservationInfoPopup.ARG_FORCE_GROUP, additionalInfoVCO.getForceGroup())
                                                    .put(AdditionalReservationInfoPopup.ARG_PRICE_POLICY, pricePolicy)
                                                    .put(AdditionalReservationInfoPopup.ARG_IS_STANDBY, true)
                                    ).start();
                                    break;

                                default:
                                    showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "609"));
                            }

                            // Reached for every result code, including those that open a new
                            // screen, so the button is usable again when the user returns.
                            oneClickListener.releaseLock();
                        }
                    });
        });
    }

    /**
     * CharterCarSelectPopup posts this from finish() when its ARG_ENABLE_FINISH_ACTIVITY flag is
     * false. A car pick bypasses that path, so this screen ends only when the car popup is closed
     * without a choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCarPopup(CancelCarPopupEvent cancelCarPopupEvent) {
        finish();
    }
}
