/*
 * Keeps a local SQLite copy of the user's reservations through ActiveAndroid, one row per receipt
 * number, and exposes each row through the ReservationInfo interface. The static save overloads
 * take a server response, find or create the row for its receipt, copy shared fields through
 * applyRentReservation, then link or clear the vehicle, driver, sharing and driving-service rows
 * before saving. Status is stored as a Status ordinal, and setStatus also derives showPriority,
 * which the "now" loader uses for ordering. Extra payments are kept as a JSON list of
 * ExtraPayInfoBO in one text column. Most ReservationInfo accessors read or write the linked
 * RentReservationDO rather than this row.
 */
package com.cydavia.buxi.user.common.database;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.Cache;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.ExtraPayInfo;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.core.protocol.GetReservationListResponse;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.core.protocol.RentReservationResponse;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.logic.ReservationInfo;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Table(name = "ReservationDO", id = "_id")
public class ReservationDO extends AbstractDO implements ReservationInfo {

    /**
     * Marker written to guestDuplicateResult by the RentReservationResponse save overload.
     */
    public static final int GUEST_DUPLICATE_RESULT_NULL = 100;

    /**
     * Unique key that every save overload uses to find an existing row, so each server receipt
     * maps to at most one local reservation.
     */
    @Column(unique = true)
    public String receiptNo;
    /**
     * Registration time as epoch milliseconds, copied from the server record in
     * applyRentReservation.
     */
    @Column
    public Long regdt;
    @Column
    private Long moddt;
    /**
     * Epoch milliseconds built from the departure date and timeslot code; the now and history
     * lists sort on it.
     */
    @Column
    public Long reservationTime;

    /**
     * Linked row holding most trip details; the ReservationInfo getters and setters below
     * dereference it, so it must be set, as applyRentReservation does, before they are used.
     */
    @Column
    public RentReservationDO rentReservation;
    @Column
    public VehicleDrivingServiceDO vehicleDrivingService;
    @Column
    public VehicleSharingDO vehicleSharing;
    @Column
    public VehicleDO vehicle;
    @Column
    public DriverDO driver;
    /**
     * True for rows saved as past reservations; the now and history queries split on it (0 or 1).
     */
    @Column
    public boolean history;
    /**
     * Ordinal of Status, not the server's status code; see serverSideStatusToEnum for the mapping
     * and getStatus for the read side.
     */
    @Column(notNull = true)
    Integer status;
    /**
     * Sort key for the "now" list, higher first; kept in step with status by setStatus.
     */
    @Column
    public Integer showPriority;
    @Column
    String returnReceiptNo;
    @Column
    boolean isStandbyConfirm = false;
    @Column
    Boolean isStandbyReservation;
    @Column
    public Integer estimated_arrival_time = null;
    @Column
    Integer guestDuplicateResult;
    //user token
    @Column
    String authToken;
    @Column
    String userId;
    @Column
    public Long estimatedGetindt;
    @Column
    String airportCode;

    /**
     * JSON array of ExtraPayInfoBO; read and written only through getExtraPayInfo and
     * setExtraPayInfo.
     */
    @Column
    String extraPayInfo;

    @Column
    boolean isUseReturnDiscount;

    @Column
    boolean isChatNewMessage;

    @Column
    String drivingId;


    public static List<ReservationDO> findAll() {
        // Returns every stored reservation, current and history, with no filter or ordering.
        return new Select().from(ReservationDO.class).execute();
    }


    public static ReservationDO getByReceiptNo(String receiptNo) {
        // A null receipt skips the query and reports no row.
        if (receiptNo == null) {
            return null;
        }
        ReservationDO ret = new Select().from(ReservationDO.class).where("receiptNo = ?", receiptNo).executeSingle();
        if (ret != null) {
            // Evicts the loaded row and its linked RentReservationDO from ActiveAndroid's
            // in-memory entity cache; the returned object is still the one the caller works with.
            Cache.removeEntity(ret.rentReservation);
            Cache.removeEntity(ret);
        }
        return ret;


    }

    public static boolean isExistedUserTicket(String userId) {
        // 7 is the ordinal of Status.NO_PAYMENT, so unpaid reservations do not count as tickets
        // the user holds.
        return new Select().from(ReservationDO.class).where("userId =? AND status != 7", userId).exists();

    }

