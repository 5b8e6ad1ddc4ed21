/*
 * Drives the map-based trip entry screen. It keeps an ordered list of waypoint rows (departure
 * first, destination last, up to two via stops between) and follows the map camera to fill the
 * focused row by reverse geocoding. The main button walks a state machine from choosing points to
 * confirming the path, entering date and passengers, and pricing the trip. getPriceMaster and
 * checkCost store serviceCode, pricePolicy and lastCheckCostResponse, which the time picker, price
 * labels and reservation popups read later. A bindViews overload must run first, since it sets
 * activity and mapApi and calls bindInit to build the rows, receiver and address finder;
 * backKeyState and updateViews step back and replay the matching layout.
 */
package com.cydavia.buxi.user.common.controller;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.AsyncRun;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.PreBookingCostType;
import com.cydavia.buxi.core.model.PricePolicyType;
import com.cydavia.buxi.core.model.RentInfoType;
import com.cydavia.buxi.core.model.RouteModel;
import com.cydavia.buxi.core.protocol.CheckCostRequest;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.core.protocol.GetPriceMasterRequest;
import com.cydavia.buxi.core.protocol.GetPriceMasterResponse;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.core.protocol.SendVerifyEmailRequest;
import com.cydavia.buxi.core.protocol.SendVerifyEmailResponse;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.location.AddressFinder;
import com.cydavia.buxi.user.common.location.AddressFinderFactory;
import com.cydavia.buxi.user.common.location.LocationReceiver;
import com.cydavia.buxi.user.common.location.LocationReceiverFactory;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.BaseFragment;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.DisplayUtil;
import com.cydavia.buxi.user.common.util.DistanceUtil;
import com.cydavia.buxi.user.common.util.EnsureUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.domain.BusinessCode;
import com.cydavia.buxi.user.domain.marketing.BookTypeCompleteEvent;
import com.cydavia.buxi.user.domain.marketing.JourneySearchEvent;
import com.cydavia.buxi.user.domain.marketing.UserInfoInsertEvent;
import com.cydavia.buxi.user.people.PeopleActivity;
import com.cydavia.buxi.user.people.popup.RentalInfoPopupActivity;
import com.cydavia.buxi.user.people.popup.SharingInfoPopupActivity;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.PriceCalculator;
import com.cydavia.buxi.user.reserve.ReservationPopupUtil;
import com.cydavia.buxi.user.reserve.ServiceSelectVCO;
import com.cydavia.buxi.user.reserve.ServiceZoneDrawer;
import com.cydavia.buxi.user.reserve.TimePickerPopupActivity;
import com.cydavia.buxi.user.reserve.ValidationPopup;
import com.cydavia.buxi.user.reserve.WebViewActivity;
import com.cydavia.buxi.user.ticket.MarkerIconName;
import com.cydavia.buxi.user.userinfo.ChangeEmailPopup;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscriber;

/**
 * One instance serves one booking screen. It is built with the change-reservation flag and with
 * the runnable that the activity-only bindViews runs on confirm. One bindViews overload must be
 * called before any other method, because it sets activity and mapApi and runs bindInit.
 */
public class AddressVCO {
    /**
     * Zoom used whenever the camera moves to a chosen address or to the user's position; bindInit
     * opens much wider, at level 7, when not changing a reservation.
     */
    private static final float ZOOM_LEVEL_ON_ADDRESS_FOUND = 16.0f;
    /**
     * Minimum spacing between automatic recentres on a location fix in mapLocationSetting: 1000 ×
     * 60 × 30 = 1,800,000 ms, or 30 minutes. Because lastTime starts at 0, the first fix after the
     * screen opens always passes the check.
     */
    private static final int AUTO_GO_TO_MY_LOCATION_TIME = 1000 * 60 * 30;
    /**
     * Limit on the whole waypoint list, departure and destination included, so at most two via
     * stops fit. The destination's add button stays visible only while the list size is below this
     * value, and swap reverses via stops only when the list is exactly this long.
     */
    private static final int MAX_PASS_STOP = 4;
    /**
     * Rebuilt by every bindInit; AddressUpdater uses it for reverse geocoding and unbind cancels
     * its pending lookups.
     */
    public AddressFinder addressFinder;
    BaseActivity activity;
    MapApi mapApi;
    /**
     * Steps of the main button flow. BIND_START is picking points, CONFIRM_PATH waits for the
     * route to be confirmed, SELECT_INFO shows the date and passenger pickers, CHECK_COST follows
     * an available checkCost reply, and RESERVATION is set by setReservationWaypoint. The int
     * values follow declaration order, 0 to 5.
     */
    public enum STATE
    {
        BIND_START(0),
        CONFIRM_PATH(1),
        SELECT_INFO(2),
        CHECK_COST(3),
        RESERVATION(4),
        CALL_NOW(5);
        STATE(int value)
        {
            this.value = value;
        }
        public int getValue() { return this.value; }
        public int value;
    }
    /**
     * Location source created by bindInit. goMyLocation and mapLocationSetting each install their
     * own listener on it, and both listeners stop the receiver after the first fix they handle.
     */
    LocationReceiver receiver;
    /**
     * state picks what the main button does; preState saves it when the time picker opens so an
     * ordinary slot choice can put it back.
     */
    private STATE state, preState;
    /**
     * Ordered rows: index 0 is always startWaypointVCO, the last entry is endWaypointVCO, and
     * addWayPoint inserts via stops just before the last. getWayPointList, setMapMarker, the via
     * marker numbering and swap all depend on this order.
     */
    public List<AddressWaypointVCO> addressWaypointVCOS;
    private AddressWaypointVCO startWaypointVCO; // 출발지.
    private AddressWaypointVCO endWaypointVCO;
    private OneClickListener oneClickListener;
    /**
     * Marker for the user's own position; each writer removes the old one first, so at most one is
     * on the map.
     */
    private MapMarker meMarker;
    ViewGroup layoutReserveSelect;
    private LinearLayout waypointContainer, waypointMiddleView;
    private ViewGroup waypointResultContainer;
    private ImageView centerMarker, goMyLocation;

    /**
     * Time of the last automatic recentre in milliseconds, compared against
     * AUTO_GO_TO_MY_LOCATION_TIME.
     */
    private long lastTime;

    private ViewGroup layoutSelectTop;
    private ViewGroup layoutSelectBottom;
    private TextView txtRentalPrice, txtSharingPrice, txtTime, txtUserInfo, txtReserveDate, txtRequiredTime;
    private CardView btnReserve;
    private ViewGroup btnReserveSharing;
    private View layoutSelectInfo;
    private boolean isFromAirport;
    /**
     * Chosen pickup day and time slot. It starts from DateTimeHelperBO's default and feeds the
     * time labels, the price master request, checkCost and the reservation popups.
     */
    private Calendar selectTime;
    /**
     * Computed by checkServiceCode from serviceCode and isFromAirport. The time picker and the
     * reservation popups read its value, so getPriceMaster or the time button must have set it
     * first.
     */
    private DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE disableTimeslotRangeType;
    private String serviceCode;
    /**
     * Passenger counts shown on the user-info label, passed to PeopleActivity and sent with
     * checkCost. They start at three adults and are replaced only when PeopleActivity returns
     * RESULT_OK.
     */
    private int totalCount = 3, adultCount = 3, childCount = 0, toddlerCount = 0, carSeatCount = 0;
    private ServiceSelectVCO serviceSelectVCO = new ServiceSelectVCO();

    private boolean isChangeReservation;
    private MasterDO master;
    private Runnable waypointExplainTextHideRunnable;
    private View goldWeddingInfo;
    private View header;
    private View now;

    /**
     * Holds the pending recentre posted by mapLocationSetting; AddressUpdater clears it once an
     * address is found, so a late location fix does not move the map away from the user's choice.
     */
    private AsyncRun initialGoToMyLocation = new AsyncRun();

    /**
     * Camera listener that fills the focused row from the map centre; mapLocationSetting installs
     * it on the map.
     */
    AddressUpdater addressUpdater = new AddressUpdater();
    /**
     * Height ratios between the two views swapped by an animation, measured just before
     * animateConfirmPath or animateCheckCost runs.
     */
    private float toTargetScale = 0f;
    private float toSourceScale = 0f;
    /**
     * Direction flags for the animations, taken from current visibility at start and read again in
     * onAnimationEnd to choose the final visibility.
     */
    private boolean reverseConfirmPath = false;
    private boolean reverseSelectInfo = false;
    private boolean reverseCheckCostTop = false;
    private boolean reverseCheckCostBottom = false;
    /**
     * Row that last held focus; isFocusPoint redraws its map marker when focus moves elsewhere,
     * and removeMapMarkers and a via removal reset it to null.
     */
    private AddressWaypointVCO prevWaypointVCO;
    public TextView reserve;
    public ViewGroup btnBack;
    public ViewGroup menu;
    private ViewGroup ticket;
    private RelativeLayout mapWrapper;
    private TextView mapName;
    private PriceCalculator priceCalculator;
    /**
     * Most recent checkCost reply, or null after clear. Prices, the charter check on the rental
     * button and both reservation popups read it.
     */
    private CheckCostResponse lastCheckCostResponse;
    private SetPathLayoutContainerSizeChangedListener listener;
    private DateTimeHelperBO dateTimeHelperBO;
    private PricePolicyType pricePolicy;
    /**
     * Map commands from goMyLocation and mapLocationSetting go through this queue, which bindInit
     * starts last.
     */
    private CommandQueue mapApiCommandQueue = new CommandQueue();
    private Runnable doReservation;
    /**
     * Waypoint container height measured when the path was confirmed; updateViews reports it back
     * to listener when returning to point selection.
     */
    private int latestLayoutContainerHeight = 0;


    /**
     * Lets the host resize around the waypoint panel: it receives the measured container height
     * after rows change, and 0 once the path is confirmed.
     */
    public interface SetPathLayoutContainerSizeChangedListener {
        void changed(int newHeight);
    }

    /**
     * Starts at BIND_START with preState equal to state; views and map are attached later by
     * bindViews.
     */
    public AddressVCO(boolean isChangeReservation, Runnable doReservation) {
        state = STATE.BIND_START;
        preState = state;
        this.isFromAirport = false;
        dateTimeHelperBO = new DateTimeHelperBO();
        this.isChangeReservation = isChangeReservation;
        this.doReservation = doReservation;
    }

    /**
     * Simpler binding used without a fragment: the reserve button confirms valid points into
     * CONFIRM_PATH, and a press in CONFIRM_PATH or RESERVATION hands off to doReservation. None of
     * the pickers, price views or back button are bound here.
     */
    public void bindViews(BaseActivity activity, MapApi mapApi) {
        this.mapApi = mapApi;
        this.activity = activity;
        waypointContainer = Util.findView(activity, R.id.waypointContainer);
        centerMarker = Util.findView(activity, R.id.centerMarker);
        goMyLocation = Util.findView(activity, R.id.goMyLocation);
        btnReserve = Util.findView(activity, R.id.btnReserve);
        reserve = Util.findView(activity, R.id.reserve);
        goldWeddingInfo = Util.findView(activity, R.id.waypointExplainText);
        header = Util.findView(activity, R.id.header);
        mapWrapper = Util.findView(activity, R.id.mapWrapper);
        this.state = STATE.BIND_START;

        Util.onClick(activity, new int[]{R.id.btnReserve}, v -> {
            if (v.getId() ==  R.id.btnReserve) {
                switch (state) {
                    case BIND_START: {
                        // isValid(true) shows a message for a focused empty row and moves focus to
                        // the first incomplete row, so an invalid press leaves the state at
                        // BIND_START.
                        if (isValid(true)) {
                            Runnable runnable = () -> {
                                state = STATE.CONFIRM_PATH;
                                reserve.setText(R.string.confirm);
                                Log.d("logplazzzzz","ffff");
                            };
                            runnable.run();
                        }
                    }
                    break;
                    case CONFIRM_PATH:
                    case RESERVATION:
                        doReservation.run();
                        break;
                }

            }
        });
        bindInit();
    }


