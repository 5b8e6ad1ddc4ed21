/*
 * Maps one taxi reservation to an ActiveAndroid table row, keyed for updates by the unique receipt
 * number. The static save copies a RentReservation into a new or existing row: it parses the
 * GeoJSON coordinate strings into lat/lng columns and splits the departure date into
 * year/month/day in GMT+9. getReservationType goes the other way and builds a ReservationType from
 * the stored columns, re-parsing the JSON price and way-point strings. Way points are kept as a
 * JSON string column with a lazily parsed, in-memory list cache that setWayPoint resets. The
 * static query helpers look rows up by receipt number or by user.
 */
package com.cydavia.buxi.user.common.database;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.BaseGeoJson;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.util.CoordinateTypeUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@Table(name = "RentReservationDO", id = "_id")
public class RentReservationDO extends AbstractDO {

    @Column
    public String userId;
    @Column
    public String departure;
    @Column
    public String destination;
    @Column
    public double departureLat;
    @Column
    public double departureLng;
    @Column
    public double destinationLat;
    @Column
    public double destinationLng;
    @Column
    public Date departureYmd;
    @Column
    public int disableTimeslotRangeType;
    @Column
    public int year;
    @Column
    public int month;
    @Column
    public int date;
    @Column
    public Integer timeslotCode;
    @Column
    public Integer adultCnt;
    @Column
    public Integer childCnt;
    @Column
    public Integer toddlerCnt;
    @Column
    public Integer carSeatCnt;
    @Column
    public Integer bigLuggageCnt;
    @Column
    public Integer mediumLuggageCnt;
    @Column
    public Integer smallLuggageCnt;
    @Column
    public String phoneNo;
    @Column
    public Integer currencyUnitCode;
    @Column
    public Double rentalFee;
    @Column
    public Double finalFee;
    @Column
    public Double agreeExtraFee;
    @Column
    public String couponCode;
    @Column
    public String flightNo;
    @Column
    public String airportCode;
    @Column
    public String detailAddress;
    @Column
    public String etc;
    @Column
    Integer pgCode;
    @Column
    public Integer carType;
    /**
     * Unique, so a receipt number maps to at most one row; save relies on this to update an
     * existing row instead of inserting a duplicate.
     */
    @Column(unique = true)
    public String receiptNo;
    @Column
    public Boolean isGroup;
    @Column
    public double mileage;
    @Column
    public String groupCode;
    @Column
    public String actualUserName;
    @Column
    public String actualUserEmail;
    @Column
    public String actualUserRealName;
    @Column
    public String returnReceiptNo;
    @Column
    public Date regdt;
    @Column
    public Date moddt;
    @Column
    public boolean isStandbyReservation;
    @Column
    public boolean isStandbyConfirm;
    /**
     * Filled from getPayPriceXml but read back by getReservationType as JSON for a PriceType; when
     * non-null, its currency and price master version override the stored columns.
     */
    @Column
    public String pay_price_json;
    @Column
    public boolean isFromAirport;
    /**
     * Raw JSON text of a CoordinateType list; assign it through setWayPoint so the cached
     * wayPointList is dropped, otherwise getWayPoint keeps returning the old parse.
     */
    @Column
    public String wayPoint;
    @Column
    public String routeInfoXml;
    @Column
    public String priceMasterVersion;

    /**
     * Not a column, so it is never persisted; it is a per-instance cache that getWayPoint fills
     * from wayPoint.
     */
    List<CoordinateType> wayPointList;


    public String getActualUserName() {
        return actualUserName;
    }