    public static boolean isNotRoundedItem(ReservationDO reservationDO, String roundTicketNo) {

        // Looks for any row whose return receipt points at roundTicketNo; finding one has the side
        // effect of marking and saving the passed reservation as using the return discount, and
        // the method then reports false.
        ReservationDO item = new Select().from(ReservationDO.class).where("returnReceiptNo = ?", roundTicketNo).executeSingle();
        if (item == null) {
            return true;
        } else {
            reservationDO.isUseReturnDiscount = true;
            reservationDO.save();
            return false;
        }
    }

    public static Boolean isUnusedTicekt(Integer status) {
        // The argument is compared against the stored ordinal, so callers must pass
        // Status.ordinal() values, not server codes.
        return new Select().from(ReservationDO.class).where("status = ?", status).exists();
    }

    public static ReservationDO isLastReservation() {
        // Highest _id, which is the most recently inserted row, or null on an empty table.
        return new Select().from(ReservationDO.class).orderBy("_id DESC").limit(1).executeSingle();
    }

    public static int isUsedToTicket() {
        return new Select().from(ReservationDO.class).count();
    }


    public boolean isUseReturnDiscount() {
        return isUseReturnDiscount;
    }

    public static int getCount() {
        return new Select().from(ReservationDO.class).count();
    }


    public static int getCount(String userId, boolean isUsed) {
        // isUsed matches the history flag, and rows with ordinal 7 (NO_PAYMENT) are left out, as
        // in isExistedUserTicket.
        return new Select().from(ReservationDO.class).where("userId = ? AND history = ? AND status != 7", userId, isUsed).count();

    }

    public static int getHistoryCount() {
        return new Select().from(ReservationDO.class).where("history = ?", 1).count();
    }

    public static void setPaymentVerify(String receiptNo) {
        ReservationDO reservationDO = getByReceiptNo(receiptNo);
        if (reservationDO != null) {
            // Writes the field directly instead of calling setStatus, so showPriority is set by
            // hand to the value setStatus would not give PAYMENT_VERIFYING (it would give 0); once
            // stored, setStatus refuses to move this row back to NO_PAYMENT.
            reservationDO.status = ReservationDO.Status.PAYMENT_VERIFYING.ordinal();
            reservationDO.showPriority = 1;
            reservationDO.save();
        }
    }

    public static void clear() {
        // Deletes every row of this table and of the six related tables, including user info, with
        // no filter.
        new Delete().from(ReservationDO.class).execute();
        new Delete().from(RentReservationDO.class).execute();
        new Delete().from(VehicleDrivingServiceDO.class).execute();
        new Delete().from(VehicleSharingDO.class).execute();
        new Delete().from(VehicleDO.class).execute();
        new Delete().from(DriverDO.class).execute();
        new Delete().from(UserInfoDO.class).execute();
    }

    /**
     * Saves an entry from a reservation list; only the vehicle link is refreshed from the entry,
     * while sharing, driving service and driver links are dropped.
     */
    public static ReservationDO save(GetReservationListResponse.Reservation reservation, boolean history) {

        RentReservation rr = reservation.getRentReservation();
        ReservationDO dbRes = getByReceiptNo(rr.getReceiptNo());
        if (dbRes == null) {
            dbRes = new ReservationDO();
        }

        // Must run before the next line: applyRentReservation always sets history to false, and
        // the caller's value overwrites it here.
        applyRentReservation(rr, dbRes);
        dbRes.history = history;

        if (dbRes.vehicleSharing != null) {
            dbRes.vehicleSharing = null;
        }
        if (dbRes.vehicleDrivingService != null) {
            dbRes.vehicleDrivingService = null;
        }

        if (reservation.getVehicle() != null) {
            // The vehicle row is saved first so the reservation can hold a reference to it.
            dbRes.vehicle = VehicleDO.save(reservation.getVehicle());
        } else {
            dbRes.vehicle = null;
        }

        if (dbRes.driver != null) {
            dbRes.driver = null;
        }

        // These assignments repeat what applyRentReservation already copied from the same
        // RentReservation.
        dbRes.returnReceiptNo = reservation.getRentReservation().getReturnReceiptNo();
        dbRes.isStandbyReservation = reservation.getRentReservation().isIsStandbyReservation();
        dbRes.isStandbyConfirm = reservation.getRentReservation().isIsStandbyConfirm();
        dbRes.estimated_arrival_time = reservation.getEstimatedArrivalTime();
        dbRes.isDeleting = false;
        dbRes.userId = reservation.getRentReservation().getUserId();
        dbRes.save();
        return dbRes;
    }

