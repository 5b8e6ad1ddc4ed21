/*
 * Binds the additional-information step of a reservation to a ReservationHelperBO: flight number,
 * luggage and car-seat counters, memo, detail address, group code, and an estimated price with
 * discount and luggage rows. The constructor looks up the views, wires the click handlers and
 * input filters, and loads master data when none is cached. Callers then set the price calculator
 * and cost response before calling updateView, which copies the helper into the views and rebuilds
 * the price rows. Each button click first copies typed text back into the helper with viewToData,
 * changes a count, saves when autoSave is on, and redraws when autoUpdate is on. The confirm
 * button runs next, which validates, may check the flight with the server, and then opens the
 * insurance popup.
 */
package com.cydavia.buxi.user.common.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.PreBookingCostType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.core.protocol.GetFlightStatsRequest;
import com.cydavia.buxi.core.protocol.GetFlightStatsResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.logic.LanguageCurrencyStrategy;
import com.cydavia.buxi.user.common.logic.ReservationHelperBO;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.KeyboardUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.VersionUtil;
import com.cydavia.buxi.user.domain.marketing.InformationInsertEvent;
import com.cydavia.buxi.user.people.popup.BaggageRegulationActivity;
import com.cydavia.buxi.user.people.popup.CarSeatPopupActivity;
import com.cydavia.buxi.user.people.popup.RentalInfoPopupActivity;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.GroupCodeInfoPopup;
import com.cydavia.buxi.user.reserve.InsuranceCheckPopup;
import com.cydavia.buxi.user.reserve.PriceCalculator;
import com.cydavia.buxi.user.reserve.UseConfirmStandbyCheckPopup;
import com.cydavia.buxi.user.reserve.additional.CharterCarSelectPopup;
import com.cydavia.buxi.user.reserve.additional.FlightInfoPopup;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

/**
 * Serves as the click listener for the counter, car-type and info buttons registered in the
 * constructor. The helper it edits arrives only through updateView, so those handlers expect
 * updateView to have run at least once.
 */
public class AdditionalInfoVCO implements View.OnClickListener {
    private static final String TAG = "AdditionalInfoVCO";
    /**
     * Request code used both to start the car-selection popup and to pick its result in the
     * listener registered by selectCarInfo. That listener filters results by this code alone, so
     * any other result with code 2 would be read as a car choice.
     */
    private static final int REQ_CAR_SELECT = 2;
    //데이터
    OneClickListener oneClickListener = new OneClickListener();
    /**
     * Converts discount and luggage amounts into the display currency before they are formatted in
     * updateView.
     */
    CurrencyStrategy currencyStrategy = new LanguageCurrencyStrategy();
    /**
     * Must be set through setPricePolicy before updateView runs on a layout that has the estimated
     * price view; otherwise updateView throws a RuntimeException. It is also passed to the
     * car-selection popup.
     */
    private PriceCalculator pricePolicy;
    /**
     * Server cost data from which updateView takes the shown estimated price and the discount
     * rows; it must be set before updateView runs on a layout that has the discount container.
     */
    private CheckCostResponse checkCostResponse;


    /**
     * Once set by setForceGroup it never goes back to false. While true, updateView raises the
     * passenger count to three outside auto-sharing time, and the group image click reopens car
     * selection instead of turning charter off.
     */
    private boolean forceGroup;
    /**
     * This flag and the two standby types below are only forwarded to the insurance popup in
     * sendInsuranceCheckPopup.
     */
    private boolean isStandBy = false;
    private UseConfirmStandbyCheckPopup.TYPE standbyType;
    private UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE confirmReservationType;

    //UI바인딩
    private BaseActivity activity;
    /**
     * Takes focus away from the edit fields before their text is read, and serves as the anchor
     * for hiding the keyboard.
     */
    ViewGroup container;

    /**
     * Views looked up with the false flag can be null on layouts that lack them, which is why most
     * uses check for null first.
     */
    View flightNoBody;
    EditText mFlightNo;
    View priceReturn;
    TextView priceReturnText;
    TextView middleBagCount;
    TextView bigBagCount;
    EditText etc;
    EditText groupCode;
    TextView carSeatCount;

    View detail_container;
    LinearLayout layoutBasePrice;
    TextView detailAddress;
    TextView estimated_price;
    View groupImageView;
    TextView carType;

    LinearLayout additionalPayedView;
    LinearLayout discountContainer;
    LinearLayout additionalPayContainer;
    TextView additionalPriceDesc;
    TextView carSeatPriceDesc;
    TextView btnShowCarseatDesc;
    TextView luggagePriceDesc;

    ViewGroup layout_small_carrier;
    TextView txt_small_carrier_count;
    TextView txt_small_carrier_desc;
    TextView txt_middle_baggage_desc;
    TextView txt_big_baggage_desc;
    TextView txt_add_bag_count;
    TextView btnShowBagReg;

    /**
     * Starts false, and the constructor toggles it once, so the detail container starts out
     * visible.
     */
    boolean isDetailShow = false;

    /**
     * When true, the helper is saved after each change. It also decides whether updateView runs
     * after a car has been picked in selectCarInfo.
     */
    private boolean autoSave = true;
    /**
     * When true, onClick calls updateView after every handled click so the counters and prices
     * redraw.
     */
    private boolean autoUpdate = false;

    /**
     * Null until the first updateView call; viewToData and autoSave return early while it is null.
     */
    private ReservationHelperBO helperBO;

    /**
     * May be null until MasterUpdateHandler finishes. updateView reads it for vehicle names and
     * the price master version, so it must be loaded by then.
     */
    private MasterDO masterDO;