    public String getActualUserEmail() {
        return actualUserEmail;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * Upserts: looks up the row by receipt number, overwrites every mapped field from the
     * reservation, then persists it, so calling it twice with the same receipt number updates the
     * one row.
     */
    public static RentReservationDO save(RentReservation reservation) {

        // An existing row keeps its _id, so the later save() becomes an update rather than an
        // insert.
        RentReservationDO rentReservationDO = RentReservationDO.byUniqueKey(reservation.getReceiptNo());
        if (rentReservationDO == null) {
            rentReservationDO = new RentReservationDO();
        }
        RentReservationDO rrdo = rentReservationDO;

        rrdo.pay_price_json = reservation.getPayPriceXml();
        rrdo.receiptNo = reservation.getReceiptNo();
        rrdo.userId = reservation.getUserId();
        rrdo.departure = reservation.getDeparture();
        rrdo.destination = reservation.getDestination();

        {
            // The coordinate string is parsed as a GeoJSON geometry and only its first point is
            // kept.
            BaseGeoJson.Geometry departureCoord = JacksonFactory.create().fromJson(reservation.getDepartureCoord(), BaseGeoJson.Geometry.class);

            // Only the first point of the geometry is stored; later points in the coordinate list
            // are dropped.
            MapPoint departure = departureCoord.getCoordinates().get(0);

            rrdo.departureLat = departure.getLatitude();
            rrdo.departureLng = departure.getLongitude();
        }

        rrdo.departureYmd = reservation.getDepartureYmd();
        rrdo.actualUserEmail = reservation.getActualUserEmail();
        rrdo.actualUserName = reservation.getActualUserName();

        // A fixed GMT+9 zone makes year/month/date independent of the device's zone; an instant at
        // 15:00 UTC already falls on the next calendar day here.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        cal.setTime(rrdo.departureYmd);

        rrdo.year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0 and December as 11.
        rrdo.month = cal.get(Calendar.MONTH);
        rrdo.date = cal.get(Calendar.DAY_OF_MONTH);

        rrdo.priceMasterVersion = reservation.getPriceMasterVersion();


        rrdo.airportCode = reservation.getServiceCode();
        AirportInfoDO.get(rrdo.airportCode);

        rrdo.isFromAirport = reservation.isIsFromAirport();

        {
            BaseGeoJson.Geometry destinationCoord = JacksonFactory.create().fromJson(reservation.getDestinationCoord(), BaseGeoJson.Geometry.class);

            MapPoint destination = destinationCoord.getCoordinates().get(0);
            rrdo.destinationLat = destination.getLatitude();
            rrdo.destinationLng = destination.getLongitude();
        }
        rrdo.timeslotCode = reservation.getTimeslotCode();

        rrdo.adultCnt = reservation.getAdultCnt();
        rrdo.childCnt = reservation.getChildCnt();
        rrdo.toddlerCnt = reservation.getToddlerCnt();
        rrdo.carSeatCnt = reservation.getCarSeatCnt();
        rrdo.bigLuggageCnt = reservation.getBigLuggageCnt();
        rrdo.mediumLuggageCnt = reservation.getMediumLuggageCnt();
        rrdo.smallLuggageCnt = reservation.getSmallLuggageCnt();
        rrdo.phoneNo = reservation.getPhoneNo();

        rrdo.rentalFee = reservation.getRentalFee();

        rrdo.finalFee = reservation.getFinalFee();
        rrdo.agreeExtraFee = reservation.getAgreeExtraFee();

        rrdo.currencyUnitCode = reservation.getCurrencyUnitCode();
        rrdo.couponCode = reservation.getCouponCode();
        rrdo.flightNo = reservation.getFlightNo();
        rrdo.detailAddress = reservation.getDetailAddress();
        rrdo.etc = reservation.getEtc();

        rrdo.carType = reservation.getCharterModelType();

        rrdo.pgCode = reservation.getPgCode();

        rrdo.isGroup = reservation.isIsGroup();

        rrdo.regdt = reservation.getRegdt();
        rrdo.moddt = reservation.getModdt();

        rrdo.isStandbyConfirm = reservation.isIsStandbyConfirm();
        rrdo.isStandbyReservation = reservation.isIsStandbyReservation();

        rrdo.returnReceiptNo = reservation.getReturnReceiptNo();

        rrdo.wayPoint = reservation.getWaypointInfoXml();
        rrdo.routeInfoXml = reservation.getRouteInfoXml();

        Log.d("rezerba", rrdo.toString());

        // A missing spend mileage is stored as 0 because the column is a primitive double.
        if (reservation.getSpendMileage() != null) {
            rrdo.mileage = reservation.getSpendMileage();
        } else {
            rrdo.mileage = 0d;
        }

        String groupCode = reservation.getGroupCode();
        // A blank group code is normalised to null, so "" or "   " are both stored as null while "
        // A1 " is kept untrimmed.
        if (groupCode != null && groupCode.trim().equals("")) {
            groupCode = null;
        }

        rrdo.groupCode = groupCode;
        rrdo.actualUserRealName = reservation.getActualUserRealName();

        // Persisting happens only after every field is copied; if a coordinate parse above throws,
        // nothing is written.
        rrdo.save();

        return rrdo;
    }

    /**
     * Returns null when no row has this receipt number.
     */
    public static RentReservationDO byUniqueKey(String uniqueKey) {
        return new Select()
                .from(RentReservationDO.class)
                .where("receiptNo = ?", uniqueKey)
                .executeSingle();
    }

    /**
     * Only checks presence; the rows themselves are not loaded.
     */
    public static Boolean existedByUserId(String userId) {
        return new Select()
                .from(RentReservationDO.class)
                .where("userId = ?", userId)
                .exists();
    }

    /**
     * 가장 최근의 예약 정보를 가져온다
     *
     * @param userId userId
     * @return 최근 예약 정보 혹은 없으면 null 반환
     */
    public static RentReservationDO findOneByUserId(String userId) {
        // "Most recent" here means the highest _id, i.e. the last inserted row, not the latest
        // regdt or departure date.
        return new Select()
                .from(RentReservationDO.class)
                .orderBy("_id DESC")
                .limit(1)
                .where("userId = ?", userId)
                .executeSingle();
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    /**
     * Rebuilds a ReservationType from the stored columns; departure and destination come from
     * CoordinateTypeUtil rather than directly from the lat/lng fields.
     */
    public ReservationType getReservationType() {

        ReservationType reservationType = new ReservationType();

        reservationType.setDeparture(CoordinateTypeUtil.getDeparture(this));
        reservationType.setDestination(CoordinateTypeUtil.getDestination(this));

        reservationType.setDepartureYmd(departureYmd);
        reservationType.setTimeslotCode(timeslotCode);

        // Set from the column first, then replaced below by the PriceType's version whenever
        // pay_price_json is present.
        reservationType.setPriceMasterVersion(priceMasterVersion);

        reservationType.setAdultCnt(adultCnt);
        reservationType.setDetailAddress(detailAddress);
        reservationType.setChildCnt(childCnt);
        reservationType.setAgreeExtraFee(agreeExtraFee);
        reservationType.setToddlerCnt(toddlerCnt);
        reservationType.setCarSeatCnt(carSeatCnt);

        reservationType.setBigLuggageCnt(bigLuggageCnt);
        reservationType.setMediumLuggageCnt(mediumLuggageCnt);
        reservationType.setSmallLuggageCnt(smallLuggageCnt);
        // The stored currencyUnitCode column is not read here: currency comes from the price JSON,
        // or from LocalizationUtil when that JSON is null.
        if (pay_price_json != null) {
            PriceType priceType = JacksonFactory.create().fromJson(pay_price_json, PriceType.class);
            reservationType.setCurrencyUnitCode(priceType.getCurrency());
            reservationType.setPriceMasterVersion(priceType.getPriceMasterVersion());
        } else {
            reservationType.setCurrencyUnitCode(LocalizationUtil.getCurrency());
        }

        reservationType.setPhoneNo(phoneNo);
        reservationType.setCouponCode(couponCode);
        reservationType.setFlightNo(flightNo);
        reservationType.setIsGroup(isGroup);

        // The charter model type is passed on only for group reservations; a null or false isGroup
        // leaves it unset.
        if (Boolean.TRUE.equals(isGroup)) {
            reservationType.setCharterModelType(carType);
        }

        reservationType.setEtc(etc);
        reservationType.setGroupCode(groupCode);
        reservationType.setServiceCode(airportCode);
        reservationType.setMileage(mileage);

        reservationType.setIsStandbyReservation(isStandbyReservation);
        reservationType.setIsStandbyConfirm(isStandbyConfirm);

        reservationType.setReturnReceiptNo(returnReceiptNo);
        reservationType.setActualUserEmail(actualUserEmail);

        reservationType.setRouteInfoXml(routeInfoXml);

        // Skips both an empty string and the literal text "null", so a serialized null way point
        // adds nothing.
        if (!TextUtils.isEmpty(wayPoint)&& !wayPoint.equals("null")) {

            List<CoordinateType> additionalCoord = JacksonFactory.create().fromJson(wayPoint, TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));

            // Appends the parsed points to the list returned by getWayPoint instead of replacing
            // it.
            reservationType.getWayPoint().addAll(additionalCoord);
        }

        reservationType.setActualUserRealName(actualUserRealName);

        return reservationType;
    }

    /**
     * Keeps the split date fields and departureYmd consistent by deriving departureYmd from the
     * same year/month/date passed in.
     */
    public void setDateTime(int year, int month, int date, int timeslotCode) {

        this.year = year;
        this.month = month;
        this.date = date;

        this.departureYmd = TimeUtil.getDepartureYmd(year, month, date);

        this.timeslotCode = timeslotCode;
    }


    /**
     * Parses the JSON only on the first call and reuses the cached list afterwards. It returns
     * null when wayPoint is empty and nothing is cached. Unlike getReservationType, it does not
     * skip the literal text "null".
     */
    public List<CoordinateType> getWayPoint() {

        if (!TextUtils.isEmpty(wayPoint)) {

            if (wayPointList == null) {
                wayPointList = JacksonFactory.create().fromJson(wayPoint, TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));
            }
        }


        return wayPointList;
    }

    public PGType getPgCode() {
        // A null code is mapped to 0, which has no case, so it yields null just like any other
        // unlisted code.
        switch (pgCode == null ? 0 : pgCode) {
            case 11:
                return PGType.NAVER_PAY;
            case 12:
                return PGType.TOSS_PAY;
            case 1:
                return PGType.NORMAL;
            case 2:
                return PGType.PAYPAL;
            case 3:
                return PGType.ALIPAY;
            case 6:
                return PGType.PAYMENTWALL_CARD;
        }
        return null;
    }

    /**
     * Clearing the cache first makes the next getWayPoint call re-parse the new string.
     */
    public void setWayPoint(String wayPoint) {

        // 초기화
        wayPointList = null;

        this.wayPoint = wayPoint;
    }
}