    /**
     * Saves a full reservation response; unlike the list overload, every linked entity is
     * replaced, either saved from the response or set to null when absent.
     */
    public static ReservationDO save(GetReservationResponse reservation) {
        RentReservation rr = reservation.getRentReservation();
        ReservationDO dbRes = getByReceiptNo(rr.getReceiptNo());
        if (dbRes == null) {
            dbRes = new ReservationDO();
        }

        applyRentReservation(rr, dbRes);
        if (reservation.getVehicleDrivingService() != null) {
            dbRes.vehicleDrivingService = VehicleDrivingServiceDO.save(reservation.getVehicleDrivingService());
        } else {
            dbRes.vehicleDrivingService = null;
        }

        if (reservation.getVehicle() != null) {
            dbRes.vehicle = VehicleDO.save(reservation.getVehicle());
        } else {
            dbRes.vehicle = null;
        }

        if (reservation.getVehicleSharing() != null) {
            dbRes.vehicleSharing = VehicleSharingDO.save(reservation.getVehicleSharing());
        } else {
            dbRes.vehicleSharing = null;
        }

        if (reservation.getDriver() != null) {
            dbRes.driver = DriverDO.save(reservation.getDriver());
        } else {
            dbRes.driver = null;
        }

        dbRes.returnReceiptNo = reservation.getRentReservation().getReturnReceiptNo();
        dbRes.isStandbyReservation = reservation.getRentReservation().isIsStandbyReservation();
        dbRes.isStandbyConfirm = reservation.getRentReservation().isIsStandbyConfirm();
        // Only overwritten when the server sends a value, so an earlier estimated boarding time
        // survives a response without one.
        if (reservation.getRentReservation().getEstimatedGetindt() != null) {
            dbRes.estimatedGetindt = reservation.getRentReservation().getEstimatedGetindt().getTime();

        }
        dbRes.isDeleting = false;
        dbRes.estimated_arrival_time = reservation.getEstimatedArrivalTime();
        dbRes.userId = reservation.getRentReservation().getUserId();
        // Refreshing from the detail response resets the unread chat marker.
        dbRes.isChatNewMessage = false;
        dbRes.drivingId = reservation.getDrivingId();

        dbRes.save();
        return dbRes;
    }

    /**
     * Saves the result of creating or changing a reservation; linked vehicle, driver and service
     * rows already on the row are left as they are.
     */
    public static ReservationDO save(RentReservationResponse reservation) {
        RentReservation rr = reservation.getRentReservation();
        ReservationDO dbRes = getByReceiptNo(rr.getReceiptNo());
        if (dbRes == null) {
            dbRes = new ReservationDO();
        }
        // Set before applyRentReservation, so the value is stored even though the rest of the row
        // is being refreshed.
        dbRes.setGuestDuplicateResult(GUEST_DUPLICATE_RESULT_NULL);

        applyRentReservation(rr, dbRes);

        dbRes.save();
        return dbRes;
    }