    /**
     * Full binding for the fragment screen. It registers this object with the default EventBus on
     * each call, binds the map switcher, the location button, the main button state machine, the
     * date and passenger pickers and the two booking buttons, then runs bindInit.
     */
    public void bindViews(BaseActivity activity, BaseFragment fragment, MapApi mapApi) {
        EventBus.getDefault().register(this);
        this.mapApi = mapApi;
        this.activity = activity;
        now = Util.findView(fragment, R.id.now);

        serviceSelectVCO.bindViews(activity);

        menu = Util.findView(fragment, R.id.menu);
        btnBack = Util.findView(fragment, R.id.btnBack);
        btnBack.setOnClickListener(view -> backKeyState());

        ticket = Util.findView(fragment, R.id.btnTicketList);
        mapWrapper = Util.findView(activity, R.id.mapWrapper);

        centerMarker = Util.findView(fragment, R.id.centerMarker);
        goMyLocation = Util.findView(fragment, R.id.goMyLocation);
        header = Util.findView(fragment, R.id.header);

        waypointContainer = Util.findView(fragment, R.id.waypointContainer);
        goldWeddingInfo = Util.findView(fragment, R.id.waypointExplainText);

        ViewGroup changeMap = Util.findView(fragment, R.id.changeMap);
        mapName = Util.findView(fragment, R.id.mapName);
        btnReserve = Util.findView(fragment, R.id.btnReserve);
        reserve = Util.findView(fragment, R.id.reserve);
        // Outside release builds the map-provider switch is shown, labelled with the current map
        // name from the activity state.
        if (!BuildConfigUtil.isRelease()) {
            changeMap.setVisibility(View.VISIBLE);
            mapName.setText(MapState.getMapType(activity.getState()).getName());
            changeMap.setOnClickListener(
                    v -> activity.action.changeMap(activity)
            );
        }
        // EnsureUtil is asked for location access first; goMyLocation runs only on its success
        // callback, and a failure does nothing.
        goMyLocation.setOnClickListener(v ->
                EnsureUtil.ensureLocation(activity, new EnsureUtil.Listener() {
                    @Override
                    public void onSuccess() {
                        goMyLocation();
                    }

                    @Override
                    public void onFail() {
                    }
                })

        );

        // Preferences holding the notice flag and its Korean and English titles and messages, read
        // when the departure is one of the two terminal addresses.
        final SharedPreferences sp = App.getContext().getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        // btnClear resets the whole screen through clear. btnReserve advances the flow according
        // to state, wrapped in oneClickListener, whose lock is released at the end of the handler
        // or by the network callbacks.
        Util.onClick(activity, new int[] {R.id.btnReserve, R.id.btnClear}, v -> {
            switch (v.getId()) {
                case R.id.btnClear : {
                    // 지우기 클릭
                    clear();
                }
                break;
                case R.id.btnReserve : {
                    oneClickListener.onClick(() -> {
                        switch (state) {
                            case BIND_START: {
                                // Point selection keeps a 56 dip bottom padding on the map, the
                                // back button hidden and the ticket button shown.
                                mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
                                showBackButton(false);
                                showTicketButton(true);
                                // Counts rows with no location at all; any such row keeps the flow
                                // at BIND_START.
                                int count = 0;
                                for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
                                    if (addressWaypointVCO.getLocation() == null) count++;
                                }
                                if (count > 0) {
                                    state = STATE.BIND_START;
                                    // A focused row still without a point gets a message naming
                                    // its role by button type: SWAP for departure, ADD for
                                    // destination, anything else for a via stop. Otherwise each
                                    // empty unfocused row is focused in turn, so the last empty
                                    // row ends up focused.
                                    for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
                                        if (addressWaypointVCO.isFocus() && (addressWaypointVCO.getLocation() == null ||
                                                (addressWaypointVCO.getLocation() != null && addressWaypointVCO.getLocation().getPoint() == null))) {
                                            if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
                                                activity.showMessage(R.string.please_select_start_point);
                                            } else if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
                                                activity.showMessage(R.string.please_select_end_point);
                                            } else {
                                                activity.showMessage(R.string.please_select_waypoint);
                                            }
                                            break;
                                        } else if (addressWaypointVCO.getLocation() == null || (addressWaypointVCO.getLocation() != null && addressWaypointVCO.getLocation().getPoint() == null)) {
                                            isFocusPoint(addressWaypointVCO);
                                        }
                                    }
                                    // Labels the button with the role of whichever row is now
                                    // focused, then leaves the switch.
                                    setReserveButtonText();
                                    break;
                                }
                                // Counts focused rows: while one is still focused, path
                                // confirmation only clears focus and waits for another press.
                                int focus = 0;
                                for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
                                    if (addressWaypointVCO.isFocus()) focus++;
                                }
                                if (isValid(false)) {
                                    state = STATE.CONFIRM_PATH;
                                    reserve.setText(R.string.confirm);
                                    // isFocusPoint(null) drops focus, clears the centre pin and
                                    // redraws the focused row's marker, so the map shows every
                                    // chosen point.
                                    if (focus > 0) {
                                        isFocusPoint(null);
                                    } else {
                                        // With nothing focused the step continues at once: the
                                        // lock is released first so the programmatic click can
                                        // enter the handler again, now in CONFIRM_PATH.
                                        oneClickListener.releaseLock();
                                        btnReserve.performClick();
                                    }
                                }
                            } break;
                            case CONFIRM_PATH: {
                                // Two localized terminal names; a departure address equal to
                                // either may show a stored notice before continuing.
                                String teminal1 = activity.getBaseContext().getString(R.string.covid_guideline_teminal1);
                                String teminal2 = activity.getBaseContext().getString(R.string.covid_guideline_teminal2);

                                if(!addressWaypointVCOS.get(0).getAddress().equals(teminal1) && !addressWaypointVCOS.get(0).getAddress().equals(teminal2)){
                                    mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
                                    // Continuation after the price master reply. When
                                    // clearPointView accepts the points, it switches to
                                    // SELECT_INFO, hides map controls and, outside change mode,
                                    // fills and animates the result list and zooms to the points.
                                    // In change mode it returns at once, skipping the height
                                    // report, the lock release and the JourneySearchEvent.
                                    Runnable runnable = () -> {
                                        if (clearPointView()) {
                                            showBackButton(true);
                                            showTicketButton(false);
                                            changeMap.setVisibility(View.GONE);
                                            goMyLocation.setVisibility(View.GONE);
                                            state = STATE.SELECT_INFO;
                                            reserve.setText(R.string.reserve);
                                            if (isChangeReservation) {
                                                reserve.setText(R.string.confirm);
                                                return;
                                            }
                                            else {
                                                setWaypointResult(waypointResultContainer);
                                                setWayPointResultAnimation(header, () -> zoom(getMapPoiltList() , waypointResultContainer, null));
                                            }
                                        }
                                        // Posted so the container has been measured; the height is
                                        // kept for updateViews and the host is told 0 after the
                                        // panel collapses.
                                        waypointContainer.post(() -> {
                                            latestLayoutContainerHeight = waypointContainer.getMeasuredHeight();
                                            if (listener != null) {
                                                listener.changed(0);
                                            }
                                        });
                                        oneClickListener.releaseLock();
                                        AppRegistry.INSTANCE.getEventBus().publish(new JourneySearchEvent());
                                    };
                                    // With valid points getPriceMaster runs first and calls
                                    // runnable once serviceCode and pricePolicy are filled;
                                    // otherwise runnable runs now, and clearPointView's own
                                    // validation leaves the state unchanged.
                                    if (isValid(false)) {
                                        getPriceMaster(runnable);
                                    } else {
                                        runnable.run();
                                    }
                                    break;
                                }else{
                                    // Only when the stored notice flag is set does a terminal
                                    // departure wait for the dialog, whose OK button runs the same
                                    // steps as the ordinary path. With the flag unset, control
                                    // falls through to the ordinary path below.
                                    if(sp.getBoolean("isNoticeActive",false)){
                                        if(LocalizationUtil.isKorean()) {
                                            // Non-cancelable dialog with the Korean title and
                                            // message from preferences; empty strings are used
                                            // when the keys are missing.
                                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                                    .setMessage(sp.getString("koFirstMessage", ""))
                                                    .setTitle(sp.getString("koFirstTitle", ""))
                                                    .setCancelable(false)
                                                    .setPositiveButton("ok",new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
                                                            Runnable runnable = () -> {
                                                                if (clearPointView()) {
                                                                    showBackButton(true);
                                                                    showTicketButton(false);
                                                                    changeMap.setVisibility(View.GONE);
                                                                    goMyLocation.setVisibility(View.GONE);
                                                                    state = STATE.SELECT_INFO;
                                                                    reserve.setText(R.string.reserve);
                                                                    if (isChangeReservation) {
                                                                        reserve.setText(R.string.confirm);
                                                                        return;
                                                                    }
                                                                    else {
                                                                        setWaypointResult(waypointResultContainer);
                                                                        setWayPointResultAnimation(header, () -> zoom(getMapPoiltList() , waypointResultContainer, null));
                                                                    }
                                                                }
                                                                waypointContainer.post(() -> {
                                                                    latestLayoutContainerHeight = waypointContainer.getMeasuredHeight();
                                                                    if (listener != null) {
                                                                        listener.changed(0);
                                                                    }
                                                                });
                                                                oneClickListener.releaseLock();
                                                                AppRegistry.INSTANCE.getEventBus().publish(new JourneySearchEvent());
                                                            };
                                                            if (isValid(false)) {
                                                                getPriceMaster(runnable);
                                                            } else {
                                                                runnable.run();
                                                            }
                                                        }
                                                    }).show();
                                            // The message view is restyled after show(), since the
                                            // dialog's views exist only from then; it gets 14 sp
                                            // text and left alignment.
                                            TextView dialogMessage = (TextView) dialog.findViewById(android.R.id.message);
                                            dialogMessage.setTextSize(14);
                                            dialogMessage.setGravity(Gravity.LEFT);
                                        }else{
                                            // Same dialog built from the English preference keys
                                            // for other locales.
                                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                                    .setMessage(sp.getString("enFirstMessage", ""))
                                                    .setTitle(sp.getString("enFirstTitle", ""))
                                                    .setCancelable(false)
                                                    .setPositiveButton("ok",new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
                                                            Runnable runnable = () -> {
                                                                if (clearPointView()) {
                                                                    showBackButton(true);
                                                                    showTicketButton(false);
                                                                    changeMap.setVisibility(View.GONE);
                                                                    goMyLocation.setVisibility(View.GONE);
                                                                    state = STATE.SELECT_INFO;
                                                                    reserve.setText(R.string.reserve);
                                                                    if (isChangeReservation) {
                                                                        reserve.setText(R.string.confirm);
                                                                        return;
                                                                    }
                                                                    else {
                                                                        setWaypointResult(waypointResultContainer);
                                                                        setWayPointResultAnimation(header, () -> zoom(getMapPoiltList() , waypointResultContainer, null));
                                                                    }
                                                                }
                                                                waypointContainer.post(() -> {
                                                                    latestLayoutContainerHeight = waypointContainer.getMeasuredHeight();
                                                                    if (listener != null) {
                                                                        listener.changed(0);
                                                                    }
                                                                });
                                                                oneClickListener.releaseLock();
                                                                AppRegistry.INSTANCE.getEventBus().publish(new JourneySearchEvent());
                                                            };
                                                            if (isValid(false)) {
                                                                getPriceMaster(runnable);
                                                            } else {
                                                                runnable.run();
                                                            }
                                                        }
                                                    }).show();
                                            TextView dialogMessage = (TextView) dialog.findViewById(android.R.id.message);
                                            dialogMessage.setTextSize(14);
                                            dialogMessage.setGravity(Gravity.LEFT);
                                        }
                                        break;
                                    }
                                }

