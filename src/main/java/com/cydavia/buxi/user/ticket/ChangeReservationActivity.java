/*
 * Lets the user change an existing reservation's date and timeslot, route points and actual-user
 * name, then sends the change to the server. onCreate saves the passed reservation response
 * locally, reloads it as a ReservationDO and wraps it in a ReservationHelperBO that collects every
 * edit, while a ReservationChangeDetector keeps the starting state for comparison. Date picks and
 * location results both go through checkCost, which copies the server's service code, route and
 * points into helperBO and redraws the route. Once the map API is ready, the allowed date range is
 * set and the price master is fetched. onConfirm validates, checks that something changed,
 * submits, and closes the screen on success.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.RentInfoType;
import com.cydavia.buxi.core.model.RouteModel;
import com.cydavia.buxi.core.protocol.ChangeReservationRequest;
import com.cydavia.buxi.core.protocol.ChangeReservationResponse;
import com.cydavia.buxi.core.protocol.CheckCostRequest;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.core.protocol.GetPriceMasterRequest;
import com.cydavia.buxi.core.protocol.GetPriceMasterResponse;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.map.MapFragmentFactory;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.AdditionalInfoVCO;
import com.cydavia.buxi.user.common.controller.DateTimeVCO;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.event.RefreshTicketListEvent;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.logic.ReservationHelperBO;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.CoordinateTypeUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.domain.marketing.BookingChangeEvent;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.CarSeatInfoPopup;
import com.cydavia.buxi.user.reserve.InsuranceCheckPopup;
import com.cydavia.buxi.user.reserve.PriceCalculator;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ChangeReservationActivity extends BaseActivity {
    public static final String TAG = ChangeReservationActivity.class.getSimpleName();
    public static final String ARG_RECEIPT_NO = "receiptNo";
    public static final String FRAGMENT_TAG_MAP = "map";
    public static final String ARG_RESERVATION_RESPONSE = "reservation_response";
    /**
     * Request codes tell the two popups apart; each result is handled by a listener passed to
     * registerListener, which unregisters itself once its code arrives.
     */
    private static final int REQ_CHANGE_LOCATION_TIME = 2;
    private static final int REQ_CHANGE_ACTUAL_USERNAME = 3;


    /**
     * mapBody is shifted up as scrollView scrolls, giving the map a parallax effect.
     */
    ScrollView scrollView;
    View mapBody;

    DateTimeVCO dateTimeVCO;
    AdditionalInfoVCO additionalInfoVCO;

    Fragment fragment;
    MapApi mapApi;

    /**
     * Polyline currently on the map, removed before each redraw so only one route line is visible.
     */
    private MapPolyLine lines;

    String receiptNo;
    /**
     * Built from the price master response and handed to both view controllers once it arrives.
     */
    private PriceCalculator oldPriceCalculator;
    /**
     * Collects the user's edits; reservation stays the stored record that detector compares
     * against.
     */
    private ReservationHelperBO helperBO;
    ReservationChangeDetector detector;

    private EditText insuranceName;

    private ReservationDO reservation;

    /**
     * Kept in a field so the same listener instance can be removed in onStop.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiptNo = Util.getStringArg(this, ARG_RECEIPT_NO);
        setContentView(R.layout.activity_change_reservation);
        bindView();

        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setFadingEdgeLength(0);

        // 예약정보 저장
        GetReservationResponse reservationResponse = (GetReservationResponse) Util.getSerializableArg(this, ARG_RESERVATION_RESPONSE);
        // Saving first lets getByReceiptNo on the next line find the record; reservationResponse
        // must be non-null or the lookup throws.
        ReservationDO.save(reservationResponse);

        reservation = ReservationDO.getByReceiptNo(reservationResponse.getRentReservation().getReceiptNo());
        helperBO = new ReservationHelperBO(reservation);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onStop so the listener is not added twice.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    }

    private void bindView() {
        mapBody = Util.findView(this, R.id.mapBody);
        scrollView = (ScrollView) Util.findView(this, R.id.scrollView);

        // 스크롤 시 지도를 절반 속도로 위로 이동
        scrollChangedListener = () -> {
            int scrollY = scrollView.getScrollY();
            int h = mapBody.getHeight();
            if (h < scrollY) {
                mapBody.setTranslationY(-h);
            } else {
                mapBody.setTranslationY(-scrollY / 2);
            }
        };

        // Confirm goes through onConfirm, which guards against repeated taps.
        Util.onClick(this, R.id.footer, this::onConfirm);

        Util.onClick(this, new int[]{R.id.mapClick, R.id.mapClickView, R.id.mapBody}, v -> onMapClick());
        Util.onClick(this, new int[]{R.id.onFlightNoHint, R.id.onCharterHint, R.id.onEtcHint, R.id.onGroupCodeHint}, false, this::onHintClicked);
        Util.onClick(this, R.id.changeInsurance, v -> onActualUserNameClick());

        insuranceName = (EditText) Util.findView(this, R.id.insuranceNameInChange);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getScreenName() {
        return "\uc608\uc57d\ubcc0\uacbd";
    }

    public void init() {

        dateTimeVCO = new DateTimeVCO();

        additionalInfoVCO = new AdditionalInfoVCO (this);
        additionalInfoVCO.setAutoSave(false);
        additionalInfoVCO.setAutoUpdate(true);


        dateTimeVCO.bindViews(this);

        // Created before any edits, so it captures the reservation as it was loaded.
        detector = new ReservationChangeDetector(getContext(), reservation);

        // date 변경
        dateTimeVCO.setShowDesc(reservation.getServiceCode().toUpperCase().contains("AIR"));
        dateTimeVCO.setDisableTimeslotRangeType(getTimeList(reservation.getServiceCode(), reservation.isFromAirport()));
        // On each pick the date is stored in helperBO and the cost is rechecked using the points
        // stored in reservation.
        dateTimeVCO.setListener((year, month, dayOfMonth, timeslot) -> {
            helperBO.setDateTime(year, month, dayOfMonth, timeslot);

            checkCost(
                    CoordinateTypeUtil.create(reservation.getDepartureAddress(), reservation.getDeparturePoint()),
                    CoordinateTypeUtil.create(reservation.getDestinationAddress(), reservation.getDestinationPoint()),
                    reservation.getWayPoint()
            );
        });

        // 맵생성
        fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAP);
        if (fragment == null) {
            fragment = MapFragmentFactory.create(MapState.getMapType(getState()));
            getSupportFragmentManager().beginTransaction().add(R.id.map, fragment, FRAGMENT_TAG_MAP).commit();
        }
        MapFragment mapFragment = ((MapFragment) fragment);
        mapFragment.enableDragInScrollView(scrollView);

        // Runs once the map is ready; drawRoute needs mapApi, so route drawing, date range setup
        // and the price master request all happen here.
        mapFragment.getMapApi(api -> {
            MapPoint departure = reservation.getDeparturePoint();
            MapPoint destination = reservation.getDestinationPoint();
            // Centre is the midpoint of the two ends, e.g. departure (37.5, 127.0) and destination
            // (37.3, 126.8) give (37.4, 126.9).
            MapPoint center = new MapPoint((departure.getLatitude() + destination.getLatitude()) / 2, (departure.getLongitude() + destination.getLongitude()) / 2);
            api.setCenter(center, 7, false);
            // The map is fixed here; tapping it opens location selection instead.
            api.setMovable(false);
            mapApi = api;

            // 기존 경로선 그림
            if (!TextUtils.isEmpty(reservation.getRouteInfoXml())) {
                RouteModel routeModel = new RouteModel(reservation.getRouteInfoXml());
                drawRoute(
                        routeModel,
                        CoordinateTypeUtil.create(reservation.getDepartureAddress(), reservation.getDeparturePoint()),
                        CoordinateTypeUtil.create(reservation.getDestinationAddress(), reservation.getDestinationPoint()),
                        reservation.getWayPoint()
                );
            }

            // 변경 가능한 날짜 범위 설정
            Calendar departureYmd = helperBO.getDepartureYmd();
            // Current time is taken in GMT+9 regardless of the device's zone.
            Calendar serverTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
            Calendar customMin = (Calendar) serverTime.clone();
            // Earliest date depends on the master deadline hour: with a deadline of 17, at 18:00
            // the minimum is the day after tomorrow, at 10:00 it is tomorrow.
            if (customMin.get(Calendar.HOUR_OF_DAY) >= MasterDO.get().getDeadline().getReservation()) {
                customMin.add(Calendar.DATE, 2);
            } else {
                customMin.add(Calendar.DATE, 1);
            }
            // Truncated to midnight so the whole minimum day can be chosen.
            customMin.set(Calendar.HOUR_OF_DAY, 0);
            customMin.set(Calendar.MINUTE, 0);
            customMin.set(Calendar.SECOND, 0);
            customMin.set(Calendar.MILLISECOND, 0);

            dateTimeVCO.setCustomMin(customMin);

            // serverTime is reused for the maximum: registration time (millis) plus the master's
            // allowed number of days.
            serverTime.setTimeInMillis(reservation.regdt);
            serverTime.add(Calendar.DATE, MasterDO.get().getLimitReservationOverDay());
            dateTimeVCO.setCustomMax(serverTime);
            // Shows the current departure date; the month is Calendar's zero-based value.
            dateTimeVCO.updateView(departureYmd.get(Calendar.YEAR), departureYmd.get(Calendar.MONTH), departureYmd.get(Calendar.DAY_OF_MONTH), helperBO.getTimeSlot());
            additionalInfoVCO.updateView(helperBO);
            getPriceMaster();
        });

        // 정보 업데이트
        additionalInfoVCO.updateView(helperBO);

        setActualUserName();
    }

    private String getAddressName(String address) {
        // Null becomes an empty string; other addresses are trimmed.
        return address == null ? "" : address.trim();
    }

    /**
     * Asks for the price policy for the stored departure date and end points, sending the cached
     * price master version.
     */
    public void getPriceMaster() {
        GetPriceMasterRequest request = new GetPriceMasterRequest();
        request.setDepartureYmd(reservation.getDepartureYmd());

        CoordinateType start = new CoordinateType();
        start.setLatitude(reservation.getDeparturePoint().getLatitude());
        start.setLongitude(reservation.getDeparturePoint().getLongitude());
        start.setName(getAddressName(reservation.getDepartureAddress()));
        request.setDeparture(start);

        CoordinateType end = new CoordinateType();
        end.setLatitude(reservation.getDestinationPoint().getLatitude());
        end.setLongitude(reservation.getDestinationPoint().getLongitude());
        end.setName(getAddressName(reservation.getDestinationAddress()));
        request.setDestination(end);

        MasterDO master = MasterDO.get();
        request.setPriceMasterVersion(master.getPriceMasterVersion());

        toForeground(getBuxiApi().getPriceMaster(request)).subscribe(new rx.Observer<GetPriceMasterResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The one-click lock is released on both error and success so confirm stays
                // usable.
                oneClickListener.releaseLock();
            }

            @Override
            public void onNext(GetPriceMasterResponse getPriceMasterResponse) {
                oneClickListener.releaseLock();
                int result = getPriceMasterResponse.getResult();

                // The new calculator replaces any earlier one and is shared with both controllers.
                oldPriceCalculator = new PriceCalculator(getPriceMasterResponse.getPricePolicy());

                additionalInfoVCO.setPricePolicy(oldPriceCalculator);
                dateTimeVCO.setPricePolicy(oldPriceCalculator);
                dateTimeVCO.setReservation(reservation);
            }
        });
    }

    private void onActualUserNameClick() {
        // The popup receives the current actual-user name under "extra_change".
        Util.newActivity(getContext(), InsuranceCheckPopup.class)
                .arg(new BundleBuilder().put("extra_change", helperBO.getActualUserRealName()))
                .startForResult(REQ_CHANGE_ACTUAL_USERNAME);

        registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                if (requestCode == REQ_CHANGE_ACTUAL_USERNAME) {
                    // Unregistered first so this listener handles only one result.
                    unregisterListener(this);
                    if (resultCode == RESULT_OK){
                        // On OK the new name from "result_username" goes into helperBO and is
                        // shown as the field hint.
                        String changedName = data.getStringExtra("result_username");
                        helperBO.setActualUserRealName(changedName);
                        setActualUserName();
                    }
                }
            }
        });
    }

    private void onMapClick() {
        // End points come from helperBO, so a second visit starts from the last edited locations.
        CoordinateType startPoint = new CoordinateType();
        startPoint.setName(helperBO.getDepartureAddr());
        startPoint.setLatitude(helperBO.getDeparturePoint().getLatitude());
        startPoint.setLongitude(helperBO.getDeparturePoint().getLongitude());


        CoordinateType endPoint = new CoordinateType();
        endPoint.setName(helperBO.getDestinationAddr());
        endPoint.setLatitude(helperBO.getDestinationPoint().getLatitude());
        endPoint.setLongitude(helperBO.getDestinationPoint().getLongitude());

        // Way points travel as JSON and are parsed back from "RESULT_WAY_POINT" when the screen
        // returns.
        String wayPointInfo = JacksonFactory.create().toJson(helperBO.getWayPoint());

        Util.newActivity(getContext(), LocationSelectActivity.class)
                .arg(new BundleBuilder().put("ARG_START_POINT", startPoint))
                .arg(new BundleBuilder().put("ARG_END_POINT", endPoint))
                .arg(new BundleBuilder().put("ARG_WAY_PINT", wayPointInfo))
                .arg(new BundleBuilder().put("ARG_ROUTE_XML", helperBO.getRouteInfoXml()))
                .arg(new BundleBuilder().put("ARG_SERVICE_CODE", helperBO.getServiceCode()))
                .arg(new BundleBuilder().put("ARG_IS_GROUP", helperBO.getIsGroup()))
                .startForResult(REQ_CHANGE_LOCATION_TIME);

        registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
                if (requestCode == REQ_CHANGE_LOCATION_TIME) {
                    unregisterListener(this);
                    if (resultCode == RESULT_OK) {
                        showMessage(R.string.location_set_in_change);

                        CoordinateType departure = (CoordinateType) intent.getSerializableExtra("RESULT_START_POINT");
                        CoordinateType destination = (CoordinateType) intent.getSerializableExtra("RESULT_END_POINT");
                        String wayPointInfo = intent.getStringExtra("RESULT_WAY_POINT");
                        // An empty result string means no way points (null); otherwise a JSON list
                        // of CoordinateType.
                        List<CoordinateType> wayPoint = TextUtils.isEmpty(wayPointInfo) ? null : (List<CoordinateType>) JacksonFactory.create().fromJson(wayPointInfo, TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));

                        // helperBO is updated only once the cost response arrives, not here.
                        checkCost(departure, destination, wayPoint);
                    }
                }
            }
        });
    }

    /**
     * Sends the given points with the date, timeslot, passenger counts, currency and car type read
     * from reservation; isRequireRoute asks the server to include a route in the cost response.
     */
    private void checkCost(final CoordinateType departure, final CoordinateType destination, List<CoordinateType> wayPointList) {
        CheckCostRequest request = new CheckCostRequest();
        RentInfoType rent = new RentInfoType();
        rent.setIsRequireRoute(true);

        rent.setDeparture(departure);
        rent.setDestination(destination);

        // A null list leaves the rent's way point list as it is.
        if (wayPointList != null) {
            for (CoordinateType coord : wayPointList) {
                rent.getWayPoint().add(coord);
            }
        }


        rent.setDepartureYmd(TimeUtil.getDepartureYmd(reservation.getYear(), reservation.getMonth(), reservation.getDay()));
        rent.setTimeslotCode(reservation.getTimeSlot());
        rent.setAdultCnt(reservation.getAdultCnt());
        rent.setChildCnt(reservation.getChildCnt());
        rent.setToddlerCnt(reservation.getToddlerCnt());
        rent.setCurrency(reservation.rentReservation.currencyUnitCode);
        rent.setCharterModelType(reservation.getCarType());

        request.setRent(rent);
        toForeground(getBuxiApi().checkCost(request)).subscribe(new rx.Observer<CheckCostResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error only the lock is released; helperBO and the drawn route keep their
                // previous values.
                oneClickListener.releaseLock();
            }

            @Override
            public void onNext(CheckCostResponse checkCostResponse) {
                oneClickListener.releaseLock();
                RouteModel routeModel = new RouteModel(checkCostResponse.getCost().getRoute());
                // The server decides service code and airport direction for the new points, and
                // helperBO takes them with the route XML and points.
                helperBO.setServiceCode(checkCostResponse.getCost().getPreBooking().getServiceCode());
                helperBO.setIsFromAirPort(checkCostResponse.getCost().getPreBooking().isIsFromAirport());

                helperBO.setRouteInfoXml(checkCostResponse.getCost().getRoute());

                helperBO.setDeparture(departure);
                helperBO.setDestination(destination);
                helperBO.setWayPoint(wayPointList);

                drawRoute(routeModel, departure, destination, wayPointList);

                // An unavailable service shows the "301" error message, but the new values stay in
                // helperBO.
                if (!checkCostResponse.getCost().isIsServiceAvailable()) {
                    showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "301"));
                }

                // Timeslot limits are re-derived because the service code may have changed with
                // the points.
                dateTimeVCO.setShowDesc(helperBO.getServiceCode().toUpperCase().contains("AIR"));
                dateTimeVCO.setDisableTimeslotRangeType(getTimeList(helperBO.getServiceCode(), helperBO.isFromAirport()));
                additionalInfoVCO.updateView(helperBO);
            }
        });
    }

    /**
     * Airport rows with service_type 1 restrict timeslots by direction; an empty code, an unknown
     * code or any other type falls back to Distance.
     */
    private DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE getTimeList(String serviceCode,
                                                    boolean isFromAirport) {
        if (!TextUtils.isEmpty(serviceCode)) {
            AirportInfoDO airport = AirportInfoDO.get(serviceCode);
            if (airport != null && airport.getService_type() == 1) {
                if (isFromAirport) {
                    return DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.FromAirport;
                } else {
                    return DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.ToAirport;
                }
            }
        }

        return DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.Distance;
    }

    /**
     * Removes the old polyline and clears the map, then rebuilds the route from LineString and
     * Point features, compared case-insensitively.
     */
    private void drawRoute(RouteModel model, final CoordinateType departure, final CoordinateType destination, List<CoordinateType> wayPoint) {
        if (lines != null) {
            lines.remove();
            lines = null;
        }
        mapApi.clear();

        List<MapPoint> list = new ArrayList<>();
        for (RouteModel.Features feature : model.getFeatures()) {
            String geo_type_lc = feature.getGeometry().getType().toLowerCase();
            if (geo_type_lc.equals("linestring") || geo_type_lc.equals("point")) {
                for (double[] point : feature.getGeometry().getCoordinates()) {
                    // Coordinates are stored longitude first, so [127.02, 37.49] becomes
                    // MapPoint(37.49, 127.02).
                    list.add(new MapPoint(point[1], point[0]));
                }
            }
        }

        // Line width is 5dp in pixels, e.g. density 3.0 gives 15px; the polyline is added even
        // when empty.
        lines = mapApi.addPolyline(list, Color.BLACK, (int) (getResources().getDisplayMetrics().density * 5));

        // With no points there is nothing to zoom to or mark.
        if (list.size() == 0) {
            return;
        }

        ViewGroup.LayoutParams params = Objects.requireNonNull(fragment.getView()).getLayoutParams();
        // Uses the smaller layout dimension, e.g. 1080 by 600 gives 600, as the zoom size.
        int len = params.width < params.height ? params.width : params.height;
        mapApi.zoom(list, 60, len, true);

        mapApi.addMarker(new MapPoint(departure.getLatitude(), departure.getLongitude()), MarkerIconName.createDeparture());

        if (wayPoint != null) {
            for (int i = 0; i < wayPoint.size(); i++){
                // Way point markers are numbered from 2, since the departure marker comes first:
                // the first way point (i = 0) gets 2.
                mapApi.addMarker(new MapPoint(wayPoint.get(i).getLatitude(), wayPoint.get(i).getLongitude()), MarkerIconName.createMapPoint(i + 2));
            }
        }

        mapApi.addMarker(new MapPoint(destination.getLatitude(), destination.getLongitude()), MarkerIconName.createDestination());

    }

    /**
     * Shows the hint, popup or message that matches the clicked view's ID; other IDs do nothing.
     */
    public void onHintClicked(View v) {
        switch (v.getId()) {
            case R.id.onCharterHint:
                showHint(R.string.onCharterHint);
                break;
            case R.id.onFlightNoHint:
                showHint(R.string.onFlightNoHint);
                break;
            case R.id.onEtcHint:
                showHint(R.string.onAdditionalInfoHint);
                break;
            case R.id.onGroupCodeHint:
                showHint(R.string.onGroupCodeHint);
                break;
            case R.id.onCarSeatHint:
                Util.newActivity(getContext(), CarSeatInfoPopup.class).start();
                break;
            case R.id.btn_luggage_info:
                // Group bookings show the rental luggage limit, others the sharing limit.
                if (helperBO.getIsGroup()) {
                    showMessage(R.string.rental_max_luggage_count_desc);
                } else {
                    showMessage(R.string.sharing_max_luggage_count_desc);
                }
                break;
        }
    }

    public void onConfirm(final View v) {
        // doChangeReservation releases the one-click lock on every exit path, letting the user tap
        // again.
        oneClickListener.onClick(v, () -> doChangeReservation(v));
    }

    private void doChangeReservation(final View v) {
        // Copies form input into helperBO before validation reads it.
        additionalInfoVCO.viewToData();

        String error = helperBO.getErrorMessage(getContext());
        if (error != null) {
            showMessage(error);
            oneClickListener.releaseLock(v);
            return;
        }

        // Compared against the stored reservation, so submitting unedited data stops here.
        if (!detector.isChanged(reservation)) {
            showMessage(R.string.no_change);
            oneClickListener.releaseLock(v);
            return;
        }

        ChangeReservationRequest request = new ChangeReservationRequest();
        // Request contents come from helperBO, the edited state.
        request.setReservation(helperBO.getReservationType(this));

        request.setReceiptNo(helperBO.getReceiptNo());
        request.setDrivingId(helperBO.getDrivingId());

        Observable<ChangeReservationResponse> observable = getBuxiApi().changeReservation(request);
        toForeground(observable).subscribe(new Subscriber<ChangeReservationResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are published on the app event bus before the lock is released.
                AppRegistry.INSTANCE.getEventBus().publish(new BookingChangeEvent(BookingChangeEvent.Type.CHANGE_FAIL));
                oneClickListener.releaseLock(v);
            }

            @Override
            public void onNext(ChangeReservationResponse response) {
                oneClickListener.releaseLock(v);
                // A null response is reported as no change and keeps the screen open.
                if (response == null) {
                    showMessage(R.string.no_change);
                    return;
                }
                helperBO.setDrivingId(response.getDrivingId());
                // 변경된 예약정보 저장
                helperBO.save(response.getRentReservation());

                // Resets the comparison baseline to the stored reservation.
                detector.setOriginal(reservation);

                // 변경완료
                AppRegistry.INSTANCE.getEventBus().publish(new BookingChangeEvent(BookingChangeEvent.Type.CHANGE_COMPLETE));

                showMessage(R.string.reservation_changed);
                // The ticket list refresh goes on greenrobot's default bus, separate from the app
                // event bus above.
                EventBus.getDefault().post(new RefreshTicketListEvent());

                finish();
            }
        });
    }

    private void setActualUserName() {
        // The name is set as the hint, not the text, so the field itself stays empty.
        insuranceName.setHint(helperBO.getActualUserRealName());
    }
}