    /**
     * Copies the fields every save overload shares onto dbRes without saving it; the caller saves
     * afterwards. If the status code is unknown, processStatusCode throws at the end, after
     * RentReservationDO.save has already run, and the caller never reaches its own save.
     */
    private static void applyRentReservation(RentReservation rr, ReservationDO dbRes) {
        dbRes.airportCode = rr.getServiceCode();

        dbRes.history = false;

        // Combines the departure date in milliseconds with the timeslot code into one timestamp
        // through TimeUtil.
        dbRes.reservationTime = TimeUtil.getTimeInMilliseconds(rr.getDepartureYmd().getTime(), rr.getTimeslotCode());

        dbRes.receiptNo = rr.getReceiptNo();
        dbRes.regdt = rr.getRegdt().getTime();
        dbRes.moddt = rr.getModdt().getTime();

        // Saves the trip details as their own row and keeps the reference; the delegate getters
        // below depend on it.
        dbRes.rentReservation = RentReservationDO.save(rr);

        dbRes.returnReceiptNo = rr.getReturnReceiptNo();
        dbRes.isStandbyReservation = rr.isIsStandbyReservation();
        dbRes.isStandbyConfirm = rr.isIsStandbyConfirm();

        dbRes.isDeleting = false;
        dbRes.userId = rr.getUserId();
        // The server text is parsed by Jackson as a JSON list of ExtraPayInfo despite the field's
        // name.
        if (rr.getExtraPayPriceXml() != null) {
            List<ExtraPayInfo> extraPayInfoList = (List<ExtraPayInfo>) JacksonFactory.create().fromJson(rr.getExtraPayPriceXml(),
                    TypeFactory.defaultInstance().constructCollectionType(List.class, ExtraPayInfo.class));
            List<ExtraPayInfoBO> extraPayInfoBOList = new ArrayList<>();
            // Previously stored entries, or an empty list when none are stored, so the loop below
            // always has something to iterate.
            List<ExtraPayInfoBO> dbInfoBOList  = dbRes.getExtraPayInfo();
            for(ExtraPayInfo extraPayInfo : extraPayInfoList) {
                ExtraPayInfoBO extraPayInfoBO = new ExtraPayInfoBO(extraPayInfo);
                for (ExtraPayInfoBO dbInfoBO : dbInfoBOList) {
                    if (dbInfoBO.getReceiptNo().equals(extraPayInfoBO.getReceiptNo())) {
                        // Keeps a local "verifying" state that the server has not caught up with:
                        // if the stored entry for receipt X is PAYMENT_VERIFYING and the server
                        // now says NO_PAYMENT for X, X stays PAYMENT_VERIFYING. Any other server
                        // type replaces the stored one.
                        if (dbInfoBO.getType().equals(ReservationDO.ExtraPayInfoBO.Type.PAYMENT_VERIFYING)
                                && extraPayInfoBO.getType().equals(ReservationDO.ExtraPayInfoBO.Type.NO_PAYMENT)) {
                            extraPayInfoBO.setType(ReservationDO.ExtraPayInfoBO.Type.PAYMENT_VERIFYING);
                        }
                    }
                }
                extraPayInfoBOList.add(extraPayInfoBO);
            }
            dbRes.setExtraPayInfo(extraPayInfoBOList);
        } else {
            // No extra-payment data from the server clears the stored list.
            dbRes.setExtraPayInfo(null);
        }
        // Runs last so setStatus sees the final row state; setStatus also keeps PAYMENT_VERIFYING
        // from being reset to NO_PAYMENT.
        processStatusCode(dbRes, rr.getStatusCode());
    }


    /**
     * Translates server status codes into Status; the codes do not match the ordinals, for example
     * server code 1 gives RESERVATION_COMPLETE, whose ordinal is 2. PAYMENT_VERIFYING and INVALID
     * are never produced here.
     */
    public static Status serverSideStatusToEnum(int serverSideStatus) {
        switch (serverSideStatus) {
            case -1:
                return Status.PAYMENT_FAILED;
            case 0:
                return Status.NO_PAYMENT;
            case 1:
                return Status.RESERVATION_COMPLETE;
            case 21:
                return Status.VEHICLE_IS_MOVING;
            case 22:
                return Status.RIDING_COMPLETE;
            case 2:
                return Status.VEHICLE_ASSIGNED;
            case 3:
                return Status.CANCELLED;
            case 4:
                return Status.NO_SHOW;
            case 5:
                return Status.DONE;
            case 51:
                return Status.RATING_PENDING;
        }
        // Any code not listed, such as 6, ends the mapping with an exception rather than a
        // default.
        throw new UnsupportedOperationException("unknown serverSideStatus");
    }

    private static void processStatusCode(ReservationDO dbRes, Integer serverSidestatus) {

        // A null code fails when it is unboxed for serverSideStatusToEnum.
        dbRes.setStatus(serverSideStatusToEnum(serverSidestatus));
    }