                                // Ordinary path for departures that are not terminals, or for
                                // terminals while the notice flag is off. It matches the runnable
                                // inside both dialogs, so a change here must be repeated there.
                                mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
                                Runnable runnable = () -> {
                                    if (clearPointView()) {
                                        showBackButton(true);
                                        showTicketButton(false);
                                        changeMap.setVisibility(View.GONE);
                                        goMyLocation.setVisibility(View.GONE);
                                        state = STATE.SELECT_INFO;
                                        reserve.setText(R.string.reserve);
                                        if (isChangeReservation) {
                                            reserve.setText(R.string.confirm);
                                            return;
                                        }
                                        else {
                                            setWaypointResult(waypointResultContainer);
                                            setWayPointResultAnimation(header, () -> zoom(getMapPoiltList() , waypointResultContainer, null));
                                        }
                                    }
                                    waypointContainer.post(() -> {
                                        latestLayoutContainerHeight = waypointContainer.getMeasuredHeight();
                                        if (listener != null) {
                                            listener.changed(0);
                                        }
                                    });
                                    oneClickListener.releaseLock();
                                    AppRegistry.INSTANCE.getEventBus().publish(new JourneySearchEvent());
                                };
                                if (isValid(false)) {
                                    getPriceMaster(runnable);
                                } else {
                                    runnable.run();
                                }
                            } break;
                            // Date and passengers are set: showing layoutReserveSelect and calling
                            // checkCost asks the server for prices, and UserInfoInsertEvent is
                            // published. Terminal departures may first show the second stored
                            // notice.
                            case SELECT_INFO: {
                                String teminal1 = activity.getBaseContext().getString(R.string.covid_guideline_teminal1);
                                String teminal2 = activity.getBaseContext().getString(R.string.covid_guideline_teminal2);
                                showBackButton(true);
                                showTicketButton(false);
                                if(!addressWaypointVCOS.get(0).getAddress().equals(teminal1) && !addressWaypointVCOS.get(0).getAddress().equals(teminal2)){
                                    layoutReserveSelect.setVisibility(View.VISIBLE);
                                    checkCost();
                                    AppRegistry.INSTANCE.getEventBus().publish(new UserInfoInsertEvent());
                                    break;
                                }else{
                                    // The second notice uses the koSecond and enSecond keys and
                                    // runs the same three steps on OK; with the flag off those
                                    // steps run directly.
                                    if(sp.getBoolean("isNoticeActive",false)) {
                                        if(LocalizationUtil.isKorean()){
                                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                                    .setMessage(sp.getString("koSecondMessage", ""))
                                                    .setTitle(sp.getString("koSecondTitle", ""))
                                                    .setCancelable(false)
                                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            layoutReserveSelect.setVisibility(View.VISIBLE);
                                                            checkCost();
                                                            AppRegistry.INSTANCE.getEventBus().publish(new UserInfoInsertEvent());
                                                        }
                                                    }).show();
                                            TextView dialogMessage = (TextView) dialog.findViewById(android.R.id.message);
                                            dialogMessage.setTextSize(14);
                                            dialogMessage.setGravity(Gravity.LEFT);
                                        }else{
                                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                                    .setMessage(sp.getString("enSecondMessage", ""))
                                                    .setTitle(sp.getString("enSecondTitle", ""))
                                                    .setCancelable(false)
                                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            layoutReserveSelect.setVisibility(View.VISIBLE);
                                                            checkCost();
                                                            AppRegistry.INSTANCE.getEventBus().publish(new UserInfoInsertEvent());
                                                        }
                                                    }).show();
                                            TextView dialogMessage = (TextView) dialog.findViewById(android.R.id.message);
                                            dialogMessage.setTextSize(14);
                                            dialogMessage.setGravity(Gravity.LEFT);
                                        }
                                        break;
                                    }
                                    else{
                                        layoutReserveSelect.setVisibility(View.VISIBLE);
                                        checkCost();
                                        AppRegistry.INSTANCE.getEventBus().publish(new UserInfoInsertEvent());
                                        break;
                                    }
                                }
                            }
                        }
                        // Released after every branch; CONFIRM_PATH and SELECT_INFO also release
                        // in their network callbacks, since their work finishes after this line.
                        oneClickListener.releaseLock();
                    });
                } break;
            }
        });
        waypointResultContainer = Util.findView(fragment, R.id.waypointResultContainer);
        layoutSelectInfo = Util.findView(fragment, R.id.layoutSelectInfo);

        txtTime = Util.findView(fragment, R.id.txtTime);
        txtUserInfo = Util.findView(fragment, R.id.txtUserInfo);

        // The default selection is set before the labels are drawn, since setTextTime reads
        // selectTime.
        selectTime = DateTimeHelperBO.getDefaultSelectedCalendar();

        setTextTime(txtTime);
        setTextUserInfo();

        // btnUserInfo opens PeopleActivity with the current counts; btnTime opens the slot picker.
        // Both register a one-shot result listener that unregisters itself on the first result it
        // sees, whatever its request code.
        Util.onClick(activity, new int[] {R.id.btnTime, R.id.btnUserInfo}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnUserInfo: {
                        activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                activity.unregisterListener(this);
                                // Counts are replaced only for the matching request with
                                // RESULT_OK; missing extras become 0.
                                if (ReqId.get(ReqId.Type.REQ_SELECT_USER_INFO) == requestCode && resultCode == Activity.RESULT_OK) {
                                    totalCount = data.getIntExtra("RESULT_TOTAL_COUNT", 0);
                                    adultCount = data.getIntExtra("RESULT_ADULT_COUNT", 0);
                                    childCount = data.getIntExtra("RESULT_CHILD_COUNT", 0);
                                    toddlerCount = data.getIntExtra("RESULT_TODDLER_COUNT", 0);
                                    carSeatCount = data.getIntExtra("RESULT_CARSEAT_COUNT", 0);
                                    setTextUserInfo();
                                }
                            }
                        });
                        Util.newActivity(activity, PeopleActivity.class)
                                .arg(new BundleBuilder()
                                        .put("RESULT_TOTAL_COUNT", totalCount)
                                        .put("RESULT_ADULT_COUNT", adultCount)
                                        .put("RESULT_CHILD_COUNT", childCount)
                                        .put("RESULT_TODDLER_COUNT", toddlerCount)
                                        .put("RESULT_CARSEAT_COUNT", carSeatCount))
                                .startForResult(ReqId.get(ReqId.Type.REQ_SELECT_USER_INFO));
                    }
                    break;
                    case R.id.btnTime: {
                        // 만약 pricePolicy 값이 없다면, 이 팝업을 띄울 수가 없다.
                        if (pricePolicy == null) return;

                        // Slot picker result. A call-now choice outside change mode moves to
                        // SELECT_INFO, caps passengers at the master's real-time limit and sets
                        // selectTime from the current time; any other choice restores preState and
                        // reads the picked day and slot.
                        activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                activity.unregisterListener(this);
                                if (ReqId.get(ReqId.Type.REQ_SELECT_TIME_SLOT) == requestCode && resultCode == Activity.RESULT_OK) {
                                    btnReserve.setClickable(true);
                                    if (!isChangeReservation && data.getBooleanExtra("RESULT_CALL_NOW", false)) {
                                        txtTime.setText(activity.getResources().getString(R.string.now));
                                        state = STATE.SELECT_INFO;
                                        reserve.setText(activity.getResources().getString(R.string.xml_mainmap_pointreserve));

                                        // Example: with a limit of 4 and 6 passengers chosen,
                                        // totalCount becomes 4, while the adult, child and toddler
                                        // counts stay as they were.
                                        if(totalCount > master.limitRealtimePerson){
                                            totalCount = master.limitRealtimePerson;
                                        }

                                        Calendar callNowCalendar = Calendar.getInstance();
                                        Calendar calendar = Calendar.getInstance();
                                        // If 415 minutes from now falls on a later day, that
                                        // later moment supplies the call-now date and
                                        // slot. At 20:00 on the 10th, it gives 02:55 on the 11th.
                                        calendar.add(Calendar.MINUTE, 415);
                                        if (calendar.get(Calendar.DAY_OF_MONTH) != callNowCalendar.get(Calendar.DAY_OF_MONTH)) {
                                            callNowCalendar = calendar;
                                        }
                                        // selectTime is rebuilt from that calendar's year, month
                                        // and day and the time slot TimeUtil gives for it.
                                        selectTime = TimeUtil.getCalendar(callNowCalendar.get(Calendar.YEAR), callNowCalendar.get(Calendar.MONTH),
                                                callNowCalendar.get(Calendar.DAY_OF_MONTH), TimeUtil.getTimeSlot(callNowCalendar));

                                        // After a price check, a call-now choice ends here,
                                        // keeping SELECT_INFO and the label showing the word for
                                        // now. Without one, it continues into the normal path
                                        // below, which reads the result extras and restores
                                        // preState.
                                        if (lastCheckCostResponse != null) {
                                            return;
                                        }
                                    }

                                    int timeSlotCode = data.getIntExtra("timeSlot", 1);
                                    int year = data.getIntExtra("year", 2018);
                                    int month = data.getIntExtra("month", 1);
                                    int day = data.getIntExtra("day", 1);
                                    // Restores the state saved when the picker opened, so a slot
                                    // change does not advance the flow.
                                    state = preState;
                                    selectTime = TimeUtil.getCalendar(year, month, day, timeSlotCode);
                                    setTextTime(txtTime);
                                }
                            }
                        });
                        // Saved before opening so the next ordinary pick can return from the
                        // SELECT_INFO a call-now choice sets.
                        preState = state;
                        // Recomputed here because serviceCode or isFromAirport may have changed
                        // since the last price master reply, for example after a swap.
                        getDisableTimeslotRangeType();

                        // The picker gets the range type, the price policy, min and max days
                        // computed from the current time in GMT+9, the current selection and both
                        // end points. startWaypointVCO and endWaypointVCO locations are read
                        // directly here.
                        Util.newActivity(activity, TimePickerPopupActivity.class)
                                .arg(new BundleBuilder().put("ARG_IS_SHOW_DESC", true)
                                        .put("ARG_DISABLE_TIMESLOT_RANGE", disableTimeslotRangeType.getValue())
                                        .put("ARG_PRICE_POLICY", new PriceCalculator(pricePolicy))
                                        .put("ARG_CALENDAR_MIN", dateTimeHelperBO.getMin(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), disableTimeslotRangeType))
                                        .put("ARG_CALENDAR_MAX", dateTimeHelperBO.getMax(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), disableTimeslotRangeType))
                                        .put("ARG_YEAR", selectTime.get(Calendar.YEAR))
                                        .put("ARG_MONTH", selectTime.get(Calendar.MONTH))
                                        .put("ARG_DAY", selectTime.get(Calendar.DAY_OF_MONTH))
                                        .put("ARG_START_WAYPOINT_LOCATION", startWaypointVCO.getLocation())
                                        .put("ARG_END_WAYPOINT_LOCATION", endWaypointVCO.getLocation()))
                                .startForResult(ReqId.get(ReqId.Type.REQ_SELECT_TIME_SLOT));
                        return;
                    }
                }
            }
        });

        layoutReserveSelect = Util.findView(activity, R.id.layoutReserveSelect);
        layoutSelectTop = Util.findView(activity, R.id.layoutSelectTop);
        layoutSelectBottom = Util.findView(activity, R.id.layoutSelectBottom);
        txtSharingPrice = Util.findView(activity, R.id.txtSharingPrice);
        txtRentalPrice = Util.findView(activity, R.id.txtRentalPrice);
        txtReserveDate = Util.findView(activity, R.id.txtReserveDate);
        txtRequiredTime = Util.findView(activity, R.id.txtRequiredTime);
        btnReserveSharing = Util.findView(activity, R.id.btnReserveSharing);
        // Info buttons open explanation popups; the two booking buttons first pass
        // ensureVerifiedEmailPhone and isValid before opening the reservation popup for sharing or
        // for charter.
        Util.onClick(activity, new int[]{R.id.btnSharingInfo, R.id.btnRentalInfo, R.id.btnReserveSharing, R.id.btnReserveRental}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnSharingInfo:
                        Util.newActivity(activity, SharingInfoPopupActivity.class).start();
                        break;
                    case R.id.btnRentalInfo:
                        Util.newActivity(activity, RentalInfoPopupActivity.class).start();
                        break;
                    case R.id.btnReserveSharing : {
                        // Sharing booking: clears the pending share-popup preference, publishes
                        // the completion event and opens the popup with isCharterOnly false.
                        ensureVerifiedEmailPhone(() -> {
                            if (isValid(false)) {
                                if (Prefs.contains("PREF_SHARE_POPUP_IN")) {
                                    Prefs.remove("PREF_SHARE_POPUP_IN");
                                }

                                AppRegistry.INSTANCE.getEventBus().publish(new BookTypeCompleteEvent(BookTypeCompleteEvent.Type.SHARING_COMPLETE));
                                onGetDiscountInfo(false);
                            }
                        });
                    } break;
                    case R.id.btnReserveRental:
                        ensureVerifiedEmailPhone(() -> {
                            if (isValid(false)) {
                                Runnable reserveRental = () -> {
                                    if (Prefs.contains("PREF_SHARE_POPUP_IN")) {
                                        Prefs.remove("PREF_SHARE_POPUP_IN");
                                    }
                                    AppRegistry.INSTANCE.getEventBus().publish(new BookTypeCompleteEvent(BookTypeCompleteEvent.Type.CHARTER_COMPLETE));
                                    onGetDiscountInfo(true);
                                };

                                // Charter needs a displayable vehicle model. With master data
                                // cached, the check also requires an enabled charter entry of the
                                // same model type in the last checkCost reply; without cached
                                // data, master data is fetched first and only the display flag is
                                // checked.
                                MasterDO masterDO = MasterDO.getAbleNull();

                                if (masterDO != null) {
                                    boolean isCharterAble = false;

                                    List<MasterDO.VehicleModel> vehicleModelList = masterDO.getVehicleModelList();

                                    for (int i = 0; i < vehicleModelList.size(); i++) {
                                        MasterDO.VehicleModel vehicleModel = vehicleModelList.get(i);
                                        // Appending an empty string turns a null flag into the
                                        // text null, so a model with no flag counts as
                                        // displayable, as does one set to true.
                                        String display = vehicleModel.getDisplay() + "";

                                        if (display.equals("null") || display.equals("true")) {
                                            List<PreBookingCostType.Charter> charterList = lastCheckCostResponse.getCost().getPreBooking().getCharter();

                                            for (PreBookingCostType.Charter charter : charterList) {
                                                // Example: models of types 1 and 2 with an enabled
                                                // charter entry for type 2 only: type 1 finds no
                                                // match, type 2 matches, and the outer loop stops.
                                                if (vehicleModel.getType() == charter.getModelType() && charter.isIsEnable()) {
                                                    isCharterAble = true;
                                                    break;
                                                }
                                            }

                                            if (isCharterAble) {
                                                break;
                                            }
                                        }
                                    }

                                    // With no usable charter vehicle a SimplePopup with the
                                    // charter-empty text is shown instead of the reservation
                                    // popup.
                                    if (!isCharterAble) {
                                        Util.newActivity(activity, SimplePopup.class)
                                                .arg(new BundleBuilder()
                                                        .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                                        .put("content", activity.getString(R.string.is_charter_empty_desc))
                                                        .put("gravity", Gravity.START))
                                                .start();
                                    } else {
                                        reserveRental.run();
                                    }
                                } else {
                                    // Loading stays visible until master data is refreshed; the
                                    // callback moves back to the UI thread before touching views.
                                    activity.showLoading();

                                    MasterUpdateHandler.execute(activity.getBuxiApi(), true, () -> activity.runOnUiThread(() -> {
                                        boolean isCharterAble = false;
                                        List<MasterDO.VehicleModel> vehicleModelList = MasterDO.get().getVehicleModelList();

                                        for (MasterDO.VehicleModel vehicleModel : vehicleModelList) {
                                            String display = vehicleModel.getDisplay() + "";

                                            if (display.equals("null") || display.equals("true")) {
                                                isCharterAble = true;
                                            }
                                        }

                                        activity.hideLoading();

                                        if (!isCharterAble) {
                                            Util.newActivity(activity, SimplePopup.class)
                                                    .arg(new BundleBuilder()
                                                            .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                                            .put("content", activity.getString(R.string.is_charter_empty_desc))
                                                            .put("gravity", Gravity.START))
                                                    .start();
                                        } else {
                                            reserveRental.run();
                                        }
                                    }));
                                }
                            }
                        });
                        break;
                }
            }
        });

        // Overlay that hides itself on the first touch and lets the event continue, since the
        // listener returns false.
        viewDummy = Util.findView(fragment, R.id.viewDummy);
        viewDummy.setOnTouchListener((v, event) -> {
            viewDummy.setVisibility(View.GONE);
            v.performClick();
            return false;
        });
        bindInit();
    }

    private View viewDummy;

    public void setSetPathLayoutContainerSizeChangedListener(SetPathLayoutContainerSizeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The label is the reserve-date format of selectTime followed by the range text of its time
     * slot.
     */
    private void setTextTime(TextView txtTime) {
        txtTime.setText(TimeUtil.getReserveDateFormat().format(selectTime.getTime()) + " " + TimeUtil.getTimeRange(activity, TimeUtil.getTimeSlot(selectTime), true));
    }

    /**
     * Formats total, adult, child and toddler counts into one string; carSeatCount is not shown.
     */
    private void setTextUserInfo() {
        txtUserInfo.setText(activity.getResources().getString(R.string.reservation_totalCount
                , String.valueOf(totalCount), String.valueOf(adultCount), String.valueOf(childCount), String.valueOf(toddlerCount)));
    }

    private void showBackButton(boolean visible) {
        if(visible) {
            btnBack.setVisibility(View.VISIBLE);
        }
        else {
            btnBack.setVisibility(View.GONE);
        }
    }

    private void showTicketButton(boolean visible) {
        if(visible) {
            ticket.setVisibility(View.VISIBLE);
        }
        else {
            ticket.setVisibility(View.GONE);
        }
    }

    /**
     * Airport range types are chosen only when all points are valid, serviceCode is set and its
     * AirportInfoDO has service type 1; isFromAirport then picks FromAirport or ToAirport. Every
     * other case, including an unknown code, yields Distance. isValid(false) can move focus to an
     * incomplete row, so this check can too.
     */
    private DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE checkServiceCode() {
        if (isValid(false) && !TextUtils.isEmpty(serviceCode)) {
            AirportInfoDO airportInfoDO = AirportInfoDO.get(serviceCode);
            if (airportInfoDO != null) {
                if (airportInfoDO.getService_type() == 1) {
                    if (this.isFromAirport) {
                        return DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.FromAirport;
                    } else {
                        return DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.ToAirport;
                    }
                }
            }
        }

        return DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.Distance;
    }

    /**
     * Opens the reservation popup for the current points using the charter-only flag from the last
     * price check. Invalid points show the address error, and a missing or unavailable price check
     * shows error 301 from the error service.
     */
    public void doReserve() {
        if (isValid(false)) {
            if (Prefs.contains("PREF_SHARE_POPUP_IN")) {
                Prefs.remove("PREF_SHARE_POPUP_IN");
            }
            if (lastCheckCostResponse != null && lastCheckCostResponse.getCost().isIsServiceAvailable()) {
                List<CoordinateType> wayPointList = getWayPointList();
                CoordinateType departureCoordinateType = new CoordinateType();
                departureCoordinateType.setName(this.startWaypointVCO.getLocation().getName());
                departureCoordinateType.setLatitude(this.startWaypointVCO.getPoint().getLatitude());
                departureCoordinateType.setLongitude(this.startWaypointVCO.getPoint().getLongitude());

                CoordinateType destinationCoordinateType = new CoordinateType();
                destinationCoordinateType.setName(this.endWaypointVCO.getLocation().getName());
                destinationCoordinateType.setLatitude(this.endWaypointVCO.getPoint().getLatitude());
                destinationCoordinateType.setLongitude(this.endWaypointVCO.getPoint().getLongitude());

                // The callback fills the booking object with totalCount as adults, zero children,
                // toddlers and luggage, no car type, and the date, slot and range type from
                // selectTime and disableTimeslotRangeType.
                ReservationPopupUtil.showReservationPopup(lastCheckCostResponse
                        , lastCheckCostResponse.getCost().getPreBooking().isIsCharterOnly()
                        , wayPointList
                        , this.startWaypointVCO.getLocation()
                        , this.endWaypointVCO.getLocation(), tsrdo -> {
                    tsrdo.setBigLuggageCnt(0);
                    tsrdo.setMediumLuggageCnt(0);
                    tsrdo.setSmallLuggageCnt(0);
                    tsrdo.setChildCnt(0);
                    tsrdo.setCarType(null);
                    tsrdo.setAdultCnt(totalCount);
                    tsrdo.setToddlerCnt(0);
                    tsrdo.setYear(selectTime.get(Calendar.YEAR));
                    tsrdo.setMonth(selectTime.get(Calendar.MONTH));
                    tsrdo.setDay(selectTime.get(Calendar.DAY_OF_MONTH));
                    tsrdo.setTimeSlot(TimeUtil.getTimeSlot(selectTime));
                    tsrdo.setDisableTimeSlotRangeType(disableTimeslotRangeType.getValue());
                });
            } else {
                activity.showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(activity, "301"));
            }
        } else {
            activity.showMessage(activity.getString(R.string.unable_to_find_address));
        }
    }

    /**
     * Collects only via stops, those with the REMOVE button and a point, in list order; departure
     * and destination are sent separately.
     */
    private List<CoordinateType> getWayPointList() {
        List<CoordinateType> wayPointList = new ArrayList<>();
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.REMOVE && addressWaypointVCO.getPoint() != null) {
                CoordinateType coordinateType = new CoordinateType();
                coordinateType.setName(addressWaypointVCO.getLocation().getName());
                coordinateType.setLatitude(addressWaypointVCO.getPoint().getLatitude());
                coordinateType.setLongitude(addressWaypointVCO.getPoint().getLongitude());
                wayPointList.add(coordinateType);
            }
        }
        return wayPointList;
    }

    /**
     * Points used for zooming: rows whose location has a point with non-zero latitude and
     * longitude, so unset or zeroed points do not pull the camera.
     */
    private List<MapPoint> getMapPoiltList() {
        List<MapPoint> mapPoints = new ArrayList<>();
        for(AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            if(addressWaypointVCO.getLocation() != null && addressWaypointVCO.getLocation().getPoint() != null && addressWaypointVCO.getLocation().getPoint().getLatitude() != 0 && addressWaypointVCO.getLocation().getPoint().getLongitude() != 0) {
                mapPoints.add(addressWaypointVCO.getLocation().getPoint());
            }
        }
        return mapPoints;
    }

    /**
     * Centres the map on the user. A cached last point is used at once and also geocoded into the
     * focused row; with none, the receiver is started and a 6 s timeout falls back to the master's
     * centre point with a toast.
     */
    public void goMyLocation() {
        mapApiCommandQueue.queue(() -> {
            MapPoint lastPoint = receiver.getLastPoint();
            final Handler handler = new Handler();
            // Cleared so an earlier skip request does not swallow the address update triggered
            // here.
            addressUpdater.setSkipOneTime(false);
            if (lastPoint == null) {
                activity.showLoading();
                // The TimerTask serves only as a Runnable; the Handler runs it on the thread that
                // created it after 6,000 ms unless a fix arrives first.
                final Runnable locationTimeoutRunnable = new TimerTask() {
                    public void run() {
                        activity.hideLoading();
                        mapApi.setCenter(MapPoint.from(master.getCenterLatitude(), master.getCenterLongitude()), ZOOM_LEVEL_ON_ADDRESS_FOUND, true);
                        Util.toast(activity, R.string.cannot_found_location_to_go_to_seoul);
                    }
                };
                handler.postDelayed(locationTimeoutRunnable, 6_000);
                // The first fix cancels the timeout, centres the map, replaces the own-position
                // marker and stops the receiver, so later fixes are not handled until the next
                // request.
                receiver.setOnLocationUpdateListener((point, accuracy) -> {
                    activity.hideLoading();
                    handler.removeCallbacks(locationTimeoutRunnable);
                    mapApi.setCenter(point, ZOOM_LEVEL_ON_ADDRESS_FOUND, true);
                    if (meMarker != null) meMarker.remove();
                    meMarker = mapApi.addMarker(point, MarkerIconName.createMe(), 0, 0, true, null);

                    receiver.stop();
                });
                receiver.start();
            }
            else {
                mapApi.setCenter(lastPoint, ZOOM_LEVEL_ON_ADDRESS_FOUND, true);
                // Called directly with animated false so AddressUpdater reverse-geocodes lastPoint
                // into the focused row.
                addressUpdater.onMove(lastPoint, ZOOM_LEVEL_ON_ADDRESS_FOUND, false);
                if (meMarker != null) meMarker.remove();
                meMarker = mapApi.addMarker(lastPoint, MarkerIconName.createMe(), 0, 0,
                        true, null);
            }
        });
    }

    /**
     * Releases map content, location updates and pending geocoding; each member is checked for
     * null, so it is usable before binding.
     */
    public void unbind() {
        if (mapApi != null) mapApi.clear();
        if (receiver != null) receiver.stop();
        if (addressFinder!= null) addressFinder.cancelAll();
    }

    public void stopReceiver() {
        if (receiver != null) receiver.stop();
    }

    // 맵이 setting되었을 때 하는 일들
    public void mapLocationSetting() {

        // Runs once the map is ready. Outside change mode a location fix recentres the map only if
        // 30 minutes passed since lastTime, and the receiver stops after any fix. In change mode
        // lastTime is set to now and pending recentres are cleared, so none is queued here.
        mapApiCommandQueue.queue(() -> {
            mapApi.setZoomListener(null);
            if (!isChangeReservation) {
                LocationReceiver.LocationUpdateListener listener = (point, accuracy) -> {
                    if (System.currentTimeMillis() - lastTime >= AUTO_GO_TO_MY_LOCATION_TIME) {
                        lastTime = System.currentTimeMillis();
                        initialGoToMyLocation.clearAll();
                        initialGoToMyLocation.post(new Runnable() {
                            @Override
                            public void run() {
                                mapApi.setCenter(point, ZOOM_LEVEL_ON_ADDRESS_FOUND, true);
                                if (meMarker != null) meMarker.remove();
                                meMarker = mapApi.addMarker(point, MarkerIconName.createMe(), 0, 0, true, null);
                            }
                        });
                    }
                    receiver.stop();
                };
                receiver.setOnLocationUpdateListener(listener);
            } else {
                lastTime = System.currentTimeMillis();
                initialGoToMyLocation.clearAll();
            }

            // The receiver starts only with both fine and coarse permission; otherwise the
            // location button's ensureLocation path is the way to get a fix.
            if (isLocationPermissionGranted()) {
                receiver.start();
            }
            // The camera listener is installed last, so camera moves made before this point do not
            // update any row.
            initialGoToMyLocation.fire();
            mapApi.setOnCameraMoveListener(addressUpdater);
        });
    }

    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public List<AddressWaypointVCO> getAddressWaypointVCOS() {
        return addressWaypointVCOS;
    }

    /**
     * Returns the first focused row, or null when none is focused.
     */
    private AddressWaypointVCO getFocusAddressWaypointVCO() {
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            if (addressWaypointVCO.isFocus()) return addressWaypointVCO;
        }
        return null;
    }

    /**
     * Builds the screen from scratch: new zone drawer, address finder, receiver, master data and
     * click lock, then the departure row, an empty via container and the destination row, in that
     * order. clear calls it again, so every field set here is replaced.
     */
    private void bindInit() {
        serviceZoneDrawer = new ServiceZoneDrawer(activity, mapApi);
        addressFinder = AddressFinderFactory.create(activity);
        receiver = LocationReceiverFactory.createLocationReceiver(activity);
        master = MasterDO.get();
        oneClickListener = new OneClickListener();

        addressWaypointVCOS = new ArrayList<>();
        waypointContainer.removeAllViews();
        View rootView = activity.getLayoutInflater().inflate(R.layout.row_address_waypoint, null);
        // Departure row with the SWAP button. Its callback centres the map on a searched place,
        // swaps the ends, moves focus and supplies the departure pin for the current language.
        startWaypointVCO = new AddressWaypointVCO(activity, rootView, mapApi, R.drawable.circle_white_border_blue,
                AddressWaypointVCO.WayPointCallback.LEFT_BUTTON_TYPE.DOT,
                AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.SWAP,
                new AddressWaypointVCO.WayPointCallback() {
                    @Override
                    public void locationSelected(AddressWaypointVCO.Location location) {
                        // skipOneTime keeps the resulting camera move from overwriting the
                        // location just chosen by search.
                        addressUpdater.setSkipOneTime(true);
                        mapApi.setCenter(location.getPoint(), ZOOM_LEVEL_ON_ADDRESS_FOUND, false);
                    }

                    @Override
                    public void swap() {
                        // Swap waits while a reverse geocode is running and needs at least one end
                        // set; a copy of the departure location is taken before it is overwritten.
                        if (!addressUpdater.isUpdating()) {
                            if (startWaypointVCO.getLocation() != null || endWaypointVCO.getLocation() != null) {
                                removeMapMarkers();
                                AddressWaypointVCO.Location startLocation = new AddressWaypointVCO.Location(startWaypointVCO.getLocation());
                                // location setting
                                startWaypointVCO.setLocation(endWaypointVCO.getLocation());

                                // When the service code contains AIR, swapping the ends flips the
                                // airport direction used by checkServiceCode.
                                if (serviceCode != null && serviceCode.contains("AIR")) {
                                    isFromAirport = !isFromAirport;
                                }

                                endWaypointVCO.setLocation(startLocation);

                                // multipleStop이 있다면 서로 swap 해본다.
                                if (addressWaypointVCOS.size() == MAX_PASS_STOP) {
                                    // With two via stops their locations are exchanged as well, so
                                    // the whole route is reversed; with one via stop nothing needs
                                    // moving.
                                    AddressWaypointVCO firstWaypointVCO = null;
                                    for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
                                        if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.REMOVE) {
                                            if (firstWaypointVCO == null) {
                                                firstWaypointVCO = addressWaypointVCO;
                                            } else {
                                                AddressWaypointVCO.Location location = new AddressWaypointVCO.Location(firstWaypointVCO.getLocation());
                                                firstWaypointVCO.setLocation(addressWaypointVCO.getLocation());
                                                addressWaypointVCO.setLocation(location);
                                            }
                                        }
                                    }
                                }
                                // Focus follows the content: a focused departure row hands focus
                                // to the destination row, which now holds that place, and the
                                // reverse.
                                if (startWaypointVCO.isFocus()) {
                                    isFocusPoint(endWaypointVCO);
                                } else if (endWaypointVCO.isFocus()) {
                                    isFocusPoint(startWaypointVCO);
                                }
                                // 만약 selected location이 있다면, 다시 새로 불러옴.
                                if (addressUpdater.model != null && addressUpdater.model.getLocation() != null) {
                                    // The camera centres on the focused row's new point, and the
                                    // skip keeps that move from geocoding over it.
                                    addressUpdater.setSkipOneTime(true);
                                    mapApi.setCenter(addressUpdater.model.getPoint(), true);
                                }
                                // Markers are redrawn for the swapped list, then the focused row's
                                // marker is removed again because the centre pin stands for it.
                                setMapMarker(null);

                                AddressWaypointVCO addressWaypointVCO = getFocusAddressWaypointVCO();
                                if (addressWaypointVCO != null) {
                                    addressWaypointVCO.removeMarker();
                                    prevWaypointVCO = addressWaypointVCO;
                                }

                                // A swap after the info step drops back to path confirmation, so
                                // the next press confirms the swapped route again.
                                if (state == STATE.SELECT_INFO) {
                                    state = STATE.CONFIRM_PATH;
                                    reserve.setText(R.string.xml_mainmap_pointreserve);
                                }
                            }
                        }
                    }

                    @Override
                    public void isFocus(AddressWaypointVCO addressWaypointVCO) {
                        addressWaypointVCO.setMarkerDrawable(getMarkerDrawable(addressWaypointVCO));
                        isFocusPoint(addressWaypointVCO);
                    }

                    @Override
                    public int getMarkerDrawable(AddressWaypointVCO addressWaypointVCO) {

                        // Picks the departure pin by the language key; keys other than ko, zh, ja
                        // and zh-rTW use the English pin.
                        String languageCode = MarkerIconName.languageKey();
                        int pin;

                        switch (languageCode) {
                            case "ko":
                                pin = R.drawable.pin_from_ko;
                                break;
                            case "zh":
                                pin = R.drawable.pin_from_rcn;
                                break;
                            case "ja":
                                pin = R.drawable.pin_from_ja;
                                break;
                            case "zh-rTW":
                                pin = R.drawable.pin_from_rtw;
                                break;
                            default:
                                pin = R.drawable.pin_from_en;
                                break;
                        }

                        return pin;
                    }
                });
        // Departure starts focused, so the first camera moves fill it.
        this.startWaypointVCO.setVisibleFocus(true);
        startWaypointVCO.setWaypointTextHint(R.string.select_rental_place);
        addressWaypointVCOS.add(startWaypointVCO);
        waypointContainer.addView(rootView);
        startWaypointVCO.setMarkerDrawable(startWaypointVCO.getWayPointCallback().getMarkerDrawable(startWaypointVCO));
        isFocusPoint(startWaypointVCO);

        // Via rows live in this vertical container between the departure and destination rows,
        // while the list keeps them between index 0 and the last index.
        waypointMiddleView = new LinearLayout(activity);
        waypointMiddleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        waypointMiddleView.setOrientation(LinearLayout.VERTICAL);
        waypointMiddleView.removeAllViews();
        waypointContainer.addView(waypointMiddleView);

        rootView = activity.getLayoutInflater().inflate(R.layout.row_address_waypoint, null);
        // Destination row with the ADD button, which inserts a via stop and reports the new
        // container height.
        endWaypointVCO = new AddressWaypointVCO(activity, rootView, mapApi, R.drawable.circle_white_border_red,
                AddressWaypointVCO.WayPointCallback.LEFT_BUTTON_TYPE.DOT,
                AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.ADD, new AddressWaypointVCO.WayPointCallback() {
            @Override
            public void locationSelected(AddressWaypointVCO.Location location) {
                addressUpdater.setSkipOneTime(true);
                mapApi.setCenter(location.getPoint(), ZOOM_LEVEL_ON_ADDRESS_FOUND, false);
            }

            @Override
            public void add(AddressWaypointVCO addressWaypointVCO) {
                addWayPoint(addressWaypointVCO, null, null);
                waypointContainer.post(() -> {
                    if (listener != null) {
                        listener.changed(waypointContainer.getMeasuredHeight());
                    }
                });
            }

            @Override
            public void isFocus(AddressWaypointVCO addressWaypointVCO) {
                addressWaypointVCO.setMarkerDrawable(getMarkerDrawable(addressWaypointVCO));
                isFocusPoint(addressWaypointVCO);
            }

            // Same language mapping as the departure pin, using the destination drawables.
            @Override
            public int getMarkerDrawable(AddressWaypointVCO addressWaypointVCO) {
                String languageCode = MarkerIconName.languageKey();
                int pin;

                switch (languageCode) {
                    case "ko":
                        pin = R.drawable.pin_to_ko;
                        break;
                    case "zh":
                        pin = R.drawable.pin_to_rcn;
                        break;
                    case "ja":
                        pin = R.drawable.pin_to_ja;
                        break;
                    case "zh-rTW":
                        pin = R.drawable.pin_to_rtw;
                        break;
                    default:
                        pin = R.drawable.pin_to_en;
                        break;
                }

                return pin;
            }
        });

        // Shows the notice view when master data holds golfWeddingUrl.
        showGolfViewWithMasterData();

        endWaypointVCO.setWaypointTextHint(R.string.select_return_place);
        addressWaypointVCOS.add(endWaypointVCO);
        endWaypointVCO.setMarkerDrawable(endWaypointVCO.getWayPointCallback().getMarkerDrawable(endWaypointVCO));
        waypointContainer.addView(rootView);

        // A fresh screen opens on a fixed point at zoom 7; change mode instead runs
        // mapLocationSetting here.
        if (!isChangeReservation) {
            mapApi.setCenter(new MapPoint(36.9483093180326, 127.466966360807), 7, false);
        }
        if (isChangeReservation) {
            mapLocationSetting();
        }
        // Reports the container height once the new rows have been laid out.
        waypointContainer.post(() -> {
            if (listener != null) {
                listener.changed(waypointContainer.getMeasuredHeight());
            }
        });


        // Started last, after the rows and receiver have been rebuilt.
        mapApiCommandQueue.start();
    }

    /**
     * Fills the compact route summary in list order: departure with a down arrow and a 7 dip blue
     * dot, destination with an up arrow and a 7 dip red dot, via stops with both arrows and a 5
     * dip gray dot.
     */
    private void setWaypointResult(ViewGroup result) {
        result.removeAllViews();
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            View rootView = activity.getLayoutInflater().inflate(R.layout.row_address_waypoint2, null);
            TextView addressText = Util.findView(rootView, R.id.addressText);
            View imgArrowUp= Util.findView(rootView, R.id.imgArrowUp);
            View imgArrowDown= Util.findView(rootView, R.id.imgArrowDown);
            ImageView leftDot = Util.findView(rootView, R.id.leftDot);
            ViewGroup.LayoutParams layoutParams = leftDot.getLayoutParams();

            if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) { // 출발지
                imgArrowUp.setVisibility(View.GONE);
                imgArrowDown.setVisibility(View.VISIBLE);
                layoutParams.width = (int)DisplayUtil.dipToPixels(activity, 7);
                layoutParams.height = (int)DisplayUtil.dipToPixels(activity, 7);
                leftDot.setImageResource(R.drawable.circle_blue);
                addressText.setTextColor(ContextCompat.getColor(activity, R.color.buxi_color_main));
            } else if(addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.ADD) { // 도착지
                imgArrowUp.setVisibility(View.VISIBLE);
                imgArrowDown.setVisibility(View.GONE);
                layoutParams.width = (int)DisplayUtil.dipToPixels(activity, 7);
                layoutParams.height = (int)DisplayUtil.dipToPixels(activity, 7);
                leftDot.setImageResource(R.drawable.circle_red);
                addressText.setTextColor(ContextCompat.getColor(activity, R.color.buxi_color_sub));
            } else { // 경유지
                imgArrowUp.setVisibility(View.VISIBLE);
                imgArrowDown.setVisibility(View.VISIBLE);
                layoutParams.width = (int)DisplayUtil.dipToPixels(activity, 5);
                layoutParams.height = (int)DisplayUtil.dipToPixels(activity, 5);
                leftDot.setImageResource(R.drawable.circle_gray);
                addressText.setTextColor(ContextCompat.getColor(activity, R.color.buxi_color_text_gray_01));
            }
            addressText.setText( addressWaypointVCO.getAddress());
            leftDot.setLayoutParams(layoutParams);

            result.addView(rootView);
        }
    }

    public ServiceSelectVCO getServiceSelectVCO() {
        return serviceSelectVCO;
    }

    /**
     * Ratios are measured inside post, after layout, because measured heights are 0 before it.
     * Example: a 200 px result list and a 400 px header give toTargetScale 0.5 and toSourceScale
     * 2.0.
     */
    private void setWayPointResultAnimation(View headerMap, Runnable end) {
        waypointResultContainer.post(() -> {
            toTargetScale = (float) waypointResultContainer.getMeasuredHeight() / headerMap.getMeasuredHeight();
            toSourceScale = (float) headerMap.getMeasuredHeight() / waypointResultContainer.getMeasuredHeight();
            animateConfirmPath(headerMap, end);
        });
    }

    /**
     * Posts twice so both layoutSelectTop and the result list are measured before the ratios are
     * taken; the pair works as in setWayPointResultAnimation with layoutSelectTop as the target.
     */
    private void checkCostAnimation() {
        layoutSelectTop.post(() ->
            waypointResultContainer.post(() ->{
                toTargetScale = (float) layoutSelectTop.getMeasuredHeight() / waypointResultContainer.getMeasuredHeight();
                toSourceScale = (float) waypointResultContainer.getMeasuredHeight() / layoutSelectTop.getMeasuredHeight();
                LogUtil.d("ANIMATION_TEST", "checkCostAnimation :: layoutSelectTop.getVisibility() : " + (layoutSelectTop.getVisibility() == View.VISIBLE ? "VISIBLE" : "INVISIBLE") + "(" + layoutSelectTop.getHeight() + ")"
                        +", waypointResultContainer.getVisibility() : " + (waypointResultContainer.getVisibility() == View.VISIBLE ? "VISIBLE" : "INVISIBLE") + "(" + waypointResultContainer.getHeight() + ")");
                animateCheckCost();
            })
        );
    }

    /**
     * Cross-scales the header into the result list height and fades between them in 300 ms while
     * sliding layoutSelectInfo by 1000 px. If the result list is already visible it runs the other
     * way and brings the header back; visibilities are settled in onAnimationEnd, then end runs.
     */
    private void animateConfirmPath(View animationView, Runnable end) {
        reverseConfirmPath = waypointResultContainer.getVisibility() == View.VISIBLE;
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(animationView, "scaleY", reverseConfirmPath ? 1f : toTargetScale));
        animators.add(ObjectAnimator.ofFloat(animationView, "alpha", reverseConfirmPath ? 0f : 1f, reverseConfirmPath ? 1f : 0f));
        animators.add(ObjectAnimator.ofFloat(waypointResultContainer, "scaleY", reverseConfirmPath ? 1f : toSourceScale, reverseConfirmPath ? toSourceScale : 1f));
        animators.add(ObjectAnimator.ofFloat(waypointResultContainer, "alpha", reverseConfirmPath ? 1f : 0f, reverseConfirmPath ? 0f : 1f));
        // reverseSelectInfo is true when the info panel is hidden; it then slides in from 1000 px
        // to 0, otherwise it slides out.
        reverseSelectInfo = layoutSelectInfo.getVisibility() == View.GONE;
        animators.add(ObjectAnimator.ofFloat(layoutSelectInfo, "translationY", reverseSelectInfo ? 0f : 1000f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                // Top-left pivots make both views scale towards their top edge instead of their
                // centre.
                animationView.setPivotX(0);
                animationView.setPivotY(0);
                waypointResultContainer.setPivotX(0);
                waypointResultContainer.setPivotY(0);

                animationView.setVisibility(View.VISIBLE);
                waypointResultContainer.setVisibility(View.VISIBLE);
                layoutSelectInfo.setTranslationY(reverseSelectInfo ? 1000f : 0f);
                layoutSelectInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Final visibilities depend only on the flags taken at start, so running the
                // animation again after it ends toggles back.
                animationView.setVisibility(reverseConfirmPath ? View.VISIBLE : View.INVISIBLE);
                waypointResultContainer.setVisibility(reverseConfirmPath ? View.INVISIBLE : View.VISIBLE);
                layoutSelectInfo.setVisibility(reverseSelectInfo ? View.VISIBLE : View.GONE);
                layoutSelectInfo.setTranslationY(layoutSelectInfo.getVisibility() == View.VISIBLE ? 0f : 1000f);
                if(end != null)
                    end.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        set.start();
    }

    /**
     * Same cross-scale between the result list and layoutSelectTop, also 300 ms. The bottom price
     * panel slides in while the info panel slides out 1000 px and the reserve button drops 200 px,
     * or the reverse when the price panel is already visible.
     */
    private void animateCheckCost() {
        reverseCheckCostTop = layoutSelectTop.getVisibility() == View.VISIBLE;
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(waypointResultContainer, "scaleY", reverseCheckCostTop ? 1f : toTargetScale));
        animators.add(ObjectAnimator.ofFloat(waypointResultContainer, "alpha", reverseCheckCostTop ? 0f : 1f, reverseCheckCostTop ? 1f : 0f));
        animators.add(ObjectAnimator.ofFloat(layoutSelectTop, "scaleY", reverseCheckCostTop ? 1f : toSourceScale, reverseCheckCostTop ? toSourceScale: 1f));
        animators.add(ObjectAnimator.ofFloat(layoutSelectTop, "alpha", reverseCheckCostTop ? 1f : 0f, reverseCheckCostTop ? 0f : 1f));
        reverseCheckCostBottom = layoutSelectBottom.getVisibility() == View.VISIBLE;

        animators.add(ObjectAnimator.ofFloat(layoutSelectInfo, "translationY", reverseCheckCostBottom ? 0f : 1000f));
        animators.add(ObjectAnimator.ofFloat(layoutSelectBottom, "translationY", reverseCheckCostBottom ? 1000f : 0f));
        animators.add(ObjectAnimator.ofFloat(btnReserve, "translationY", reverseCheckCostBottom ? 0f : 200f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                waypointResultContainer.setPivotX(0);
                waypointResultContainer.setPivotY(0);
                layoutSelectTop.setPivotX(0);
                layoutSelectTop.setPivotY(0);

                waypointResultContainer.setVisibility(View.VISIBLE);
                layoutSelectTop.setVisibility(View.VISIBLE);
                layoutSelectInfo.setVisibility(View.VISIBLE);
                layoutSelectBottom.setVisibility(View.VISIBLE);
                btnReserve.setVisibility(View.VISIBLE);
                layoutSelectInfo.setTranslationY(reverseCheckCostBottom ? 0f : 1000f);
                layoutSelectBottom.setTranslationY(reverseCheckCostBottom ? 1000f : 0f);
                btnReserve.setTranslationY(reverseCheckCostBottom ? 0f : 200f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The result list and top price panel end in opposite visibilities, as do the
                // bottom panel and the reserve button.
                waypointResultContainer.setVisibility(reverseCheckCostTop ? View.VISIBLE : View.INVISIBLE);
                layoutSelectTop.setVisibility(reverseCheckCostTop ? View.INVISIBLE : View.VISIBLE);
                layoutSelectBottom.setVisibility(reverseCheckCostBottom ? View.INVISIBLE : View.VISIBLE);
                btnReserve.setVisibility(reverseCheckCostBottom ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        set.start();
    }


    /**
     * Opens the reservation popup for the booking buttons with the chosen charter flag. Unlike
     * doReserve it sends the separate adult, child and toddler counts and the car seat count.
     */
    private void onGetDiscountInfo(boolean isCharterOnly) {
        if (lastCheckCostResponse != null && lastCheckCostResponse.getCost().isIsServiceAvailable()) {
            List<CoordinateType> wayPointList = getWayPointList();
            CoordinateType departureCoordinateType = new CoordinateType();
            departureCoordinateType.setName(this.startWaypointVCO.getLocation().getName());
            departureCoordinateType.setLatitude(this.startWaypointVCO.getPoint().getLatitude());
            departureCoordinateType.setLongitude(this.startWaypointVCO.getPoint().getLongitude());

            CoordinateType destinationCoordinateType = new CoordinateType();
            destinationCoordinateType.setName(this.endWaypointVCO.getLocation().getName());
            destinationCoordinateType.setLatitude(this.endWaypointVCO.getPoint().getLatitude());
            destinationCoordinateType.setLongitude(this.endWaypointVCO.getPoint().getLongitude());
            ReservationPopupUtil.showReservationPopup(lastCheckCostResponse
                    , isCharterOnly
                    , wayPointList
                    , this.startWaypointVCO.getLocation()
                    , this.endWaypointVCO.getLocation(), tsrdo -> {
                tsrdo.setBigLuggageCnt(0);
                tsrdo.setMediumLuggageCnt(0);
                tsrdo.setSmallLuggageCnt(0);
                tsrdo.setChildCnt(0);
                tsrdo.setCarType(null);
                // The setChildCnt(0) above is overwritten by childCount on the next line.
                tsrdo.setAdultCnt( adultCount);
                tsrdo.setChildCnt(childCount);
                tsrdo.setToddlerCnt( toddlerCount);
                tsrdo.setYear(selectTime.get(Calendar.YEAR));
                tsrdo.setMonth(selectTime.get(Calendar.MONTH));
                tsrdo.setDay(selectTime.get(Calendar.DAY_OF_MONTH));
                tsrdo.setTimeSlot(TimeUtil.getTimeSlot(selectTime));
                tsrdo.setDisableTimeSlotRangeType(disableTimeslotRangeType.getValue());
                tsrdo.setCarSeatCnt(carSeatCount);
            });
        } else {
            activity.showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(activity, "301"));
        }
    }

    /**
     * Each bindInit replaces this drawer with one for the current activity and map.
     */
    private ServiceZoneDrawer serviceZoneDrawer;
    /**
     * Shows the map provider name on the switch button.
     */
    public void setMapName(String mapName) {
        this.mapName.setText(mapName);
    }

    /**
     * Runs the action only when user info exists with a verified email and phone. A missing email
     * opens ChangeEmailPopup; an unverified email triggers a user-info refresh and, if still
     * unverified, a verification mail and a validation popup; an unverified phone opens the
     * validation popup. Null user info does nothing.
     */
    private void ensureVerifiedEmailPhone(Runnable runnable) {
        BuxiAccount.getCurrentAccount(activity);
        final UserInfoDO userInfo = BuxiAccount.getUserInfo(activity);

        if (userInfo == null) {
            return;
        }

        String email = userInfo.getEmail();

        if (email == null) {
            Util.newActivity(activity, ChangeEmailPopup.class).start();
        } else if (!userInfo.isVerifiedEmail) {
            activity.toForeground(activity.getBuxiApi().getUserInfo(new GetUserInfoRequest()))
                    .subscribe(new Observer<GetUserInfoResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(GetUserInfoResponse getUserInfoResponse) {
                            // The check reads the stored account through BuxiAccount, not the
                            // response fields.
                            if (BuxiAccount.getUserInfo(activity).isVerifiedEmail) {
                                runnable.run();
                            } else {
                                SendVerifyEmailRequest sendVerifyEmailRequest = new SendVerifyEmailRequest();
                                sendVerifyEmailRequest.setEmail(email);
                                activity.toForeground(activity.getBuxiApi().sendVerifyEmail(sendVerifyEmailRequest))
                                        .subscribe(new Subscriber<SendVerifyEmailResponse>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(SendVerifyEmailResponse sendVerifyEmailResponse) {
                                                Util.newActivity(activity, ValidationPopup.class)
                                                        .arg(new BundleBuilder()
                                                                .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                                                .put("content", activity.getString(R.string.toast_network_206)))
                                                        .start();
                                            }
                                        });
                            }
                        }
                    });
        } else if(!userInfo.isVerifiedPhone){
            Util.newActivity(activity, ValidationPopup.class)
                    .arg(new BundleBuilder()
                            .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                            .put("content", activity.getString(R.string.toast_network_207)))
                    .start();
        } else {
            runnable.run();
        }
    }

    /**
     * Loads an existing booking: both ends get the given name as their extra field, via stops are
     * parsed from JSON and inserted in order, the saved route is drawn, focus is cleared and the
     * state becomes RESERVATION.
     */
    public void setReservationWaypoint(CoordinateType departureCoordinateType, CoordinateType destinationCoordinateType
            , String wayPointString, String mapRoute, String name, boolean isCharterOnly) {
        this.startWaypointVCO.setLocation(new AddressWaypointVCO.Location(departureCoordinateType.getName(), new MapPoint(departureCoordinateType.getLatitude(), departureCoordinateType.getLongitude()), name));
        this.endWaypointVCO.setLocation(new AddressWaypointVCO.Location(destinationCoordinateType.getName(), new MapPoint(destinationCoordinateType.getLatitude(), destinationCoordinateType.getLongitude()), name));
        // An empty or null string gives no via stops; otherwise the JSON must be a list of
        // CoordinateType objects.
        List<CoordinateType> waypoints = TextUtils.isEmpty(wayPointString) ? null : JacksonFactory.create().fromJson(wayPointString,
                TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));

        // Add button visibility follows the charter flag, but each addWayPoint call below sets it
        // again from the list size.
        if (isCharterOnly) {
            this.endWaypointVCO.setVisibleRightButton(true);
        } else {
            this.endWaypointVCO.setVisibleRightButton(false);
        }

        if (waypoints != null) {
            for (int i = 0; i < waypoints.size(); i++) {
                addWayPoint(this.endWaypointVCO, waypoints.get(i), name);
            }
        }

        if (!TextUtils.isEmpty(mapRoute)) {
            RouteModel model = new RouteModel(mapRoute);
            drawRoute(model);
        }
        // Clearing the centre pin and focus leaves only the drawn markers and route on the map.
        setCenterMarker(null);
        isFocusPoint(null);
        state = STATE.RESERVATION;
        reserve.setText(R.string.confirm);
        Log.d("logplazzzzz","ffff444");
    }

    /**
     * Gate before the info step. With all points valid it removes any via row that lacks a point
     * and hides the centre pin and location button; otherwise it returns false after isValid's
     * messages.
     */
    private boolean clearPointView() {
        if (isValid(true)) {
            for (int i = 0; i < addressWaypointVCOS.size(); i++) {
                AddressWaypointVCO addressWaypointVCO = addressWaypointVCOS.get(i);

                if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.REMOVE && (addressWaypointVCO.getLocation() == null || addressWaypointVCO.getLocation().getPoint() == null)) {
                    waypointMiddleView.removeView(addressWaypointVCO.getRootView());
                    addressWaypointVCOS.remove(i);
                    // The index steps back after a removal so the row that shifted into place i is
                    // also checked.
                    i--;
                }
            }
            // Re-evaluates the add button against the possibly shorter list.
            endWaypointVCO.setVisibleRightButton(addressWaypointVCOS.size() < MAX_PASS_STOP);
            centerMarker.setVisibility(View.GONE);
            goMyLocation.setVisibility(View.GONE);
            return true;
        }
        return false;
    }


    /**
     * Disables the main button and shows the disabled colour only when the now view is visible and
     * state is CALL_NOW; every other case enables it.
     */
    public void setCallButton() {
        if (now.getVisibility() == View.VISIBLE && state == STATE.CALL_NOW) {
            btnReserve.setClickable(false);
            reserve.setBackgroundResource(R.color.buxi_color_disable);
        }
        else{
            btnReserve.setClickable(true);
            reserve.setBackgroundResource(R.color.buxi_color_main_button);
        }
    }

    /**
     * Trims names for requests and turns null into an empty string.
     */
    private String getAddressName(String name) {
        if (name == null) {
            return "";
        }
        return name.trim();
    }

    /**
     * Camera listener that keeps the focused row, model, in step with the map centre. Callers that
     * move the camera themselves set skipOneTime so that one move is ignored; isUpdating is true
     * while a reverse geocode is in flight and blocks isValid, swap and clearing focus.
     */
    public class AddressUpdater implements MapApi.OnCameraMoveListener {
        AddressWaypointVCO model;
        boolean isUpdating = false;
        boolean skipOneTime;

        @Override
        public void onMove(MapPoint point, float currentZoomLevel, boolean animated) {

            // The flag is consumed by the first move after it is set, whatever kind of move that
            // is.
            if (isSkipOneTime()) {
                setSkipOneTime(false);
                return;
            }

            // An animated move empties the row and shows the searching hint; only a non-animated
            // move starts a lookup.
            if (animated) {
                if (model != null) {
                    model.setLocation(null);
                    model.setWaypointTextHint(R.string.searching_address);
                }
            } else {
                updateAddress(point);
            }
        }

        /**
         * Does nothing without a focused row. The result goes to whichever row is model when the
         * reply arrives, paired with the point that was requested.
         */
        void updateAddress(MapPoint point) {
            if (model == null) return;
            isUpdating = true;
            addressFinder.reverseGeoCoding(point, new AddressFinder.ReverseGeoCodingListener() {
                @Override
                public void onAddressFound(String address) {
                    isUpdating = false;
                    if (model != null) {
                        // A found address cancels any pending automatic recentre, so the user's
                        // pick is not moved away.
                        initialGoToMyLocation.clearAll();
                        model.setLocation(new AddressWaypointVCO.Location(address, point, null));
                    }
                }

                @Override
                public void onFailed() {
                    isUpdating = false;
                }
            });
        }

        boolean isUpdating() {
            return isUpdating;
        }


        boolean isSkipOneTime() {
            return skipOneTime;
        }

        void setSkipOneTime(boolean skipOneTime) {
            this.skipOneTime = skipOneTime;
        }

        public void setModel(AddressWaypointVCO model) {
            this.model = model;
        }
    }

    /**
     * Collects coordinates from LineString and Point features, matched case-insensitively,
     * replaces the previous polyline, and zooms to the route against the result list or, in change
     * mode, the header.
     */
    private void drawRoute(RouteModel routeModel) {
        List<MapPoint> routePoints = new ArrayList<>();

        for (RouteModel.Features features : routeModel.getFeatures()) {
            String geoMetryType = features.getGeometry().getType().toLowerCase();

            if (geoMetryType.equals("linestring") || geoMetryType.equals("point")) {
                RouteModel.Geometry geometry = features.getGeometry();

                for (double[] geo : geometry.getCoordinates()) {
                    // GeoJSON stores positions as longitude then latitude, so index 1 becomes the
                    // latitude.
                    routePoints.add(new MapPoint(geo[1], geo[0]));
                }
            }
        }

        if (lines != null) {
            lines.remove();
            lines = null;
        }
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Width is 5 density-independent pixels: at a density of 3.0 the line is 15 px wide.
        lines = mapApi.addPolyline(routePoints, Color.parseColor("#1d1d56"), (int) (5f * scale));

        if (!isChangeReservation) {
            zoom(routePoints, waypointResultContainer, null);
        } else {
            zoom(routePoints, header, null);
        }
    }

    /**
     * Fits the points above the bottom panels. Outside change mode padding adds the info panel
     * height when visible and the reserve label height. Example: screen 1080 × 2200, view 400,
     * padding 300: max(1080, 1500) is 1500, so the padded zoom runs with 400 plus the centre pin
     * height and 300. Markers are redrawn afterwards.
     */
    public void zoom(List<MapPoint> routePoints, View view, MapInfoWindow mapInfoWindow) {
        if (routePoints != null && routePoints.size() != 0) {
            int max = activity.getResources().getDisplayMetrics().widthPixels;
            int padding = 0;
            if (!isChangeReservation) {
                if (layoutSelectInfo.getVisibility() == View.VISIBLE) {
                    padding += layoutSelectInfo.getHeight();
                }
                padding += reserve.getHeight();
            }
            max = Math.max(max, activity.getResources().getDisplayMetrics().heightPixels - (view.getHeight() + padding));
            // The plain zoom runs only when both the width and the remaining height are 150 px or
            // less.
            if (max <= 150) {
                mapApi.zoom(routePoints);
            } else {
                mapApi.zoom(routePoints, view.getHeight() + centerMarker.getHeight(), padding, true);
            }
            removeMapMarkers();
            setMapMarker(mapInfoWindow);
        }
    }

    /**
     * Plain fit without padding, used when returning to path selection; markers are redrawn as in
     * the padded version.
     */
    public void zoom(List<MapPoint> routePoints, MapInfoWindow mapInfoWindow) {
        if (routePoints != null && routePoints.size() != 0) {
            mapApi.zoom(routePoints);
            removeMapMarkers();
            setMapMarker(mapInfoWindow);
        }
    }

    private void setMapMarker(MapInfoWindow mapInfoWindow) {
        for (int idx = 0; idx < addressWaypointVCOS.size(); idx++) {
            // 마지막 지점에만 정보창을 붙인다.
            if (idx != addressWaypointVCOS.size() - 1 || mapInfoWindow == null) {
                addressWaypointVCOS.get(idx).drawMarker(null);
            } else {
                addressWaypointVCOS.get(idx).drawMarker(mapInfoWindow);
            }
        }
    }

    private void removeMapMarkers() {
        // 맵에 그려져 있는 marker들을 지운다.(mapApi.clear()가 아님.)
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            addressWaypointVCO.removeMarker();
        }
        // Forgetting the previous focus keeps isFocusPoint from redrawing a marker that was just
        // removed.
        prevWaypointVCO = null;
    }

    private MapPolyLine lines;

    /**
     * A null row clears the centre pin image; otherwise it shows that row's marker drawable.
     */
    private void setCenterMarker(AddressWaypointVCO addressWaypointVCO) {
        if (addressWaypointVCO != null) {
            centerMarker.setImageResource(addressWaypointVCO.getMarkerDrawable());
        } else {
            centerMarker.setImageBitmap(null);
        }
    }

    /**
     * Fades the notice out over 750 ms and hides it after 600 ms, only when it is visible and
     * there are no via stops; the hide runnable is kept so showGolfViewWithMasterData can cancel
     * it.
     */
    private void hideGolfView() {
        if (goldWeddingInfo != null && goldWeddingInfo.getVisibility() == View.VISIBLE) {
            if (addressWaypointVCOS != null && addressWaypointVCOS.size() <= 2) {
                goldWeddingInfo.setVisibility(View.VISIBLE);
                goldWeddingInfo.animate().alpha(0.0f).setDuration(750L).start();
                waypointExplainTextHideRunnable = () -> goldWeddingInfo.setVisibility(View.GONE);
                goldWeddingInfo.postDelayed(waypointExplainTextHideRunnable, 600);
            }
        }
    }

    /**
     * Cancels a pending hide, links the notice to a web view with golfWeddingUrl and fades it in
     * over 750 ms; nothing happens when master data has no link.
     */
    private void showGolfViewWithMasterData() {
        if (master.golfWeddingUrl != null) {
            goldWeddingInfo.removeCallbacks(waypointExplainTextHideRunnable);
            if (goldWeddingInfo != null) {
                goldWeddingInfo.setOnClickListener(v -> Util.newActivity(activity, WebViewActivity.class)
                        .arg(new BundleBuilder().put("ARG_TITLE", activity.getString(R.string.booking_inquiry)).put("ARG_URL", master.golfWeddingUrl))
                        .start());
                goldWeddingInfo.setVisibility(View.VISIBLE);
                goldWeddingInfo.animate().alpha(1.0f).setDuration(750L).start();
                Log.d("gogoglf",master.golfWeddingUrl);
            }
        }
    }

    /**
     * Central focus switch. Null removes focus: the centre pin is cleared and the old row's marker
     * redrawn, unless a lookup is running. A row becomes the target of camera updates: state
     * returns to BIND_START, the route and service zone are cleared, the map centres on its point,
     * and the centre pin replaces its marker.
     */
    private void isFocusPoint(AddressWaypointVCO addressWaypointVCO) {
        // The main button is re-enabled on every call, including the early returns below.
        if (reserve != null) {
            btnReserve.setClickable(true);
            reserve.setBackgroundResource(R.color.buxi_color_main_button);
        }
        if (addressWaypointVCO == null) {
            // Returns during a lookup so the pending address still lands in the current model.
            if (addressUpdater.isUpdating()) return;
            setCenterMarker(null);

            showGolfViewWithMasterData();

            if (addressUpdater.model != null) {
                addressUpdater.model.setVisibleFocus(false);
                addressUpdater.model.removeMarker();
                addressUpdater.model.drawMarker(null);
            }

            addressUpdater.setModel(null);
        } else {
            state = STATE.BIND_START;
            // skipOneTime keeps the move to an already known point from geocoding over its name.
            if (addressWaypointVCO.getPoint() != null) {
                addressUpdater.setSkipOneTime(true);
                mapApi.setCenter(addressWaypointVCO.getPoint(), ZOOM_LEVEL_ON_ADDRESS_FOUND, false);
            }
            if (lines != null) {
                lines.remove();
                lines = null;
            }
            serviceZoneDrawer.clear();
            setCenterMarker(addressWaypointVCO);
            addressWaypointVCO.removeMarker();
            // The destination marker is redrawn whenever another row gains focus, so it stays
            // visible.
            if (addressWaypointVCOS.get(addressWaypointVCOS.size() - 1) != addressWaypointVCO) {
                addressWaypointVCOS.get(addressWaypointVCOS.size() - 1).removeMarker();
                addressWaypointVCOS.get(addressWaypointVCOS.size() - 1).drawMarker(null);
            }
            // The previously focused row gets its marker back once it has a point.
            if (prevWaypointVCO != null && prevWaypointVCO != addressWaypointVCO && prevWaypointVCO.getPoint() != null) {
                prevWaypointVCO.removeMarker();
                prevWaypointVCO.drawMarker(null);
            }
            prevWaypointVCO = addressWaypointVCO;
            if (goMyLocation.getVisibility() == View.GONE) goMyLocation.setVisibility(View.VISIBLE);
            if (centerMarker.getVisibility() == View.GONE) centerMarker.setVisibility(View.VISIBLE);

            addressUpdater.setModel(addressWaypointVCO);

            // Exactly one row shows the focus highlight, the one passed in.
            if (addressWaypointVCOS != null && addressWaypointVCOS.size() > 0) {
                for (AddressWaypointVCO addressWaypointVCO1 : addressWaypointVCOS) {
                    addressWaypointVCO1.setVisibleFocus(addressWaypointVCO1 == addressWaypointVCO);
                }
            }
            // Change mode keeps its own button text, so the label is left alone.
            if (isChangeReservation) return;
            setReserveButtonText();
        }
    }

    /**
     * Adds a via row just before the destination, optionally prefilled from a coordinate and
     * address, focuses it, and sets the add button on addressWaypointVCO against MAX_PASS_STOP.
     */
    private void addWayPoint(AddressWaypointVCO addressWaypointVCO, CoordinateType recentKeywordModel, String selectedAddress) {
        // 경유지
        View rootView = activity.getLayoutInflater().inflate(R.layout.row_address_waypoint, null);
        AddressWaypointVCO multipleStop = new AddressWaypointVCO(activity, rootView, mapApi, R.drawable.circle_white_border_gray,
                AddressWaypointVCO.WayPointCallback.LEFT_BUTTON_TYPE.NUMBER,
                AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.REMOVE, new AddressWaypointVCO.WayPointCallback() {
            @Override
            public void locationSelected(AddressWaypointVCO.Location location) {
                addressUpdater.setSkipOneTime(true);
                mapApi.setCenter(location.getPoint(), ZOOM_LEVEL_ON_ADDRESS_FOUND, false);
            }

            @Override
            public void isRemove(AddressWaypointVCO addressWaypointVCO) {
                // Removal path: drops the row from screen, list and updater, renumbers the
                // remaining via markers and returns to path confirmation. If every remaining row
                // has a point the main button is clicked to continue; otherwise the centre pin
                // shows the row at index 1.
                addressUpdater.setSkipOneTime(true);
                if (addressWaypointVCO.getMapMarker() != null) addressWaypointVCO.removeMarker();
                prevWaypointVCO = null;
                setCenterMarker(null);
                waypointMiddleView.removeView(addressWaypointVCO.getRootView());
                addressWaypointVCOS.remove(addressWaypointVCO);
                if (addressUpdater.model == addressWaypointVCO) {
                    addressUpdater.setModel(null);
                }

                endWaypointVCO.setVisibleRightButton(addressWaypointVCOS.size() < MAX_PASS_STOP);

                // Via pin numbers come from list positions, so they are recomputed after a
                // removal.
                for (AddressWaypointVCO addressWaypointVCO1 : addressWaypointVCOS) {
                    addressWaypointVCO1.setMarkerDrawable(addressWaypointVCO1.getWayPointCallback().getMarkerDrawable(addressWaypointVCO1));
                }

                state = STATE.CONFIRM_PATH;
                if(goMyLocation.getVisibility() == View.GONE) goMyLocation.setVisibility(View.VISIBLE);
                if(centerMarker.getVisibility() == View.GONE) centerMarker.setVisibility(View.VISIBLE);

                boolean invalid = false;
                for (int i = 0; i < addressWaypointVCOS.size(); i++) {
                    if (addressWaypointVCOS.get(i).getPoint() == null) invalid = true;
                }

                // performClick runs the main button handler with state CONFIRM_PATH, which
                // requests the price master again.
                if (!invalid) btnReserve.performClick();
                else  {
                    setCenterMarker(addressWaypointVCOS.get(1));
                }

                isValid(false);
                setReserveButtonText();

                waypointContainer.post(() -> {
                    if (listener != null) {
                        listener.changed(waypointContainer.getMeasuredHeight());
                    }
                });
            }

            @Override
            public void isFocus(AddressWaypointVCO addressWaypointVCO) {
                addressWaypointVCO.setMarkerDrawable(getMarkerDrawable(addressWaypointVCO));
                isFocusPoint(addressWaypointVCO);
            }

            @Override
            public int getMarkerDrawable(AddressWaypointVCO addressWaypointVCO) {
                // Numbers via stops by list index, skipping the destination: with rows departure,
                // A, B, destination, A gets ic_waypoint_1 and B ic_waypoint_2. A row not found
                // returns 0.
                for (int i = 1; i < addressWaypointVCOS.size(); i++) {
                    if (i == addressWaypointVCOS.size() - 1) break;
                    if (addressWaypointVCOS.get(i) == addressWaypointVCO) {
                        return activity.getResources().getIdentifier("ic_waypoint_" + i, "drawable", activity.getPackageName());
                    }
                }
                return 0;
            }
        });

        // Ignores the camera move that focusing the new row may cause.
        addressUpdater.setSkipOneTime(true);
        multipleStop.setWaypointTextHint(R.string.select_via_place);

        if (recentKeywordModel != null) {
            AddressWaypointVCO.Location location = new AddressWaypointVCO.Location(recentKeywordModel.getName(),
                    new MapPoint(recentKeywordModel.getLatitude(), recentKeywordModel.getLongitude()), selectedAddress);
            multipleStop.setLocation(new AddressWaypointVCO.Location(location));
        }

        // Inserted at size - 1 so the destination stays last.
        addressWaypointVCOS.add(addressWaypointVCOS.size() - 1, multipleStop);
        waypointMiddleView.addView(rootView);
        multipleStop.setMarkerDrawable(multipleStop.getWayPointCallback().getMarkerDrawable(multipleStop));
        isFocusPoint(multipleStop);

        // With departure, two via stops and destination the size is 4, and the add button hides.
        addressWaypointVCO.setVisibleRightButton(addressWaypointVCOS.size() < MAX_PASS_STOP);
        isValid(false);
        setReserveButtonText();
    }

    /**
     * True only when no lookup is running, every row has a point and no two neighbours are 10 m
     * apart or closer. On failure it focuses the offending row, which resets state to BIND_START.
     * sendMessage gates only the empty-row message for a focused row; the too-close message always
     * shows.
     */
    private boolean isValid(boolean sendMessage) {
        if (addressUpdater.isUpdating()) {
            return false;
        }
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            if (addressWaypointVCO.getLocation() == null || addressWaypointVCO.getLocation().getPoint() == null) {
                if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
                    if (addressWaypointVCO.isFocus() && sendMessage)
                        activity.showMessage(R.string.please_select_start_point);
                } else if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
                    if (addressWaypointVCO.isFocus() && sendMessage)
                        activity.showMessage(R.string.please_select_end_point);
                } else if (addressWaypointVCO.isFocus() && sendMessage) {
                    activity.showMessage(R.string.please_select_waypoint);
                }
                isFocusPoint(addressWaypointVCO);
                return false;
            }
        }
        // 이웃한 지점 사이가 너무 가까운지 확인한다.
        AddressWaypointVCO previous = null;
        // Neighbours are compared in list order: departure to first via, via to via, last via to
        // destination.
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            if (previous != null) {
                double distance = DistanceUtil.shortDistance(addressWaypointVCO.getPoint().getLatitude(), addressWaypointVCO.getPoint().getLongitude(),
                        previous.getPoint().getLatitude(), previous.getPoint().getLongitude());
                if (distance <= 10) {
                    // It cannot be booked within 10m
                    activity.showMessage(R.string.short_distance);
                    addressUpdater.setSkipOneTime(true);
                    isFocusPoint(addressWaypointVCO);
                    return false;
                }
            }
            previous = addressWaypointVCO;
        }
        return true;
    }


    /**
     * Receives PricePolicyType posted on the EventBus, on the main thread; the fragment bindViews
     * registers this object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePricePolicy(PricePolicyType pricePolicyType) {
        this.pricePolicy = pricePolicyType;
    }

    /**
     * Asks the server for the price master of the current ends and day, then stores isFromAirport,
     * serviceCode and pricePolicy, recomputes the range type and runs the callback. On error only
     * the click lock is released and the callback does not run.
     */
    private void getPriceMaster(Runnable priceMastercallback) {
        GetPriceMasterRequest getPriceMasterRequest = new GetPriceMasterRequest();
        Locale locale = LocalizationUtil.getCurrentLocale();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);

        try {
            // Formatting and re-parsing keeps only the calendar day, dropping the time of day; a
            // ParseException leaves the date unset.
            getPriceMasterRequest.setDepartureYmd(dateFormat.parse(dateFormat.format(selectTime.getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        CoordinateType departure = new CoordinateType();
        departure.setLatitude(startWaypointVCO.getLocation().getPoint().getLatitude());
        departure.setLongitude(startWaypointVCO.getLocation().getPoint().getLongitude());
        departure.setName(getAddressName(startWaypointVCO.getLocation().getName()));
        getPriceMasterRequest.setDeparture(departure);
        CoordinateType destination = new CoordinateType();
        destination.setLatitude(endWaypointVCO.getLocation().getPoint().getLatitude());
        destination.setLongitude(endWaypointVCO.getLocation().getPoint().getLongitude());
        destination.setName(getAddressName(endWaypointVCO.getLocation().getName()));
        getPriceMasterRequest.setDestination(destination);
        getPriceMasterRequest.setPriceMasterVersion(master.getPriceMasterVersion());

        activity.toForeground(activity.getBuxiApi().getPriceMaster(getPriceMasterRequest)).subscribe(new Observer<GetPriceMasterResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                oneClickListener.releaseLock();
            }

            @Override
            public void onNext(GetPriceMasterResponse getPriceMasterResponse) {
                oneClickListener.releaseLock();
                int resultCode = getPriceMasterResponse.getResult();
                AddressVCO.this.isFromAirport = getPriceMasterResponse.isIsFromAirport();
                serviceCode = getPriceMasterResponse.getServiceCode();
                pricePolicy = getPriceMasterResponse.getPricePolicy();
                getDisableTimeslotRangeType(); // 서비스 코드와 픽업 구분값을 보고 픽업 지역을 설정해준다.

                priceMastercallback.run();
            }
        });
    }

    private void getDisableTimeslotRangeType() {
        // 서비스 코드와 픽업 구분값을 보고 픽업 지역을 설정해준다.
        disableTimeslotRangeType = checkServiceCode();
    }

    /**
     * Full reset to point selection: markers are removed from the old rows before bindInit
     * replaces the list, then every panel's visibility, scale and translation returns to the start
     * and the route and service zone are cleared.
     */
    public void clear(){
        priceCalculator = null;
        lastCheckCostResponse = null;
        showBackButton(false);
        showTicketButton(true);
        removeMapMarkers();
        bindInit();

        state = STATE.BIND_START;
        reserve.setText(R.string.set_departure);

        if(goMyLocation.getVisibility() == View.GONE) goMyLocation.setVisibility(View.VISIBLE);

        endWaypointVCO.setVisibleRightButton(addressWaypointVCOS.size() < MAX_PASS_STOP);
        waypointMiddleView.removeAllViews();
        btnReserve.setTranslationY(0f);
        btnReserve.setVisibility(View.VISIBLE);
        header.setScaleY(1f);
        header.setAlpha(1f);
        header.setVisibility(View.VISIBLE);
        waypointContainer.setVisibility(View.VISIBLE);
        waypointResultContainer.setVisibility(View.INVISIBLE);
        layoutReserveSelect.setVisibility(View.INVISIBLE);
        layoutSelectInfo.setVisibility(View.GONE);
        layoutSelectTop.setTranslationY(0f);
        layoutSelectTop.setVisibility(View.INVISIBLE);
        layoutSelectBottom.setTranslationY(0f);
        layoutSelectBottom.setVisibility(View.INVISIBLE);
        if (lines != null) {
            lines.remove();
            lines = null;
        }
        serviceZoneDrawer.clear();
        waypointContainer.post(() -> {
            if (listener != null) {
                listener.changed(waypointContainer.getMeasuredHeight());
            }
        });
    }

    /**
     * Moves one step back and replays the layout for that step: CHECK_COST to SELECT_INFO,
     * SELECT_INFO and CONFIRM_PATH to BIND_START, CALL_NOW to CONFIRM_PATH; BIND_START and
     * RESERVATION stay put.
     */
    public void backKeyState() {
        switch (state) {
            case CHECK_COST:
                state = STATE.SELECT_INFO;
                break;

            case SELECT_INFO:
                state = STATE.BIND_START;
                break;
            case CONFIRM_PATH:
                state = STATE.BIND_START;
                break;
            case CALL_NOW:
                state = STATE.CONFIRM_PATH;
                break;
        }
        updateViews();
    }

    /**
     * Applies the layout for the current state after a back step.
     */
    private void updateViews() {
        switch (state) {
            // BIND_START has no break and falls into the CONFIRM_PATH body; the state test at the
            // end of that body shows the notice for BIND_START and hides it otherwise.
            case BIND_START: { // 출발지 선택
                mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
            }
            case CONFIRM_PATH: { // 출발지, 도착지 선택

                mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));
                showBackButton(false);
                showTicketButton(true);
                btnReserve.setVisibility(View.VISIBLE);
                reserve.setText(R.string.confirm);
                Log.d("logplazzzzz","ffff555");
                reserve.setBackgroundResource(R.color.buxi_color_main_button);

                if (lines != null) {
                    lines.remove();
                    lines = null;
                }
                serviceZoneDrawer.clear();

                // The reverse confirm animation brings the header back; then the host gets the
                // saved container height and the map zooms to the chosen points.
                setWayPointResultAnimation(header, () -> {
                    waypointContainer.post(() -> {
                        if (listener != null) {
                            listener.changed(latestLayoutContainerHeight);
                        }
                    });
                    zoom(getMapPoiltList(), null);
                });
                if(goMyLocation.getVisibility() == View.GONE) goMyLocation.setVisibility(View.VISIBLE);
                if(state == STATE.BIND_START)
                    showGolfViewWithMasterData();
                else
                    hideGolfView();
            } break;

            // Returning to the info step plays the check-cost animation in reverse and zooms above
            // the result list.
            case SELECT_INFO: {
                mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 56f));

                showBackButton(true);
                btnReserve.setVisibility(View.VISIBLE);
                checkCostAnimation();

                if (lines != null) {
                    lines.remove();
                    lines = null;
                }
                serviceZoneDrawer.clear();
                zoom(getMapPoiltList(), waypointResultContainer, null);
            } break;

            // Later steps drop the map's bottom padding to 0.
            case CHECK_COST:
            case CALL_NOW:
            case RESERVATION: {
                mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 0f));
                showBackButton(true);
            }
            break;
        }
    }


    /**
     * Requests prices for the current route, day, slot and passengers. Skipped in change mode;
     * invalid points step back with backKeyState.
     */
    final void checkCost() {
        if (isChangeReservation) {
            return;
        }
        if (!isValid(false)) {

            backKeyState();
            return;
        }

        CheckCostRequest checkCostRequest = new CheckCostRequest();
        RentInfoType rent = new RentInfoType();

        rent.setIsRequireRoute(true);

        // simple rent info
        CoordinateType departure = new CoordinateType();
        departure.setLatitude(startWaypointVCO.getLocation().getPoint().getLatitude());
        departure.setLongitude(startWaypointVCO.getLocation().getPoint().getLongitude());
        departure.setName(getAddressName(startWaypointVCO.getLocation().getName()));

        rent.setDeparture(departure);

        CoordinateType destination = new CoordinateType();
        destination.setLatitude(endWaypointVCO.getLocation().getPoint().getLatitude());
        destination.setLongitude(endWaypointVCO.getLocation().getPoint().getLongitude());
        destination.setName(getAddressName(endWaypointVCO.getLocation().getName()));
        rent.setDestination(destination);

        // A business code forced by the startup contract service is sent when present, otherwise
        // null.
        BusinessCode businessCode = AppRegistry.INSTANCE.getStartupContractService().getForceBusinessCode();
        rent.setBusinessCode(businessCode == null ? null : businessCode.getValue());

        for (CoordinateType coordinateType : getWayPointList()) {
            rent.getWayPoint().add(coordinateType);
        }

        // Day and slot come from selectTime, so a picker result must already be applied.
        rent.setDepartureYmd(TimeUtil.getDepartureYmd(selectTime.get(Calendar.YEAR), selectTime.get(Calendar.MONTH), selectTime.get(Calendar.DAY_OF_MONTH)));
        rent.setTimeslotCode(TimeUtil.getTimeSlot(selectTime));
        rent.setAdultCnt(adultCount);
        rent.setChildCnt(childCount);
        rent.setToddlerCnt(toddlerCount);
        rent.setCurrency(CurrencyUtil.getDefaultCurrency());
        rent.setCharterModelType(0);
        rent.setCarSeatCnt(carSeatCount);
        checkCostRequest.setRent(rent);

        // In both outcomes the reply is stored and the route and service zone are drawn. An
        // unavailable service shows a popup and keeps the state; an available one moves to
        // CHECK_COST, and only if pre-booking is also available are prices shown and the panels
        // animated.
        activity.toForeground(activity.getBuxiApi().checkCost(checkCostRequest)).subscribe(new Observer<CheckCostResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                oneClickListener.releaseLock();
            }

            @Override
            public void onNext(CheckCostResponse checkCostResponse) {
                oneClickListener.releaseLock();

                // Stored before the availability check, so the rental button's charter check reads
                // it either way.
                lastCheckCostResponse = checkCostResponse;
                if(checkCostResponse.getCost().isIsServiceAvailable() == false){

                    Util.newActivity(activity, SimplePopup.class)
                        .arg(new BundleBuilder()
                                .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                .put("content", activity.getString(R.string.prepare_service_zone)))
                        .start();
                        RouteModel model1 = new RouteModel(checkCostResponse.getCost().getRoute());
                        serviceZoneDrawer.drawServiceZone(checkCostResponse.getCost().getPreBooking().getServiceCode(), TimeUtil.getDepartureYmd(selectTime.get(Calendar.YEAR), selectTime.get(Calendar.MONTH), selectTime.get(Calendar.DAY_OF_MONTH)));
                        drawRoute(model1);
                }
                else {
                    // CHECK_COST is set only for available replies, so backKeyState from here
                    // returns to SELECT_INFO.
                    state = STATE.CHECK_COST;
                    boolean charterAvailable = checkCostResponse.getCost().getPreBooking().isIsServiceAvailable();
                    mapWrapper.setPadding(0, 0, 0, (int)DisplayUtil.dipToPixels(activity, 0));

                    if (!charterAvailable) {
                        Util.newActivity(activity, SimplePopup.class)
                                .arg(new BundleBuilder()
                                        .put("title", activity.getString(R.string.popup_title_only_group_enabled))
                                        .put("content", activity.getString(R.string.prepare_service_zone)))
                                .start();
                        RouteModel model1 = new RouteModel(checkCostResponse.getCost().getRoute());
                        serviceZoneDrawer.drawServiceZone(checkCostResponse.getCost().getPreBooking().getServiceCode(), TimeUtil.getDepartureYmd(selectTime.get(Calendar.YEAR), selectTime.get(Calendar.MONTH), selectTime.get(Calendar.DAY_OF_MONTH)));
                        drawRoute(model1);
                    } else { // 사전 예약이 가능하다면, 가격 설정.
                        priceCalculator = new PriceCalculator(checkCostResponse, true);
                        setPrice();
                        RouteModel model = new RouteModel(checkCostResponse.getCost().getRoute());

                        serviceZoneDrawer.drawServiceZone(checkCostResponse.getCost().getPreBooking().getServiceCode(), TimeUtil.getDepartureYmd(selectTime.get(Calendar.YEAR), selectTime.get(Calendar.MONTH), selectTime.get(Calendar.DAY_OF_MONTH)));
                        // Charter-only replies hide the sharing button.
                        if (lastCheckCostResponse.getCost().getPreBooking().isIsCharterOnly()) {
                            btnReserveSharing.setVisibility(View.GONE);
                        } else {
                            btnReserveSharing.setVisibility(View.VISIBLE);
                        }

                        checkCostAnimation();
                        drawRoute(model);
                    }
                }
            }
        });
    }

    /**
     * Fills the price panel from lastCheckCostResponse, creating priceCalculator again if clear
     * removed it. The WON currency code uses Korean grouping; other currencies use two decimals,
     * so 1234.5 shows as 1,234.50.
     */
    private void setPrice() {
        if (isChangeReservation) {
            return;
        }
        if (lastCheckCostResponse != null) {
            if (priceCalculator == null) {
                priceCalculator = new PriceCalculator(lastCheckCostResponse, true);
            }

            NumberFormat numberFormat;
            // price 부분
            if (lastCheckCostResponse.getCost().getCurrency() == AbstractCardVCO.CURRENCY_CODE.WON.getValue()) {
                numberFormat = NumberFormat.getInstance(new Locale("ko"));
            } else {
                numberFormat = new DecimalFormat("###,###,##0.00");
            }

            PriceCalculator.Result charterPrice = priceCalculator.getCharterPrice();
            PriceCalculator.Result sharingPrice = priceCalculator.getSharingPrice();
            // 공유좌석
            txtSharingPrice.setText(activity.getString(R.string.price_start_with, numberFormat.format(sharingPrice.getPrice())));
            // 단독좌석
            txtRentalPrice.setText(activity.getString(R.string.price_start_with, numberFormat.format(charterPrice.getPrice())));

            // 예약일시
            setTextTime(txtReserveDate);

            // 필요시간
            int totalMinute = lastCheckCostResponse.getCost().getTotalTime() / 60;
            // totalTime is divided by 60 above, giving minutes. Example: 5400 gives 90 minutes, so
            // 1 hour and 30 minutes; 2700 gives 45 minutes with hour 0 and no hour text.
            int hour = 0;
            if (totalMinute >= 60) {
                hour = totalMinute / 60;
                totalMinute = totalMinute % 60;
            }
            // The leading space left when hour is 0 is removed by the trim below.
            String requiredTime = (hour == 0 ? "" : hour + activity.getString(R.string.hh)) + " " + totalMinute + activity.getString(R.string.m);
            txtRequiredTime.setText(activity.getString(R.string.is_need_time, requiredTime.trim()));
        }
    }

    /**
     * Labels the main button by the step still missing. A focused row decides first, by its role;
     * otherwise the first empty address among departure, destination and via stops, in that order,
     * picks the label, and with all filled it reads confirm.
     */
    private void setReserveButtonText() {
        boolean isFound = false;
        for (AddressWaypointVCO addressWaypointVCO : addressWaypointVCOS) {
            if (addressWaypointVCO.isFocus()) {
                isFound = true;
                if(addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
                    reserve.setText(R.string.set_departure);
                } else if(addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
                    reserve.setText(R.string.set_destination);
                } else {
                    reserve.setText(R.string.set_via_place);
                }
                return;
            }
        }
        // Two-row lists have no via stops, so only the two ends are checked.
        if(addressWaypointVCOS.size() <= 2) {
            if (startWaypointVCO.getAddress() == null) {
                isFound = true;
                reserve.setText(R.string.set_departure);
                return;
            } else if(endWaypointVCO.getAddress() == null) {
                isFound = true;
                reserve.setText(R.string.set_destination);
                return;
            }
            if(!isFound) {
                isFound = true;
                reserve.setText(R.string.confirm);
                Log.d("logplazzzzz","ffff666");
                return;
            }
        }
        else {
            if (startWaypointVCO.getAddress() == null) {
                isFound = true;
                reserve.setText(R.string.set_departure);
                return;
            } else if(endWaypointVCO.getAddress() == null) {
                isFound = true;
                reserve.setText(R.string.set_destination);
                return;
            }
            // Checks only the via rows between index 0 and the last index.
            for (int i = 1; i < addressWaypointVCOS.size() - 1; i++) {
                if (addressWaypointVCOS.get(i).getAddress() == null) {
                    isFound = true;
                    reserve.setText(R.string.set_via_place);
                    return;
                }
            }
            if(!isFound) {
                isFound = true;
                reserve.setText(R.string.confirm);
                Log.d("logplazzzzz","ffff777");
                return;
            }
        }
    }
}