    /**
     * Finds every view, registers the listeners, and makes sure master data is loaded. Only the
     * container lookup is made without the optional flag, so that view is expected on every layout
     * that uses this class.
     */
    public AdditionalInfoVCO(BaseActivity activity) {
        this.activity = activity;
        container = (ViewGroup) Util.findView(activity, androidx.navigation.ui.R.id.container);
        flightNoBody = Util.findView(activity, R.id.flightNoBody, false);
        mFlightNo = Util.findView(activity, R.id.flightNo, false);
        priceReturn = Util.findView(activity, R.id.priceReturn,false);
        priceReturnText = Util.findView(activity, R.id.priceReturnText,false);
        middleBagCount = Util.findView(activity, R.id.middleBag,false);
        bigBagCount = Util.findView(activity, R.id.bigBag,false);
        etc = Util.findView(activity, R.id.etc,false);
        groupCode = Util.findView(activity, R.id.groupCode,false);
        carSeatCount = Util.findView(activity, R.id.carSeat,false);

        detail_container = Util.findView(activity, R.id.detail_container, false);

        layoutBasePrice = Util.findView(activity, R.id.layoutBasePrice,false);
        detailAddress = Util.findView(activity, R.id.detailAddress,false);
        estimated_price = Util.findView(activity, R.id.estimated_price,false);
        groupImageView = Util.findView(activity, R.id.groupImageView,false);
        carType = Util.findView(activity, R.id.carType,false);
        additionalPayedView = (LinearLayout)Util.findView(activity, R.id.additionalPayedView,false);
        discountContainer = (LinearLayout)Util.findView(activity, R.id.discountContainer,false);
        additionalPayContainer = (LinearLayout)Util.findView(activity, R.id.additionalPayContainer,false);
        additionalPriceDesc = Util.findView(activity, R.id.additionalPriceDesc,false);
        carSeatPriceDesc = Util.findView(activity, R.id.carSeatPriceDesc,false);
        btnShowCarseatDesc = Util.findView(activity, R.id.btnShowCarseatDesc,false);
        luggagePriceDesc = Util.findView(activity, R.id.luggagePriceDesc,false);

        layout_small_carrier = Util.findView(activity, R.id.layout_small_carrier,false);
        txt_small_carrier_count = Util.findView(activity, R.id.txt_small_carrier_count,false);
        txt_small_carrier_desc = Util.findView(activity, R.id.txt_small_carrier_desc,false);
        txt_middle_baggage_desc = Util.findView(activity, R.id.txt_middle_baggage_desc,false);
        txt_big_baggage_desc = Util.findView(activity, R.id.txt_big_baggage_desc,false);
        txt_add_bag_count = Util.findView(activity, R.id.txt_add_bag_count,false);
        btnShowBagReg = Util.findView(activity, R.id.btnShowBagReg,false);

        // Fills the group code field with a newly generated code and saves it.
        Util.onClick(activity, R.id.generateGroupCode, false, v -> {
            generateGroupCode();
        });

        // Hint buttons go to onHintClicked, which opens a popup or shows a hint text for each one.
        Util.onClick(activity, new int[]{R.id.onFlightNoHint, R.id.onCharterHint, R.id.onEtcHint, R.id.onDetailAddress, R.id.onGroupCodeHint}, false, v -> this.onHintClicked(v));
        // These ids are dispatched to onClick on this object, which syncs the fields, applies the
        // change, and may redraw.
        Util.onClick(activity, new int[]{R.id.groupImageView, R.id.groupImageViewExtends, R.id.btn_luggage_info,R.id.layoutBasePrice, R.id.changeCarType, R.id.btnShowCarseatDesc, R.id.middleBagMinus, R.id.middleBagPlus, R.id.bigBagMinus, R.id.bigBagPlus, R.id.carSeatPlus, R.id.carSeatMinus, R.id.onCarSeatDisableWhy}, false, this);
        // Publishes an information-insert event on the app event bus before running the same
        // validation and flight check path as next.
        Util.onClick(activity, R.id.confirm, false, view -> {
            InformationInsertEvent event = new InformationInsertEvent();
            AppRegistry.INSTANCE.getEventBus().publish(event);
            this.next(view);
        });
        // Checks the typed flight number on demand. Both onError and onNext release the one-click
        // lock so the button works again; onCheckFlightNo itself releases it only when the number
        // cannot be parsed.
        Util.onClick(activity, R.id.checkFlightNo, false, v -> {
            onCheckFlightNo(v, new Observer<GetFlightStatsResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    oneClickListener.releaseLock(v);

                }

                @Override
                public void onNext(GetFlightStatsResponse response) {
                    oneClickListener.releaseLock(v);
                    // Not-found, too-short and not-assigned statuses only show their message;
                    // every other status opens FlightInfoPopup with the flight details.
                    FLIGHT_STATUS_CODE statusCode = FLIGHT_STATUS_CODE.get(response.getStatusCode());
                    switch (statusCode) {
                        case NOT_SEARCHED_FLIGHT_NO:
                        case CHARACTER_COUNT_SHORTAGE:
                        case NON_ASSIGN:
                            activity.showMessage(statusCode.getStringId());
                            break;
                        default: {
                            // The flight time is read in GMT+9. A ride from the airport uses the
                            // flight's arrival time, and any other ride uses its departure time.
                            Calendar flightTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
                            flightTime.setTime(helperBO.isFromAirport() ? response.getArrivalTime() : response.getDepartureTime());
                            // The service code is cut at the first underscore, so "ABC_X" becomes
                            // "ABC". The flight counts as arriving at this airport when its
                            // arrival airport code contains that prefix.
                            String serviceCode = helperBO.getServiceCode().split("_")[0];
                            boolean isFlightFromAirport = response.getArrivalAirportFsCode().contains(serviceCode);

                            // The ride date is split into parts for the popup; MONTH is Calendar's
                            // zero-based month, so March is passed as 2.
                            Calendar date = helperBO.getDepartureYmd();
                            int year = date.get(Calendar.YEAR);
                            int month = date.get(Calendar.MONTH);
                            int day = date.get(Calendar.DAY_OF_MONTH);

                            String errorMsgCode = response.getErrorMsgCode();
                            // Only the first error parameter is forwarded, and null is forwarded
                            // when the server sent none.
                            String errorParam = response.getErrorParams().isEmpty() ? null : response.getErrorParams().get(0).getValue();

                            LogUtil.v(TAG, "year : " + year + ", month: " + month + ", day: " + day
                                    + ", timeSlot: " + helperBO.getTimeSlot()
                                    + ", flightNo" + helperBO.getFlightNo()
                                    + ", flightTIme: " + flightTime.getTime()
                                    + ", isFromAirport: " + helperBO.isFromAirport()
                                    + ", isFlightFromAirport: " + isFlightFromAirport);
                            // Passes the ride date, time slot, flight number and time, both
                            // direction flags, and the server's status and error details to the
                            // flight information popup.
                            Util.newActivity(activity, FlightInfoPopup.class).arg(new BundleBuilder()
                                    .put("year", year)
                                    .put("month", month)
                                    .put("day", day)
                                    .put("timeSlot", helperBO.getTimeSlot())
                                    .put("flightNo", helperBO.getFlightNo())
                                    .put("flightTime", flightTime.getTime())
                                    .put("isFromAirport", helperBO.isFromAirport())
                                    .put("ARG_FLIGHT_IS_FROM_AIRPORT", isFlightFromAirport)
                                    .put("ARG_SERVICE_CODE", helperBO.getServiceCode())
                                    .put("ARG_ERROR_MSG_COD", errorMsgCode)
                                    .put("ARG_ERROR_VALUE", errorParam)
                                    .put("ARG_STATUS_CODE", response.getStatusCode())
                            ).start();
                            break;
                        }
                    }


                }
            });
        });

        // When the activity stops, typed text is copied into the helper and saved so it survives
        // leaving the screen.
        activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onStop() {
                viewToData();
                autoSave();
                super.onStop();
            }
        });

        // Focusing the group code field clears it, so a new code is typed from an empty field.
        if (this.groupCode != null) {
            this.groupCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        groupCode.setText("");

                }
            });
            // The filters run in order: the custom filter drops any inserted chunk that is not
            // purely letters and digits, the length filter enforces the group-code limit, and
            // AllCaps turns letters to upper case.
            this.groupCode.setFilters(new InputFilter[] {
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // The pattern is matched against the whole inserted chunk, so typing
                            // "a1" is kept while pasting "a-1" drops all three characters, not
                            // only the dash.
                            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
                            Matcher m = pattern.matcher(source);

                            if (!m.matches()) {
                                return "";
                            }
                            return source;
                        }
                    },
                    //최대글자수
                    new InputFilter.LengthFilter(activity.getResources().getInteger(R.integer.ml_group_code)),
                    new InputFilter.AllCaps() //대문자 변경
            });
        }

        // The flight number field gets the same alphanumeric, length and upper-case filters, with
        // its own length limit.
        if (this.mFlightNo != null) {
            this.mFlightNo.setFilters(new InputFilter[] {
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // As for the group code, one invalid character rejects the whole
                            // inserted chunk.
                            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
                            Matcher m = pattern.matcher(source);

                            if (!m.matches()) {
                                return "";
                            }
                            return source;
                        }
                    },
                    //최대글자수
                    new InputFilter.LengthFilter(activity.getResources().getInteger(R.integer.ml_flight_no)),
                    new InputFilter.AllCaps() //대문자 변경
            });
        }

        // Shows the car-seat link as underlined blue text built from HTML markup.
        if (btnShowCarseatDesc != null) {
            btnShowCarseatDesc.setText(Html.fromHtml("<u>" + "<font color='#3190ff'>"+activity.getResources().getString(R.string.show_carseat)+"</font>" + "</u>"));
        }

        // Flips isDetailShow from false to true, so the detail container is shown when the screen
        // opens.
        toggle_detail();

        // When no master data is cached, a loading indicator is shown and the data is fetched;
        // setup continues only once the fetch completes.
        masterDO = MasterDO.getAbleNull();
        if (masterDO == null) {
            this.activity.showLoading();

            // The completion callback may not run on the UI thread, so hiding the loader and
            // reading the master data are posted with runOnUiThread.
            MasterUpdateHandler.execute(this.activity.getBuxiApi(), true, new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();
                            masterDO = MasterDO.getAbleNull();
                            initWithMasterDO();
                        }
                    });
                }
            });

        } else {
            initWithMasterDO();
        }

    }


    /**
     * For now this only logs the loaded master data; it would throw if the data were still null
     * after the fetch.
     */
    private void initWithMasterDO() {
        LogUtil.v(TAG, this.masterDO.toString());

    }


    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Stores the helper and copies its state into every present view, then rebuilds the price
     * section. It reads masterDO and, when the estimate view exists, needs pricePolicy and
     * checkCostResponse already set. With autoSave on, it also keeps the saved car-seat count
     * consistent with whether car-seat pricing exists.
     */
    public void updateView(ReservationHelperBO helperBO) {
        this.helperBO = helperBO;

        // The flight field is shown only when the service code contains "AIR" in any letter case;
        // a null or empty service code hides it.
        if (flightNoBody != null) {
            if (TextUtils.isEmpty(helperBO.getServiceCode()))
                flightNoBody.setVisibility(View.GONE);
            else
                flightNoBody.setVisibility(helperBO.getServiceCode().toUpperCase().contains("AIR") ? View.VISIBLE : View.GONE);
        }

        // For a forced group ride that is not yet a group and falls outside auto-sharing time, at
        // least three passengers are needed. A message names the reservation and
        // vehicle-assignment deadlines, then adults are added: a total of one passenger gains two
        // adults and becomes three.
        if (!this.helperBO.getIsGroup() && this.forceGroup) {
            if (!DateTimeHelperBO.isAutoSharingTime(this.helperBO.getDepartureYmd())) {
                if (helperBO.getTotalCnt() < 3) {
                    MasterDO.Deadline deadline = MasterDO.get().getDeadline();
                    this.activity.showMessage(this.activity.getString(R.string.toast_3_person,
                            TextUtil.formatHour(this.activity, deadline.getReservation()),
                            TextUtil.formatHour(this.activity, deadline.getAssignVehicle())));
                }


                while (helperBO.getTotalCnt() < 3) {
                    helperBO.increaseAdult();
                }
            }
        }

        // The return-price view is always hidden here, although its text is still filled with the
        // popup notice.
        if (this.priceReturn != null) {
            this.priceReturn.setVisibility(View.GONE);
        }
        if (this.priceReturnText != null) {
            String text = this.activity.getString(R.string.price_popup_noti);
            this.priceReturnText.setText(text);
        }

        // For a group ride with a chosen car type, the car name is shown and the group image is
        // made visible; otherwise the image is hidden.
        if (groupImageView != null) {
            if (helperBO.getIsGroup() && helperBO.getCarType() != null) {
                if (carType != null && groupImageView != null) {
                    // Every vehicle model whose type equals the chosen car type sets the name
                    // text, so if several match, the last one wins. If reading the localized name
                    // throws, the plain vehicle name is used when it exists.
                    for (MasterDO.VehicleModel vehicle : masterDO.getVehicleModelList()) {
                        if (vehicle.getType() == helperBO.getCarType())
                            try {
                                // The API language code chooses the localized name; any code other
                                // than the four listed falls back to English.
                                String language = LocalizationUtil.getLanguageForApi();
                                switch (language) {
                                    case "ko":
                                        carType.setText(vehicle.getVehicleName().getKo());
                                        break;
                                    case "ja":
                                        carType.setText(vehicle.getVehicleName().getJa());
                                        break;
                                    case "zh-rtw":
                                        carType.setText(vehicle.getVehicleName().getZhRtw());
                                        break;
                                    case "zh-rcn":
                                        carType.setText(vehicle.getVehicleName().getZhRcn());
                                        break;
                                    default:
                                        carType.setText(vehicle.getVehicleName().getEn());
                                        break;
                                }
                            } catch (Exception e) {
                                if (vehicle.getName() != null)
                                    carType.setText(vehicle.getName());
                            }
                    }
                    groupImageView.setVisibility(View.VISIBLE);
                }
            } else {
                groupImageView.setVisibility(View.GONE);
            }
        }

        if (detailAddress != null) {
            detailAddress.setText(this.helperBO.getDetailAddress());
        }

        if (this.middleBagCount != null) {
            this.middleBagCount.setText(String.valueOf(this.helperBO.getMiddleBagCnt()));
        }
        if (this.bigBagCount != null) {
            this.bigBagCount.setText(String.valueOf(this.helperBO.getBigBagCnt()));
        }
        if (this.carSeatCount != null) {
            this.carSeatCount.setText(String.valueOf(this.helperBO.getCarSeatCnt()));
        }
        if (mFlightNo != null) {
            // Filled like the fields around it, or viewToData takes the empty field for "NONE" and
            // a change drops the ride's flight. "NONE" is what an empty field stores.
            mFlightNo.setText("NONE".equals(this.helperBO.getFlightNo()) ? "" : this.helperBO.getFlightNo());
        }
        if (etc != null) {
            etc.setText(this.helperBO.getEtc());
        }
        if (groupCode != null) {
            groupCode.setText(this.helperBO.getGroupCode());
        }

        // The small-carrier row is shown only for sharing rides and hidden for group rides.
        if (this.helperBO.getIsGroup()) {
            if (layout_small_carrier != null) {
                layout_small_carrier.setVisibility(View.GONE);
            }
        } else {
            if (layout_small_carrier != null) {
                layout_small_carrier.setVisibility(View.VISIBLE);
            }
        }
        // Free small carriers equal the seated passengers. From price master version 1.1.2 on,
        // toddlers beyond the adult-plus-child count also count: 1 adult and 3 toddlers give 1 +
        // (3 − 1) = 3, and 2 adults with 1 toddler give 2. Older versions count adults and
        // children only.
        if(layout_small_carrier != null) {
            int personCount = 0;
            if(VersionUtil.compare(masterDO.getPriceMasterVersion()).eq("1.1.2") || VersionUtil.compare(masterDO.getPriceMasterVersion()).with("1.1.2") > 0) {
                personCount = (helperBO.getAdultCnt() + helperBO.getChildCnt()) + (helperBO.getToddlerCnt() - (helperBO.getAdultCnt() + helperBO.getChildCnt()) > 0 ? helperBO.getToddlerCnt() - (helperBO.getAdultCnt() + helperBO.getChildCnt()) : 0);
            } else {
                personCount = helperBO.getAdultCnt() + helperBO.getChildCnt();
            }
            // The count text view is used without its own null check; it is expected to be present
            // whenever the small-carrier layout is.
            txt_small_carrier_count.setText(activity.getString(R.string.free_count, String.valueOf(personCount)));
        }

        if (layout_small_carrier != null) {
            // Builds three dotted bullet lines describing small carriers, separated by newlines.
            txt_small_carrier_desc.setText(new SpannableStringBuilder()
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.small_carrier_desc_01)))
                    .append("\n")
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.small_carrier_desc_02)))
                    .append("\n")
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.small_carrier_desc_03)))
            );
        }

        // Shows the current luggage total against the helper's maximum in the count-per-max
        // string.
        if (txt_add_bag_count != null) {
            txt_add_bag_count.setText(activity.getString(R.string.count_per_maxcount, String.valueOf(helperBO.getTotalLuggageCount()), String.valueOf(helperBO.getTotalMaxBagCnt())));
        }

        // Draws the baggage-rules link and opens the rules screen with the group flag, sliding it
        // in from the bottom while the current screen holds.
        if (btnShowBagReg != null) {
            btnShowBagReg.setText(Html.fromHtml("<u>" + "<font color='#3190ff'>" + activity.getResources().getString(R.string.show_baggage_regulation) + "</font>" + "</u>"));
            Util.onClick(activity, R.id.btnShowBagReg, (view) -> {
                Util.newActivity(activity, BaggageRegulationActivity.class).arg(new BundleBuilder()
                        .put("ARG_IS_GROUP", this.helperBO.getIsGroup())
                ).start();
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
            });
        }

        if (txt_middle_baggage_desc != null) {
            txt_middle_baggage_desc.setText(new SpannableStringBuilder()
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.middleBag_desc)))
            );
        }

        if (txt_big_baggage_desc != null) {
            txt_big_baggage_desc.setText(new SpannableStringBuilder()
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.bigBag_desc_01)))
                    .append("\n")
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.bigBag_desc_02)))
                    .append("\n")
                    .append(TextUtil.makeLeftDotSpannable(activity.getResources().getString(R.string.bigBag_desc_03)))
            );
        }

        // The price section runs only on layouts that have the estimated price view, and then
        // pricePolicy is mandatory.
        if (estimated_price != null) {

            if (this.pricePolicy == null)
                throw new RuntimeException("pricePolicy must not be null.");

            // Same passenger count rule as for the free small carriers above.
            int personCount = 0;
            if(VersionUtil.compare(masterDO.getPriceMasterVersion()).eq("1.1.2") || VersionUtil.compare(masterDO.getPriceMasterVersion()).with("1.1.2") > 0) {
                personCount = (helperBO.getAdultCnt() + helperBO.getChildCnt()) + (helperBO.getToddlerCnt() - (helperBO.getAdultCnt() + helperBO.getChildCnt()) > 0 ? helperBO.getToddlerCnt() - (helperBO.getAdultCnt() + helperBO.getChildCnt()) : 0);
            } else {
                personCount = helperBO.getAdultCnt() + helperBO.getChildCnt();
            }

            int middleBagCnt = helperBO.getMiddleBagCnt();
            int bigBagCnt = helperBO.getBigBagCnt();

            PriceCalculator.Result basePrice;
            PriceCalculator.Result bagPrice;

            // A group ride uses the charter price for the chosen car type and time slot, or the
            // default charter price, and passes zero persons and zero bags for luggage. A sharing
            // ride uses the sharing price and charges luggage by persons against bag units.
            if (this.helperBO.getIsGroup()) {
                if (this.helperBO.getCarType() != null) {
                    basePrice = this.pricePolicy.getCharterPriceFromType(this.helperBO.getCarType(),this.helperBO.getTimeSlot());
                } else {
                    basePrice = this.pricePolicy.getCharterPrice();
                }
                bagPrice = this.pricePolicy.getLuggagePrice(0, 0);
            } else {
                // For example, 1 middle and 2 big bags give 1 + 2 × 2 = 5 units, priced against
                // the person count.
                basePrice = this.pricePolicy.getSharingPrice();
                // a big bag counts as two
                bagPrice = this.pricePolicy.getLuggagePrice(personCount, middleBagCnt + bigBagCnt * 2);
            }
            pricePolicy.getCarSeatPrice(pricePolicy.getCarSeat() == null ? 0 : helperBO.getCarSeatCnt());

            NumberFormat format;

            // Won prices use Korean locale grouping, so 12000 shows as "12,000". Every other
            // currency gets grouping and exactly two decimals, so 1234.5 shows as "1,234.50".
            if (this.pricePolicy.getCurrency() == AbstractCardVCO.CURRENCY_CODE.WON.getValue())
                format = NumberFormat.getInstance(new Locale("ko"));
            else
                format = new DecimalFormat("###,###,##0.00");

            basePrice.getPrice();

            // The estimated price and discounts come from the server cost response, not from the
            // calculator results above. Old rows are removed first so repeated updateView calls
            // don't stack duplicates.
            if (discountContainer != null) {

                discountContainer.removeAllViews();

                List<PriceType.Discount> discounts;
                ReservationType reservationType = helperBO.getReservationType(this.activity);

                // A group ride takes the first charter entry whose model type equals the
                // reservation's charter model type, and uses its price and discounts.
                if (helperBO.getReservationType(this.activity).isIsGroup()) {
                    discounts = null;
                    for (PreBookingCostType.Charter it : checkCostResponse.getCost().getPreBooking().getCharter()) {
                        if (it.getModelType() == reservationType.getCharterModelType()) {
                            discounts = it.getPrice().getDiscount();
                            this.estimated_price.setText(format.format(it.getPrice().getValue()));
                            break;
                        }
                    }
                } else {
                    // A sharing ride starts from the sharing price; when a wait price exists, its
                    // value and discounts replace it.
                    discounts = checkCostResponse.getCost().getPreBooking().getSharing().getSharingPrice().getDiscount();
                    this.estimated_price.setText(format.format(checkCostResponse.getCost().getPreBooking().getSharing().getSharingPrice().getValue()));

                    if (checkCostResponse.getCost().getPreBooking().getSharing().getWaitPrice() != null) {
                        discounts = checkCostResponse.getCost().getPreBooking().getSharing().getWaitPrice().getDiscount();
                        this.estimated_price.setText(format.format(checkCostResponse.getCost().getPreBooking().getSharing().getWaitPrice().getValue()));
                    }

                }

                // When no charter entry matched, the method returns here, so the luggage row and
                // the car-seat save at the end are skipped on that call.
                if (discounts == null) return;

                // One row is inflated per discount. Positive amounts get a "+" and red text, and
                // zero or negative amounts are shown in blue; each amount is converted through
                // currencyStrategy first.
                for (PriceType.Discount discount : discounts) {
                    View rowView = LayoutInflater.from(activity).inflate(R.layout.row_sub_cost, discountContainer, false);
                    TextView txt_discount_name = rowView.findViewById(R.id.key);
                    TextView txt_price = rowView.findViewById(R.id.value);
                    TextView txt_currency = rowView.findViewById(R.id.currency);

                    discountContainer.addView(rowView);

                    txt_discount_name.setText(getDiscountName(discount));

                    // The calculator's currency code picks KRW for won and USD for anything else,
                    // both for conversion and for the currency label.
                    Currency currency;
                    if (this.pricePolicy.getCurrency() == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                        currency = Currency.KRW;
                    } else {
                        currency = Currency.USD;
                    }
                    txt_price.setText((discount.getValue() > 0 ? "+" : "")+String.valueOf(TextUtil.formatCost(currencyStrategy.getChangedValue(currency ,discount.getValue()), currencyStrategy.getCurrency())));
                    txt_price.setTextColor(discount.getValue() > 0 ? activity.getResources().getColor(R.color.md_red_700) : Color.BLUE);
                    txt_currency.setText(TextUtil.getCurrencyUtil(activity, currency));
                }
            }

            // The luggage surcharge row is added only when the bag price is non-zero, and it is
            // shown in red with a leading "+".
            if (additionalPayContainer != null) {
                additionalPayContainer.removeAllViews();
                if(bagPrice.getPrice() != 0) {
                    View rowView = LayoutInflater.from(activity).inflate(R.layout.row_sub_cost, additionalPayContainer, false);
                    TextView txt_discount_name = rowView.findViewById(R.id.key);
                    TextView txt_price = rowView.findViewById(R.id.value);
                    TextView txt_currency = rowView.findViewById(R.id.currency);

                    additionalPayContainer.addView(rowView);
                    txt_discount_name.setText(R.string.luggage_01);

                    Currency currency;
                    if (this.pricePolicy.getCurrency() == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                        currency = Currency.KRW;
                    } else {
                        currency = Currency.USD;
                    }
                    txt_price.setText("+"+ format.format(currencyStrategy.getChangedValue(Currency.KRW,bagPrice.getPrice())));
                    txt_price.setTextColor(activity.getResources().getColor(R.color.md_red_700));
                    txt_currency.setText(TextUtil.getCurrencyUtil(activity, currency));
                }
            }

        }

        // With car-seat pricing, the count is set through the helper and saved only if that
        // changed it. Without car-seat pricing, a non-zero count is reset to 0 and saved.
        if (autoSave) {
            if (pricePolicy != null && pricePolicy.getCarSeat() != null) {
                int prevCarSeatCnt = helperBO.getCarSeatCnt();
                helperBO.setCarSeatCnt(helperBO.getCarSeatCnt());
                if (prevCarSeatCnt != helperBO.getCarSeatCnt()) {
                    helperBO.save();
                }
            } else {
                if (helperBO.getCarSeatCnt() != 0) {
                    helperBO.setCarSeatCnt(0);
                    helperBO.save();
                }
            }
        }
    }

    /**
     * The API language is lower-cased and trimmed before matching, so "ZH-RTW " selects the Taiwan
     * name; any unlisted language gets the English name.
     */
    private String getDiscountName(PriceType.Discount discount) {
        String language = LocalizationUtil.getLanguageForApi();
        switch (language.toLowerCase().trim()) {
            case "ko":
                return discount.getNameKo();
            case "ja":
                return discount.getNameJa();
            case "zh-rcn":
                return discount.getNameZhRcn();
            case "zh-rtw":
                return discount.getNameZhRtw();
            default:
                return discount.getNameEn();
        }
    }

    /**
     * Must be set before updateView when the estimate view exists; it is also passed on to the
     * car-selection popup.
     */
    public void setPricePolicy(PriceCalculator pricePolicy) {
        this.pricePolicy = pricePolicy;
    }

    /**
     * Must be set before updateView when the discount container exists, because the shown price
     * and discounts are read from it.
     */
    public void setCheckCostResponse(CheckCostResponse checkCostResponse) {
        this.checkCostResponse = checkCostResponse;
    }

    /**
     * Copies the editable text fields into the helper and does nothing before the first
     * updateView. A layout without a flight field stores "NONE"; one with a flight field stores
     * its text as typed.
     */
    public void viewToData() {
        if (helperBO == null) return;

        if (mFlightNo != null) {
            this.helperBO.setFlightNo(mFlightNo.getText().toString());
        }

        if (mFlightNo == null) {
            this.helperBO.setFlightNo("NONE");
        }

        if (this.etc != null) {
            this.helperBO.setEtc(etc.getText().toString());
        }
        if (this.detailAddress != null) {
            this.helperBO.setDetailAddress(this.detailAddress.getText().toString());
        }

        if(this.groupCode != null)
            this.helperBO.setGroupCode(this.groupCode.getText().toString());
    }

    /**
     * Shows or hides the detail container to match isDetailShow, and does nothing on layouts
     * without one.
     */
    private void updateDetailView() {
        if (isDetailShow) {
            if (detail_container != null) {
                detail_container.setVisibility(View.VISIBLE);
            }
        } else {
            if (detail_container != null) {
                detail_container.setVisibility(View.GONE);
            }
        }
    }

    public void toggle_detail() {
        isDetailShow = !isDetailShow;
        updateDetailView();
    }

    /**
     * Clears focus and hides the keyboard, and syncs the other fields so the save that follows
     * keeps them. It then stores a newly generated code, saves, and shows the code in the field.
     */
    public void generateGroupCode(){
        container.requestFocus();
        KeyboardUtil.hideKeyboard(activity, container);
        viewToData();
        String code = helperBO.generateGroupCode();
        helperBO.setGroupCode(code);
        autoSave();
        if(groupCode != null)
            groupCode.setText(helperBO.getGroupCode());
    }

    /**
     * Each hint id opens its own info popup or shows its hint text; any id not listed is ignored.
     */
    public void onHintClicked(View v) {
        switch (v.getId()) {
            case R.id.onCharterHint:
                Util.newActivity(activity, RentalInfoPopupActivity.class).start();
                break;

            case R.id.onFlightNoHint:
                activity.showHint(R.string.onFlightNoHint);
                break;

            case R.id.onEtcHint:
                activity.showHint(R.string.onAdditionalInfoHint);
                break;

            case R.id.onDetailAddress:
                activity.showHint(R.string.onDetailAddress_01);
                break;
            case R.id.onGroupCodeHint:
                Util.newActivity(activity, GroupCodeInfoPopup.class).start();
        }
    }

    /**
     * Focus is pulled off the edit fields and their text is synced first, so any save made by the
     * handler includes what was typed.
     */
    @Override
    public void onClick(View v) {
        container.requestFocus();
        viewToData();
        LogUtil.v(TAG, "onClick");
        switch (v.getId()) {

            // The increase returns false when the luggage limit is reached. The shown message then
            // depends on whether the ride is a group or sharing ride, and the helper is saved
            // either way.
            case R.id.middleBagPlus: {
                boolean success = helperBO.increaseMiddleBag();
                if (!success) {
                    if(helperBO.getIsGroup())
                        activity.showMessage(R.string.rental_over_luggage_count_desc);
                    else
                        activity.showMessage(R.string.sharing_over_luggage_count_desc);
                }
                autoSave();
                break;
            }

            case R.id.middleBagMinus: {
                helperBO.decreaseMiddleBag();
                autoSave();
                break;
            }

            case R.id.bigBagPlus: {
                boolean success = helperBO.increaseBigBag();
                if (!success) {
                    if(helperBO.getIsGroup())
                        activity.showMessage(R.string.rental_over_luggage_count_desc);
                    else
                        activity.showMessage(R.string.sharing_over_luggage_count_desc);
                }
                autoSave();
                break;
            }

            case R.id.bigBagMinus: {
                helperBO.decreaseBigBag();
                autoSave();
                break;
            }

            // Car seats are capped at two and at the total passenger count including toddlers.
            // With 1 passenger and 1 seat, a second press passes the first check but fails the
            // second, and nothing changes or shows.
            case R.id.carSeatPlus: {
                if (!(helperBO.getCarSeatCnt() < 2)) {
                    activity.showMessage(R.string.carseat_over_desc);
                    break;
                }

                if ((helperBO.getCarSeatCnt()  < helperBO.getAdultCnt()+helperBO.getChildCnt()+helperBO.getToddlerCnt())) {
                    helperBO.increaseCarSeat();
                    autoSave();
                }
                break;
            }

            case R.id.carSeatMinus: {
                helperBO.decreaseCarSeat();
                autoSave();
                break;
            }
            case R.id.btn_luggage_info: {
                if (helperBO.getIsGroup())
                    activity.showMessage(R.string.rental_max_luggage_count_desc);
                else
                    activity.showMessage(R.string.sharing_max_luggage_count_desc);
                break;
            }

            case R.id.onCarSeatDisableWhy: {
                Util.newActivity(activity, SimplePopup.class).arg(new BundleBuilder()
                        .put("title", activity.getString(R.string.carSeatInfo))
                        .put("content", activity.getString(R.string.contentCarSeatDisabled))
                        .put("contentColor", activity.getResources().getColor(R.color.md_red_500))
                ).start();
                break;
            }

            // Tapping the group image on a sharing ride opens car selection and returns, because
            // the result listener handles the save. On a group ride that is not forced, it returns
            // to sharing and clears the car type; on a forced one, it reopens selection.
            case R.id.groupImageViewExtends:
            case R.id.groupImageView: {
                if (groupImageView != null) {
                    if (!helperBO.getIsGroup()) {
                        selectCarInfo(true);
                        return;
                    } else {
                        if (!forceGroup) {
                            helperBO.setCarType(null);
                            helperBO.setIsGroup(false);
                        } else {
                            selectCarInfo(true);
                        }
                    }
                }
                autoSave();
                break;
            }
            case R.id.layoutBasePrice: {
                Util.newActivity(activity, SimplePopup.class)
                        .arg(new BundleBuilder()
                                .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                .put("content", activity.getString(R.string.estimate_cost_desc))
                        ).start();
                break;
            }

            // Returns early to skip the redraw; the car-selection result listener saves and
            // redraws once a car is picked.
            case R.id.changeCarType: {
                selectCarInfo(true);
                return;
            }

            case R.id.btnShowCarseatDesc: {
                Intent intent = new Intent(activity, CarSeatPopupActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
                break;

            }


        }

        // Redraws from the helper after every handled click that did not return early above.
        if (autoUpdate) {
            updateView(helperBO);
        }
    }

    /**
     * The listener is registered before the popup starts and removes itself on the first result
     * with this request code, including a cancel. A missing car_type extra reads as -10000 and is
     * ignored. A valid pick makes the ride a group ride with that car type, then saves and redraws
     * when autoSave is on.
     */
    private void selectCarInfo(boolean enableFinish) {
        activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                if (requestCode == REQ_CAR_SELECT) {
                    activity.unregisterListener(this);
                    if (resultCode != Activity.RESULT_OK) return;

                    int carType = data.getIntExtra("car_type", -10000);
                    if (carType == -10000) return;

                    helperBO.setIsGroup(true);
                    helperBO.setCarType(carType);
                    autoSave();
                    if (autoSave) {
                        updateView(helperBO);
                    }
                }
            }
        });
        Util.newActivity(activity, CharterCarSelectPopup.class).arg(new BundleBuilder()
                .put("ARG_PRICE_CALCULATOR", pricePolicy)
                .put("ARG_TIME_SLOT", helperBO.getTimeSlot())
                .put("ARG_ENABLE_FINISH_ACTIVITY", enableFinish)
        ).startForResult(REQ_CAR_SELECT);
    }

    /**
     * Saves the helper only when autoSave is on and a helper has been set.
     */
    private void autoSave() {
        if (helperBO == null) return;

        if (autoSave) {
            helperBO.save();
        }
    }

    /**
     * Saves first, then opens the insurance popup with the standby flag, standby types, and the
     * time slot passed as its return text.
     */
    private void sendInsuranceCheckPopup() {
        autoSave();
        Util.newActivity(activity, InsuranceCheckPopup.class).arg(new BundleBuilder()
                .put("ARG_IS_STANDBY", isStandBy)
                .put("ARG_RETURN_TEXT",helperBO.getTimeSlot())
                .put("STANDBY_TYPE", standbyType)
                .put("CONFIRM_RESERVATION_TYPE", confirmReservationType)
        ).start();
    }
    /**
     * Syncs and validates the fields and shows the first error message if there is one. An empty
     * flight field, or "NONE" in any letter case, clears the flight status and departure time and
     * goes straight to the insurance popup. Any other flight number is checked with the server
     * first. This path uses the flight field without a null check.
     */
    public void next(View v) {
        viewToData();
        String msg = helperBO.getErrorMessage(activity);

        if (msg != null) {
            activity.showMessage(msg);
            return;
        }

        if ((!TextUtils.isEmpty(mFlightNo.getText().toString()))
                && (mFlightNo.getText().toString().toUpperCase().equals("NONE"))) {
            oneClickListener.releaseLock(v);
            helperBO.setFlightStatusCode(0);
            helperBO.setFlightNoDepartureTime(null);
            sendInsuranceCheckPopup();

        } else if(mFlightNo.getText().toString().equals("")){
            oneClickListener.releaseLock(v);
            helperBO.setFlightStatusCode(0);
            helperBO.setFlightNoDepartureTime(null);
            sendInsuranceCheckPopup();
        } else {
            onCheckFlightNo(v, new Observer<GetFlightStatsResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    oneClickListener.releaseLock(v);
                }

                @Override
                public void onNext(GetFlightStatsResponse response) {
                    oneClickListener.releaseLock(v);
                    FLIGHT_STATUS_CODE statusCode = FLIGHT_STATUS_CODE.get(response.getStatusCode());
                    helperBO.setFlightStatusCode(response.getStatusCode());
                    helperBO.setFlightNoDepartureTime(response.getDepartureTime());

                    // The ride proceeds for statuses without a message id (unassigned, OK, late
                    // departure, day mismatch, early departure) and also for not-found and
                    // unassigned. Any other status blocks the ride with a server-driven message.
                    if (statusCode.getStringId() == 0 || statusCode == FLIGHT_STATUS_CODE.NOT_SEARCHED_FLIGHT_NO || statusCode == FLIGHT_STATUS_CODE.NON_ASSIGN) {
                        sendInsuranceCheckPopup();
                    } else {
                        String msg;
                        // The message comes from the resource named by the server's error code,
                        // with the first error parameter resolved to a string and formatted in
                        // when it is non-empty.
                        if (!response.getErrorParams().isEmpty() && !TextUtils.isEmpty(response.getErrorParams().get(0).getValue())) {
                            msg = activity.getString(TextUtil.getStringID(activity, response.getErrorMsgCode()),
                                    TextUtil.getString(activity, response.getErrorParams().get(0).getValue()));
                        } else
                            msg = activity.getString(TextUtil.getStringID(activity, response.getErrorMsgCode()));
                        activity.showMessage(msg);
                    }


                }


            });
        }
    }

    /**
     * Rejects "NONE" at once. Otherwise, through the one-click guard, it stores and saves the
     * typed number, then splits it into carrier and flight number. If either part is missing it
     * shows a toast and unlocks; if not, it requests flight stats for the ride date, service code,
     * direction and time slot. The observer passed in must release the lock.
     */
    public void onCheckFlightNo(View view, Observer<GetFlightStatsResponse> after) {
        if (mFlightNo != null
                && mFlightNo.getText().toString().toUpperCase().equals("NONE")) {
            activity.showMessage(R.string.toast_cannot_find_flight);
            return;
        }
        this.oneClickListener.onClick(view, new Runnable() {
            public void run() {
                helperBO.setFlightNo(mFlightNo.getText().toString());
                autoSave();
                String flightNumber = helperBO.getFlightNumber();
                String carrierFsCode = helperBO.getCarrierFsCode();
                if (flightNumber == null || carrierFsCode == null) {
                    activity.showMessage(R.string.toast_invalid_flight);
                    oneClickListener.releaseLock(view);
                } else {
                    GetFlightStatsRequest request = new GetFlightStatsRequest();
                    request.setCarrierFsCode(carrierFsCode);
                    request.setDepartureYmd(helperBO.getDepartureYmd().getTime());
                    request.setFlightNumber(flightNumber);
                    request.setServiceCode(helperBO.getServiceCode());
                    // The flight is treated as departing when the ride is not a pick-up from the
                    // airport.
                    request.setIsDepartingFlight(!helperBO.isFromAirport());
                    request.setTimeSlot(helperBO.getTimeSlot());
                    activity.toForeground(activity.getBuxiApi().getFlightStats(request))
                            .subscribe(after);
                }
            }
        });
    }

    public void setAutoSave(boolean save) {
        this.autoSave = save;
    }

    /**
     * Turns on group forcing whatever the argument is; the argument only decides whether the
     * car-selection popup opens right away, with its finish-activity option off.
     */
    public void setForceGroup(boolean popup) {
        this.forceGroup = true;
        if (popup) {
            selectCarInfo(false);
        }
    }

    public void setIsStandBy(boolean isStandBy) {
        this.isStandBy = isStandBy;
    }

    public void setStandbyType(UseConfirmStandbyCheckPopup.TYPE standbyType) {
        this.standbyType = standbyType;
    }

    public void setConfirmReservationType(UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE confirmReservationType) {
        this.confirmReservationType = confirmReservationType;
    }

    public boolean getForceGroup() {
        return forceGroup;
    }

    public ReservationHelperBO getHelperBO() {
        return helperBO;
    }


    /**
     * Server flight-check status numbers from 0 to 12, each paired with a message string id; an id
     * of 0 means the status carries no message, and next lets those statuses through.
     */
    public enum FLIGHT_STATUS_CODE {
        NON_ASSIGN(0,0),
        OK(1,0),
        NOT_SEARCHED_FLIGHT_NO(2,R.string.toast_cannot_find_flight),
        ARRIVE_TIME_DISCREPANCY(3,R.string.flight_check_01),
        ARRIVE_30M_INNER_TIME_DISCREPANCY(4,R.string.flight_check_05),
        DEPART_TIME_DISCREPANCY(5,R.string.flight_check_02),
        DEPART_OVER_TIME_DISCREPANCY(6,0),
        FLIGHT_WAY_MISMATCH(7,R.string.flight_check_03),
        DAY_MISMATCH(8,0),
        AIRPORT_MISMATCH(9,R.string.flight_check_04),
        CHARACTER_COUNT_SHORTAGE(10,R.string.toast_cannot_find_flight),
        DEPART_INNER_TIME_DISCREPANCY(11,0),
        DEPART_INNER_ONE_HOUR_TIME_DISCREPANCY(12,R.string.flight_check_06);

        private int value;
        private int stringId;

        FLIGHT_STATUS_CODE(int value, int stringId) {
            this.value = value;
            this.stringId = stringId;
        }

        public int getValue() {
            return value;
        }

        public int getStringId() {
            return stringId;
        }

        /**
         * Maps a server number to its constant by matching each value from 0 to 12; any other
         * number returns null.
         */
        public static FLIGHT_STATUS_CODE get(int value) {
            switch (value) {
                case 0:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.NON_ASSIGN;
                case 1:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.OK;
                case 2:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.NOT_SEARCHED_FLIGHT_NO;
                case 3:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.ARRIVE_TIME_DISCREPANCY;
                case 4:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.ARRIVE_30M_INNER_TIME_DISCREPANCY;
                case 5:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.DEPART_TIME_DISCREPANCY;
                case 6:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.DEPART_OVER_TIME_DISCREPANCY;
                case 7:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.FLIGHT_WAY_MISMATCH;
                case 8:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.DAY_MISMATCH;
                case 9:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.AIRPORT_MISMATCH;
                case 10:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.CHARACTER_COUNT_SHORTAGE;
                case 11:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.DEPART_INNER_TIME_DISCREPANCY;
                case 12:
                    return AdditionalInfoVCO.FLIGHT_STATUS_CODE.DEPART_INNER_ONE_HOUR_TIME_DISCREPANCY;
            }
            return null;
        }
    }


}