    //이용중, 최근 예약/이용
    public static Loader<Cursor> getNowLoader(Context context) {
        // Current rows except unpaid ones, ordered by showPriority so a moving vehicle (4) comes
        // before a riding-complete trip (3), assigned or rating-pending (2), then confirmed (1);
        // ties go to the earliest reservationTime.
        return new CursorLoader(context, ContentProvider.createUri(ReservationDO.class, null), null,
                "history = 0 AND status <> " + Status.NO_PAYMENT.ordinal(), null, "showPriority DESC, reservationTime ASC");
    }

    public static List<ReservationDO> getNow() {
        // Same filter as getNowLoader but returned as objects and without ordering.
        return new Select().from(ReservationDO.class).where("history = 0 AND status <> " + Status.NO_PAYMENT.ordinal()).execute();

    }

    public static Loader<Cursor> getHistoryLoader(Context context) {
        // Newest reservation time first.
        return new CursorLoader(context, ContentProvider.createUri(ReservationDO.class, null), null,
                "history = 1 AND status <> 0" + Status.NO_PAYMENT.ordinal(), null, "reservationTime DESC");
    }

    public static ReservationDO getVehicleMoving() {
        // Checks current rows in query order and returns the first whose status is
        // VEHICLE_IS_MOVING or RIDING_COMPLETE, or null when none is.
        List<ReservationDO> result = new Select().from(ReservationDO.class).where("history = 0").execute();

        for (ReservationDO dbRes : result) {
            switch (dbRes.getStatus()) {
                case VEHICLE_IS_MOVING:
                case RIDING_COMPLETE:
                    return dbRes;
            }
        }
        return null;
    }

    public Integer getGuestDuplicateResult() {
        return guestDuplicateResult;
    }

    public void setGuestDuplicateResult(Integer guestDuplicateResult) {
        this.guestDuplicateResult = guestDuplicateResult;
    }

    //===================================================
    //  Getter/Setter/locals
    //===================================================

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getPriceMasterVersion() {
        // Delegates to the linked RentReservationDO, like most accessors below.
        return rentReservation.priceMasterVersion;
    }

    @Override
    public String getDetailAddress() {
        return rentReservation.detailAddress;
    }

    @Override
    public void setDetailAddress(String value) {
        rentReservation.detailAddress = value;
    }

    public enum Status {
        PAYMENT_FAILED,
        PAYMENT_VERIFYING,
        RESERVATION_COMPLETE,
        VEHICLE_ASSIGNED,
        VEHICLE_IS_MOVING,
        RIDING_COMPLETE,
        NO_SHOW,
        NO_PAYMENT,
        CANCELLED,
        DONE,
        RATING_PENDING,
        INVALID
    }

    @Override
    public void setIsStandby(boolean isStandby) {
        isStandbyReservation = isStandby;
    }

    @Override
    public boolean getIsStandbyReservation() {
        // An unset column reads as false.
        return isStandbyReservation == null ? false : isStandbyReservation;
    }

    @Override
    public void setIsStandbyConfirm(boolean isStandbyConfirm) {
        this.isStandbyConfirm = isStandbyConfirm;
    }

    @Override
    public boolean getIsStandbyConfirm() {
        return isStandbyConfirm;
    }


    @Override
    public String getReturnReceiptNo() {
        return returnReceiptNo;
    }

    @Override
    public void setReturnReceiptNo(String returnReceiptNo) {
        this.returnReceiptNo = returnReceiptNo;
    }

    @Override
    public String getActualUserName() {
        return rentReservation.actualUserName;
    }

    @Override
    public void setActualUserName(String actualUserName) {
        rentReservation.actualUserName = actualUserName;
    }

    @Override
    public String getActualUserEmail() {
        return rentReservation.actualUserEmail;
    }

    @Override
    public void setActualUserEmail(String actualUserEmail) {
        rentReservation.actualUserEmail = actualUserEmail;
    }

    @Override
    public String getPhoneNumber() {
        return rentReservation.phoneNo;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        rentReservation.phoneNo = phoneNumber;
    }

    @Override
    public void setIsFromAirport(boolean value) {
        rentReservation.isFromAirport = value;
    }

    @Override
    public void setDisableTimeSlotRangeType(int disableType) {
        rentReservation.disableTimeslotRangeType = disableType;
    }

    @Override
    public List<CoordinateType> getWayPoint() {
        return rentReservation.getWayPoint();
    }

    @Override
    public void setWayPoint(String wayPoint) {
        rentReservation.setWayPoint(wayPoint);
    }

    @Override
    public void setFlightNoDepartureTime(Date depTime) {

    }

    @Override
    public void setFlightStatusCode(int value) {

    }

    @Override
    public void setRouteInfoXml(String text) {
        rentReservation.routeInfoXml = text;
    }

    @Override
    public String getRouteInfoXml() {
        return rentReservation.routeInfoXml;
    }

    @Override
    public boolean isFromAirport() {
        return rentReservation.isFromAirport;
    }

    public int getDisableTimeslotRangeType() {
        return rentReservation.disableTimeslotRangeType;
    }

    @Override
    public Integer getFlightStatusCode() {
        return null;
    }

    @Override
    public int getYear() {
        return rentReservation.year;
    }

    @Override
    public int getMonth() {
        return rentReservation.month;
    }

    @Override
    public int getDay() {
        return rentReservation.date;
    }

    @Override
    public int getTimeSlot() {
        return rentReservation.timeslotCode;
    }

    @Override
    public String getFlightNo() {
        return rentReservation.flightNo;
    }

    @Override
    public void setFlightNo(String flightNo) {
        rentReservation.flightNo = flightNo;
    }

    @Override
    public String getEtc() {
        return rentReservation.etc;
    }

    @Override
    public void setEtc(String etc) {
        rentReservation.etc = etc;
    }

    @Override
    public ReservationType getReservationType(Context context) {
        return rentReservation.getReservationType();
    }

    @Override
    public String getReceiptNo() {
        return receiptNo;
    }

    @Override
    public void setReceiptNo(String receiptNo) {
        // The receipt is the row's unique key and is only taken from the server in
        // applyRentReservation.
        throw new UnsupportedOperationException("setReceiptNo called in ReservationDO object");
    }

    @Override
    public int getAdultCnt() {
        return rentReservation.adultCnt;
    }

    @Override
    public void setAdultCnt(int adultCnt) {
        rentReservation.adultCnt = adultCnt;
    }

    @Override
    public String getDepartureAddress() {
        return rentReservation.departure;
    }

    @Override
    public void setDepartureAddress(String departureAddress) {
        rentReservation.departure = departureAddress;
    }

    @Override
    public String getGroupCode() {
        return rentReservation.groupCode;
    }

    @Override
    public void setGroupCode(String groupCode) {
        rentReservation.groupCode = groupCode;
    }

    @Override
    public String getDestinationAddress() {
        return rentReservation.destination;
    }

    @Override
    public void setDestinationAddress(String destinationAddress) {
        rentReservation.destination = destinationAddress;
    }

    @Override
    public int getMiddleBagCnt() {
        return rentReservation.mediumLuggageCnt;
    }

    @Override
    public void setMiddleBagCnt(int middleBagCnt) {
        rentReservation.mediumLuggageCnt = middleBagCnt;
    }

    @Override
    public MapPoint getDeparturePoint() {
        // Builds a new MapPoint on each call; changing it does not change the stored coordinates,
        // so use setDeparturePoint.
        return new MapPoint(rentReservation.departureLat, rentReservation.departureLng);
    }

    @Override
    public void setDeparturePoint(MapPoint departurePoint) {
        rentReservation.departureLat = departurePoint.getLatitude();
        rentReservation.departureLng = departurePoint.getLongitude();
    }

    @Override
    public MapPoint getDestinationPoint() {
        return new MapPoint(rentReservation.destinationLat, rentReservation.destinationLng);
    }

    @Override
    public void setDestinationPoint(MapPoint destinationPoint) {
        rentReservation.destinationLat = destinationPoint.getLatitude();
        rentReservation.destinationLng = destinationPoint.getLongitude();
    }

    @Override
    public int getCarSeatCnt() {
        return rentReservation.carSeatCnt;
    }

    @Override
    public void setCarSeatCnt(int carSeatCnt) {
        rentReservation.carSeatCnt = carSeatCnt;
    }

    @Override
    public boolean getIsGroup() {
        // A null group flag reads as false.
        return rentReservation.isGroup == null ? false : rentReservation.isGroup.booleanValue();
    }

    @Override
    public void setIsGroup(boolean isGroup) {
        rentReservation.isGroup = isGroup;
    }

    @Override
    public void setDateTime(int year, int month, int day, int timeSlot) {
        rentReservation.setDateTime(year, month, day, timeSlot);
    }

    /**
     * Updates the modification time and relinks the trip details but does not save this row; the
     * caller must call save() for the change to persist.
     */
    @Override
    public void save(RentReservation other) {
        this.moddt = other.getModdt().getTime();
        this.rentReservation = RentReservationDO.save(other);
    }


    @Override
    public int getBigBagCnt() {
        return rentReservation.bigLuggageCnt;
    }

    @Override
    public void setBigBagCnt(int bigBagCnt) {
        rentReservation.bigLuggageCnt = bigBagCnt;
    }

    @Override
    public int getToddlerCnt() {
        return rentReservation.toddlerCnt;
    }

    @Override
    public void setToddlerCnt(int toddlerCnt) {
        rentReservation.toddlerCnt = toddlerCnt;
    }

    @Override
    public void setIsChatNewMessage(boolean isChatNewMessage) {
        this.isChatNewMessage = isChatNewMessage;
    }

    @Override
    public boolean getIsChatNewMessage() {
        return this.isChatNewMessage;
    }

    @Override
    public String getActualUserRealName() {
        return rentReservation.actualUserRealName;
    }

    @Override
    public void setActualUserRealName(String actualUserRealName) {
        rentReservation.actualUserRealName = actualUserRealName;
    }

    @Override
    public String getDrivingId() {
        return drivingId;
    }

    @Override
    public void setDrivingId(String drivingId) {
        this.drivingId = drivingId;
    }

    @Override
    public PriceType getPrice() {
        // Parses the stored JSON on every call, so each call returns a fresh PriceType; changes to
        // it reach the row only through setPrice.
        return JacksonFactory.create().fromJson(rentReservation.pay_price_json, PriceType.class);
    }

    @Override
    public void setPrice(PriceType price) {
        rentReservation.pay_price_json = JacksonFactory.create().toJson(price);
    }

    @Override
    public int getChildCnt() {
        return rentReservation.childCnt;
    }

    @Override
    public void setCouponCode(String couponCode) {
        // A booked reservation's coupon cannot be changed; any call throws.
        throw new RuntimeException("Coupon code cannot be changed.");
    }

    public Status getStatus() {
        // A missing status reads as INVALID rather than failing.
        if (status == null)
            return Status.INVALID;
        // Indexes values() by the stored ordinal, so reordering or inserting Status constants
        // changes the meaning of rows already on disk.
        return Status.values()[status];
    }

    public void setStatus(Status status) {
        // A payment under local verification keeps its status when a server refresh reports it
        // unpaid; showPriority is also left unchanged in that case.
        if (getStatus() == Status.PAYMENT_VERIFYING && status == Status.NO_PAYMENT) {
            // a payment under verification is not reset to unpaid
            return;
        }

        this.status = status.ordinal();

        // Every status not listed, including PAYMENT_VERIFYING and CANCELLED, gets priority 0.
        switch (status) {
            default:
                this.showPriority = 0;
                break;

            case VEHICLE_IS_MOVING:
                this.showPriority = 4;
                break;

            case RIDING_COMPLETE:
                this.showPriority = 3;
                break;

            case RATING_PENDING:
            case VEHICLE_ASSIGNED:
                this.showPriority = 2;
                break;

            case RESERVATION_COMPLETE:
                this.showPriority = 1;
                break;
        }
    }

    @Override
    public Date getDepartureYmd() {
        return rentReservation.departureYmd;
    }


    @Override
    public Integer getSmallBagCnt() {
        return rentReservation.smallLuggageCnt;
    }

    @Override
    public String getServiceCode() {
        // Falls back to "ICN_AIR" when no service code has been stored.
        return airportCode == null ? "ICN_AIR" : airportCode;
    }

    @Override
    public void setServiceCode(String value) {
        // Written to both the trip details and this row, since getServiceCode reads only this
        // row's column.
        rentReservation.airportCode = value;
        this.airportCode = value;
    }

    @Override
    public Integer getCarType() {
        return rentReservation.getCarType();
    }


    @Override
    public void setCarType(Integer carType) {
        rentReservation.setCarType(carType);
    }

    /**
     * Returns a freshly parsed list, or an empty one when nothing is stored; edits to it persist
     * only after setExtraPayInfo and save.
     */
    public List<ExtraPayInfoBO> getExtraPayInfo() {
        if (this.extraPayInfo == null) {
            return new ArrayList<ExtraPayInfoBO>();
        } else {
            return (List<ExtraPayInfoBO>) JacksonFactory.create().fromJson(this.extraPayInfo,
                    TypeFactory.defaultInstance().constructCollectionType(List.class, ReservationDO.ExtraPayInfoBO.class));
        }
    }

    public void setExtraPayInfo(List<ExtraPayInfoBO> extraPayInfo) {
        if (extraPayInfo == null) {
            this.extraPayInfo = null;
        } else {
            // Serialises the whole list, replacing whatever JSON was stored.
            this.extraPayInfo = JacksonFactory.create().toJson(extraPayInfo);
        }
    }

    /**
     * One extra charge on a reservation, stored as JSON inside ReservationDO and built from the
     * server's ExtraPayInfo.
     */
    public static class ExtraPayInfoBO implements Serializable {

        String receiptNo;
        Currency currency;
        double price;

        String reservationReceiptNo;
        Type type;

        Integer extraPersonCnt;
        Integer extraLuggageCnt;
        String comments;

        /**
         * No-argument constructor used by Jackson when reading the stored JSON back.
         */
        @JsonCreator
        public ExtraPayInfoBO() {
        }

        public ExtraPayInfoBO(ExtraPayInfo extraPayInfo) {
            this.receiptNo = extraPayInfo.getExtraReceiptNo();
            this.price = extraPayInfo.getExtraFee();

            this.comments = extraPayInfo.getComments();
            this.extraPersonCnt = extraPayInfo.getExtraPersonCnt();
            this.extraLuggageCnt = extraPayInfo.getExtraLuggageCnt();
            this.reservationReceiptNo = extraPayInfo.getReceiptNo();
            // Server status codes map to Type by value, not by enum order; code 0 and any unknown
            // code give NO_PAYMENT.
            switch (extraPayInfo.getStatusCode()) {
                case 0:
                default:
                    this.type = Type.NO_PAYMENT;
                    break;
                case 1:
                    this.type = Type.PAYMENT_VERIFYING;
                    break;
                case 2:
                    this.type = Type.PAYMENT_DONE;
                    break;
                case 3:
                    this.type = Type.PAYMENT_CANCELED;
                    break;
                case 4:
                    this.type = Type.PAYMENT_FAILED;
                    break;
            }
            // Unknown currency codes fall through to KRW, the same as code 1.
            switch (extraPayInfo.getCurrencyUnitCode()) {
                default:
                case 1:
                    currency = Currency.KRW;
                    break;
                case 2:
                    currency = Currency.USD;
                    break;
                case 3:
                    currency = Currency.CNY;
                    break;
            }
        }

        public Integer getExtraPersonCnt() {
            return extraPersonCnt;
        }
        public Integer getExtraLuggageCnt() {
            return extraLuggageCnt;
        }
        public String getComments() {
            return comments;
        }
        public void setComments(String comments) {
            this.comments = comments;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public boolean isNeedToPay() {
            // True for unpaid or failed charges; a payment being verified, done or cancelled needs
            // no action. Assumes type is set, which the converting constructor always does.
            return (this.type.equals(Type.NO_PAYMENT) || this.type.equals(Type.PAYMENT_FAILED));
        }
        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public Currency getCurrency() {
            return currency;
        }

        public void setCurrency(Currency currency) {
            this.currency = currency;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getReservationReceiptNo() {
            return reservationReceiptNo;
        }

        public void setReservationReceiptNo(String reservationReceiptNo) {
            this.reservationReceiptNo = reservationReceiptNo;
        }

        /**
         * Declaration order differs from the server codes noted beside each constant, which the
         * converting constructor maps explicitly.
         */
        public enum Type {
            NO_PAYMENT,//0
            PAYMENT_DONE,//2
            PAYMENT_CANCELED,//3
            PAYMENT_FAILED,//4
            PAYMENT_VERIFYING//1
        }

    }
}
