/*
 * Persists one draft reservation per user as an ActiveAndroid row keyed by the unique userId
 * column, holding date, time slot, passenger and luggage counts, places, price JSON and flight
 * data. findByUserId loads that row or creates and saves a default one, and setDefault resets an
 * existing row to those defaults through init. Most setters pass through onSetterCalled, which
 * stamps moddt with the current time and drops the in-memory receiptNo, so changing booking
 * details forces a new receipt number. getReservationType and getBaseReservationType turn the
 * stored fields into request objects, rebuilding the departure date at midnight GMT+9 and parsing
 * the JSON waypoint list. Setters only change memory; callers persist changes by calling save()
 * themselves.
 */
package com.cydavia.buxi.user.common.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.model.BaseReservationType;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.logic.ReservationInfo;
import com.cydavia.buxi.user.common.util.CoordinateTypeUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.domain.BusinessCode;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 예약을 임시로 저장하기 위한 클라스.
 */
@Table(name = "TemporarySavedReservationDO", id = "_id")
public class TemporarySavedReservationDO extends AbstractDO implements ReservationInfo {
    /**
     * 유저I.D.
     */
    @Column(notNull = true, unique = true)
    String userId;

    /**
     * 예약년.
     */
    @Column
    int year;

    /**
     * 예약월.
     */
    @Column
    int month;

    /**
     * 예약일.
     */
    @Column
    int day;

    /**
     * 타임슬롯코드.
     */
    @Column
    int timeSlot;

    /**
     * 단체타입여부.
     */
    @Column
    boolean isGroup;

    /**
     * 단체예약 승차 인원
     */
    @Column
    int adultCnt = 1;

    /**
     * 단체예약 승차 인원
     */
    @Column
    int childCnt;

    /**
     * 단체 예약 승차 인원
     */
    @Column
    int toddlerCnt;

    /**
     * 카 시트 개수
     */
    @Column
    int carSeatCnt;

    /**
     * 큰가방.
     */
    @Column
    int bigLuggageCnt;

    /**
     * 중간가방.
     */
    @Column
    int mediumLuggageCnt;

    /**
     * 작은가방.
     */
    @Column
    int smallLuggageCnt;

    /**
     * 자동차종류(스타렉스등) .
     */
    @Column
    Integer carType;

    /**
     * 통화단위코드
     */
    @Column
    int currencyUnitCode;

    /**
     * 출발지.
     */
    @Column
    String departure;

    /**
     * 도착지.
     */
    @Column
    String destination;

    /**
     * 공항예약인가여부.
     */
    @Column
    boolean isAirportStart;

    /**
     * 공항코드
     */
    @Column
    String airportCode;

    /**
     * 가격정보(json형식).
     */
    @Column
    String priceJson;

    /**
     * 쿠폰코드.
     */
    @Column
    String couponCode;

    /**
     * 비행기No.
     */
    @Column
    String flightNo;

    /**
     * 상세주소.
     */
    @Column
    String detailAddress;

    /**
     * 휴대폰번호.
     */
    @Column
    String phoneNo;

    /**
     * 접수번호. 예약필드가 변경되면 초기화된다.
     */
    String receiptNo;

    /**
     * 요청.
     */
    @Column
    String etc;

    /**
     * 변경시간.
     */
    @Column
    long moddt;

    /**
     * 그룹코드.
     */
    @Column
    String groupCode;

    /**
     * 경로 정보
     */
    @Column
    String routeInfoXml;

    /**
     * 복귀 접수번호.
     */
    @Column
    String returnReceiptNo;

    /**
     * 실예약자의 이름
     */
    @Column
    String actualUserName;

    /**
     * 실예약자의 Email
     */
    @Column
    String actualUserEmail;

    /**
     * 실예약자의 실명
     */
    @Column
    String actualUserRealName;

    /**
     * 상태값 대기승차 유무.
     */
    @Column
    boolean isStandbyReservation;

    /**
     * 대기 승차 컨펌 여부.
     */
    @Column
    boolean isStandbyConfirm;

    /**
     * 드라이버와의 채팅 새 메세지 유무
     */
    @Column
    boolean isChatNewMessage;

    /**
     * 경유지
     */
    @Column
    String wayPoint;

    /**
     * 출발 위도
     */
    @Column
    double departureLat;

    /**
     * 출발 경도
     */
    @Column
    double departureLng;

    /**
     * 목적지 위도
     */
    @Column
    double destinationLat;

    /**
     * 목적지 경도
     */
    @Column
    double destinationLng;

    /**
     * 임시저장 비행데이터
     */
    @Column
    Date flightNoDepartureTime;
    /**
     * Plain int column, so getFlightStatusCode boxes it and never returns null;
     * setFlightStatusCode writes it without calling onSetterCalled.
     */
    @Column
    int flightStatusCode;

    /**
     * Written only by setDisableTimeSlotRangeType, which skips onSetterCalled; neither init nor
     * copy carries this value over to another instance.
     */
    @Column
    int disableTimeslotRangeType;

    /**
     * Public column also reached through getEmail and setEmail; setEmail does not call
     * onSetterCalled, so moddt and receiptNo are unaffected by it.
     */
    @Column
    public String email;

    /**
     * firstName, lastName and loginType are public columns with no accessors in this class, and
     * neither init nor copy carries them over.
     */
    @Column
    public String firstName;

    @Column
    public String lastName;

    /**
     * Boxed Integer, so a row that never had a login type set holds null here rather than 0.
     */
    @Column
    public Integer loginType;

    /**
     * Log tag used by the LogUtil calls in findByUserId.
     */
    private static final String TAG = "TemporarySavedReservationDO";

    /**
     * Because the userId column is unique and not null there is at most one row per user; when the
     * query returns none, a default draft is built, saved at once so later lookups find it, and
     * returned, so the result is never null.
     */
    public static TemporarySavedReservationDO findByUserId(String userId) {
        LogUtil.d(TAG, "findByUserId: " + userId);
        TemporarySavedReservationDO tsrdo = new Select().from(TemporarySavedReservationDO.class).where("userId = ?", userId).executeSingle();

        // 없으면 디폴트값으로 만들어 저장한다.
        if (tsrdo == null) {
            LogUtil.d(TAG, "findByUserId: not exist");
            tsrdo = createDefault(userId);
            tsrdo.save();
        }

        return tsrdo;
    }

    /**
     * 디폴트값을 만든다.
     */
    public static TemporarySavedReservationDO createDefault(String userId) {
        TemporarySavedReservationDO tsrdo = new TemporarySavedReservationDO();
        tsrdo.setUserId(userId);
        // The field initializer already gives 1; this assignment keeps the one-adult minimum
        // explicit in the default.
        tsrdo.adultCnt = 1;
        // Runs after setUserId, whose onSetterCalled already stamped moddt, so the final value is
        // this later timestamp.
        tsrdo.moddt = System.currentTimeMillis();
        tsrdo.groupCode = "";
        tsrdo.actualUserRealName = "";
        tsrdo.flightStatusCode = 0;
        tsrdo.flightNoDepartureTime = null;

        return tsrdo;
    }

    /**
     * 커서로부터 객체를 만든다.
     */
    public static TemporarySavedReservationDO fromCursor(Cursor cursor) {
        // Fills a fresh instance from the row the cursor currently points at via loadFromCursor;
        // this method itself neither moves nor closes the cursor, so the caller still owns it.
        TemporarySavedReservationDO tsrdo = new TemporarySavedReservationDO();
        tsrdo.loadFromCursor(cursor);

        return tsrdo;
    }

    /**
     * Keeps the same database row but overwrites its fields: findByUserId yields or creates the
     * row, init copies a fresh default over it, and save writes it back. Fields init does not
     * touch, such as addresses, map points, carType and isAirportStart, keep their stored values.
     */
    public static void setDefault(String userId) {
        TemporarySavedReservationDO tsrdo = findByUserId(userId);
        if (tsrdo == null) return;

        TemporarySavedReservationDO source = createDefault(userId);
        tsrdo.init(source);
        tsrdo.save();
    }

    /**
     * Copies most booking fields from source through the public setters, so each one that calls
     * onSetterCalled restamps moddt and clears receiptNo. Group code, route XML and waypoints are
     * always cleared instead of copied; departure and destination addresses, map points, carType,
     * isAirportStart and the email, name and login columns are not copied.
     */
    public void init(TemporarySavedReservationDO source) {

        setUserId(source.userId);
        setYear(source.year);
        setMonth(source.month);
        setDay(source.day);
        setTimeSlot(source.timeSlot);
        setIsGroup(source.isGroup);
        setAdultCnt(source.adultCnt);
        setChildCnt(source.childCnt);
        setToddlerCnt(source.toddlerCnt);
        setCarSeatCnt(source.carSeatCnt);
        setBigLuggageCnt(source.bigLuggageCnt);
        setMediumLuggageCnt(source.mediumLuggageCnt);
        setSmallLuggageCnt(source.smallLuggageCnt);
        setCurrencyUnitCode(source.currencyUnitCode);
        setPhoneNumber(source.phoneNo);
        setCouponCode(source.couponCode);
        setFlightNo(source.flightNo);
        setDetailAddress(source.detailAddress);
        setEtc(source.etc);
        setAirportCode(source.airportCode);

        setGroupCode(null);
        // Round-trips through JSON: the source's priceJson is parsed into a PriceType and
        // serialized again into this object's priceJson.
        setPrice(source.getPrice());
        // Must stay after every setter that calls onSetterCalled, the last being setPrice just
        // above; moved earlier, a later setter would replace the source's moddt with the current
        // time. The setters below all leave moddt alone.
        setModdt(source.getModdt());
        setReturnReceiptNo(source.getReturnReceiptNo());
        setIsStandby(source.getIsStandbyReservation());
        setIsStandbyConfirm(source.getIsStandbyConfirm());
        setIsChatNewMessage(source.getIsChatNewMessage());
        setActualUserEmail(source.getActualUserEmail());
        setActualUserName(source.getActualUserName());
        setRouteInfoXml(null);
        // setWayPoint(null) also drops the cached wayPointList, so the next getWayPoint parses the
        // now-null string instead of returning stale entries.
        setWayPoint(null);
        setActualUserRealName(source.getActualUserRealName());
        setFlightStatusCode(source.flightStatusCode);
        setFlightNoDepartureTime(source.flightNoDepartureTime);
    }


    /**
     * Deletes every draft row in the table, for all users, not only the current one.
     */
    public static void clear() {
        new Delete().from(TemporarySavedReservationDO.class).execute();
    }

    /**
     * Writes the same field as setServiceCode and, unlike most setters, skips onSetterCalled, so
     * moddt and receiptNo stay as they were.
     */
    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    /**
     * set함수가 호출되는경우.
     * moddt를 변경한다.
     */
    private void onSetterCalled() {
        this.moddt = System.currentTimeMillis();

        // 예약필드가 바뀌었으므로 접수번호를 다시 받도록 초기화한다.
        this.receiptNo = null;
    }

    /**
     * Reads isAirportStart, which setIsFromAirport writes without calling onSetterCalled.
     */
    @Override
    public boolean isFromAirport() {
        return isAirportStart;
    }

    public int getDisableTimeslotRangeType() {
        return disableTimeslotRangeType;
    }

    @Override
    public int getYear() {
        return year;
    }

    /**
     * 예약날자를 설정한다.
     */
    public void setYear(int year) {
        onSetterCalled();
        this.year = year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    /**
     * 예약날자를 설정한다.
     */
    public void setMonth(int month) {
        onSetterCalled();
        this.month = month;
    }

    @Override
    public int getDay() {
        return day;
    }

    /**
     * 예약날자를 설정한다.
     */
    public void setDay(int day) {
        onSetterCalled();
        this.day = day;
    }

    @Override
    public int getTimeSlot() {
        return timeSlot;
    }

    /**
     * 타임슬롯코드를 설정한다.
     */
    public void setTimeSlot(int timeSlot) {
        onSetterCalled();
        this.timeSlot = timeSlot;
    }

    /**
     * Delegates to isGroup(), so both accessors always report the same stored flag.
     */
    @Override
    public boolean getIsGroup() {
        return isGroup();
    }

    /**
     * 그룹예약일때 true. 그렇지 않으면 false.
     */
    @Override
    public void setIsGroup(boolean isGroup) {
        onSetterCalled();
        this.isGroup = isGroup;
    }

    /**
     * Sets date and time slot together with a single onSetterCalled call; the stored month later
     * goes straight into Calendar.MONTH in the request builders, so it is treated as 0-based
     * there.
     */
    @Override
    public void setDateTime(int year, int month, int day, int timeSlot) {
        onSetterCalled();
        this.year = year;
        this.month = month;
        this.day = day;
        this.timeSlot = timeSlot;
    }

    /**
     * Not supported for the local draft: any call throws UnsupportedOperationException and nothing
     * is stored.
     */
    @Override
    public void save(RentReservation rentReservation) {
        throw new UnsupportedOperationException();
    }

    /**
     * getBigBagCnt and setBigBagCnt are interface names for the same bigLuggageCnt column used by
     * getBigLuggageCnt and setBigLuggageCnt.
     */
    @Override
    public int getBigBagCnt() {
        return bigLuggageCnt;
    }

    /**
     * 큰가방 갯수를 설정한다.
     */
    @Override
    public void setBigBagCnt(int bigBagCnt) {
        onSetterCalled();
        this.bigLuggageCnt = bigBagCnt;
    }

    @Override
    public int getChildCnt() {
        return childCnt;
    }

    /**
     * 현지인 인원을 설정한다.
     */
    public void setChildCnt(int childCnt) {
        onSetterCalled();
        this.childCnt = childCnt;
    }

    @Override
    public int getToddlerCnt() {
        return toddlerCnt;
    }

    /**
     * 카시트 인원을 설정한다.
     */
    @Override
    public void setToddlerCnt(int toddlerCnt) {
        onSetterCalled();
        this.toddlerCnt = toddlerCnt;
    }

    /**
     * Parses priceJson on every call; edits to the returned object reach the stored JSON only when
     * it is passed back through setPrice.
     */
    @Override
    public PriceType getPrice() {
        return JacksonFactory.create().fromJson(priceJson, PriceType.class);
    }

    /**
     * 가격정보를 설정한다.
     *
     * @param priceType 설정할 가격정보.
     */
    @Override
    public void setPrice(PriceType priceType) {
        onSetterCalled();
        priceJson = JacksonFactory.create().toJson(priceType);
    }

    @Override
    public int getCarSeatCnt() {
        return carSeatCnt;
    }

    /**
     * 카 시트 개수를 셋팅한다.
     *
     * @param carSeatCnt 카시트 개수.
     */
    @Override
    public void setCarSeatCnt(int carSeatCnt) {
        onSetterCalled();
        this.carSeatCnt = carSeatCnt;
    }

    public int getBigLuggageCnt() {
        return bigLuggageCnt;
    }

    /**
     * 큰가방 갯수를 설정한다.
     */
    public void setBigLuggageCnt(int bigLuggageCnt) {
        onSetterCalled();
        this.bigLuggageCnt = bigLuggageCnt;
    }

    public int getMediumLuggageCnt() {
        return mediumLuggageCnt;
    }

    /**
     * 중간가방 갯수를 설정한다.
     */
    public void setMediumLuggageCnt(int mediumLuggageCnt) {
        onSetterCalled();
        this.mediumLuggageCnt = mediumLuggageCnt;
    }

    public int getSmallLuggageCnt() {
        return smallLuggageCnt;
    }

    /**
     * 소형가방 갯수를 설정한다.
     */
    public void setSmallLuggageCnt(int smallLuggageCnt) {
        onSetterCalled();
        this.smallLuggageCnt = smallLuggageCnt;
    }

    /**
     * 상세주소 정보를 반환한다.
     */
    @Override
    public String getDetailAddress() {
        return this.detailAddress;
    }

    @Override
    public void setDetailAddress(String detailAddress) {
        onSetterCalled();
        this.detailAddress = detailAddress;
    }

    /**
     * The standby, return-receipt and actual-user setters below assign directly without
     * onSetterCalled, so changing them neither updates moddt nor clears receiptNo.
     */
    @Override
    public void setIsStandby(boolean isStandbyReservation) {
        this.isStandbyReservation = isStandbyReservation;
    }

    @Override
    public boolean getIsStandbyReservation() {
        return isStandbyReservation;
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
        return actualUserName;
    }

    @Override
    public void setActualUserName(String actualUserName) {
        this.actualUserName = actualUserName;
    }

    @Override
    public String getActualUserEmail() {
        return actualUserEmail;
    }

    @Override
    public void setActualUserEmail(String actualUserEmail) {
        this.actualUserEmail = actualUserEmail;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNo;
    }

    /**
     * Writes phoneNo without onSetterCalled, so a phone number change keeps the current receiptNo
     * and moddt.
     */
    @Override
    public void setPhoneNumber(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    @Override
    public void setIsFromAirport(boolean fromAirport) {
        this.isAirportStart = fromAirport;
    }

    @Override
    public void setDisableTimeSlotRangeType(int timeSlotRangeType) {
        this.disableTimeslotRangeType = timeSlotRangeType;
    }


    @Override
    public String getDrivingId() {
        // 필요하지 않다
        return null;
    }

    @Override
    public void setDrivingId(String drivingId) {
        // 필요하지 않다
    }

    /**
     * In-memory cache of the parsed wayPoint JSON; it has no column annotation, so it starts empty
     * after loading and is reset whenever wayPoint is replaced through setWayPoint or copy.
     */
    List<CoordinateType> wayPointList;

    /**
     * Parses wayPoint into a CoordinateType list on the first call and returns that same list
     * afterwards; changing the returned list changes the cache but not the stored string. If
     * parsing yields null, the cache stays null and the next call parses again.
     */
    @Override
    public List<CoordinateType> getWayPoint() {
        if (wayPointList == null)
            wayPointList = (List<CoordinateType>) JacksonFactory.create().fromJson(wayPoint, TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));

        return wayPointList;
    }

    /**
     * Takes raw JSON text rather than a list; clearing the cache first makes the next getWayPoint
     * parse the new string. It does not call onSetterCalled.
     */
    @Override
    public void setWayPoint(String wayPoint) {
        this.wayPointList = null;
        this.wayPoint = wayPoint;
    }

    @Override
    public void setRouteInfoXml(String xml) {
        this.routeInfoXml = xml;
    }

    @Override
    public String getRouteInfoXml() {
        return routeInfoXml;
    }

    @Override
    public void setIsChatNewMessage(boolean isNewMessage) {
        this.isChatNewMessage = isNewMessage;
    }

    @Override
    public boolean getIsChatNewMessage() {
        return isChatNewMessage;
    }

    @Override
    public String getActualUserRealName() {
        return actualUserRealName;
    }

    @Override
    public void setActualUserRealName(String actualUserRealName) {
        this.actualUserRealName = actualUserRealName;
    }

    @Override
    public Date getDepartureYmd() {
        return TimeUtil.getCalendar(year, month, day, 1).getTime();
    }

    /**
     * Boxes the int smallLuggageCnt into an Integer, so it never returns null.
     */
    @Override
    public Integer getSmallBagCnt() {
        return smallLuggageCnt;
    }

    /**
     * getServiceCode and setServiceCode read and write airportCode, the same field as
     * setAirportCode; setServiceCode also skips onSetterCalled.
     */
    @Override
    public String getServiceCode() {
        return airportCode;
    }

    @Override
    public void setServiceCode(String airportCode) {
        this.airportCode = airportCode;
    }

    @Override
    public Integer getCarType() {
        return carType;
    }

    /**
     * Goes through onSetterCalled; the stored carType is only sent to the server as the charter
     * model type when isGroup is true.
     */
    @Override
    public void setCarType(Integer carType) {
        onSetterCalled();
        this.carType = carType;
    }

    /**
     * Reads from MasterDO on each call instead of a stored field, so the value follows the current
     * master record.
     */
    @Override
    public String getPriceMasterVersion() {
        return MasterDO.get().getPriceMasterVersion();
    }

    /**
     * 저장된 예약정보로 ReservationType을 만든다.
     */
    @Override
    public ReservationType getReservationType(Context context) {
        // Builds a new ReservationType from the stored fields; nothing here is saved or cached, so
        // each call gives an independent object reflecting the current state.
        ReservationType reservationType = new ReservationType();
        reservationType.setDeparture(CoordinateTypeUtil.getDeparture(context, this));
        reservationType.setDestination(CoordinateTypeUtil.getDestination(context, this));

        // The calendar uses a fixed GMT+9 zone and is then set to midnight, so the departure date
        // is that zone's midnight whatever the device zone; for example midnight GMT+9 is 15:00 of
        // the previous day in UTC.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));

        // Only when the startup contract service reports a forced business code is its value put
        // in the request; otherwise the business code stays unset.
        BusinessCode code = AppRegistry.INSTANCE.getStartupContractService().getForceBusinessCode();
        if (code != null) reservationType.setBusinessCode(code.getValue());

        calendar.set(Calendar.YEAR, year);
        // Month goes straight into Calendar.MONTH, which counts from 0, so a stored 4 yields May.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // getInstance starts from the current time, so hour, minute, second and millisecond are
        // cleared; without this the date would carry the time of the call.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        reservationType.setDepartureYmd(calendar.getTime());
        reservationType.setServiceCode(airportCode);
        // The time of day travels as the time slot code; the departure date itself carries no
        // hour.
        reservationType.setTimeslotCode(timeSlot);
        reservationType.setAdultCnt(adultCnt);
        reservationType.setCouponCode(couponCode);
        reservationType.setGroupCode(groupCode);

        reservationType.setChildCnt(childCnt);
        reservationType.setToddlerCnt(toddlerCnt);
        reservationType.setCarSeatCnt(carSeatCnt);
        reservationType.setBigLuggageCnt(bigLuggageCnt);
        reservationType.setMediumLuggageCnt(mediumLuggageCnt);
        reservationType.setSmallLuggageCnt(smallLuggageCnt);

        reservationType.setActualUserEmail(actualUserEmail);
        reservationType.setActualUserName(actualUserName);
        reservationType.setRouteInfoXml(routeInfoXml);

        // Language and currency come from LocalizationUtil at call time, not from the stored
        // currencyUnitCode, and every request built here is marked as a member reservation.
        reservationType.setLanguage(LocalizationUtil.getLanguageForApi());
        reservationType.setCurrencyUnitCode(LocalizationUtil.getCurrency());
        reservationType.setPriceMasterVersion(MasterDO.get().priceMasterVersion);
        reservationType.setIsMemberReservation(true);
        reservationType.setIsStandbyReservation(isStandbyReservation);
        reservationType.setIsStandbyConfirm(isStandbyConfirm);
        reservationType.setReturnReceiptNo(returnReceiptNo);

        reservationType.setPhoneNo(phoneNo);
        reservationType.setFlightNo(flightNo);
        reservationType.setIsGroup(isGroup);

        // Car type is sent as the charter model only for group bookings; for others it stays unset
        // even when carType holds a value.
        if(isGroup) reservationType.setCharterModelType(carType);
        reservationType.setDetailAddress(detailAddress);
        reservationType.setEtc(etc);
        // Waypoints are parsed fresh from the JSON string instead of through the cached
        // wayPointList and appended to the list the new ReservationType exposes; a null or empty
        // string adds nothing.
        if (wayPoint != null && !TextUtils.isEmpty(wayPoint)) {
            List<CoordinateType> coordinateTypeList = (List<CoordinateType>) JacksonFactory.create().fromJson(wayPoint, TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));
            reservationType.getWayPoint().addAll(coordinateTypeList);
        }

        reservationType.setActualUserRealName(actualUserRealName);

        reservationType.setFlightStatusCode(flightStatusCode);
        reservationType.setFlightNoDepartureTime(flightNoDepartureTime);

        return reservationType;
    }

    /**
     * Builds the smaller BaseReservationType with the same places, GMT+9 midnight date, passenger
     * and luggage counts, route, price master version and group car-type rule as
     * getReservationType, but without business code, coupon, car seats, contact, standby, flight,
     * language or currency.
     */
    public BaseReservationType getBaseReservationType(Context context) {
        BaseReservationType result = new BaseReservationType();
        result.setDeparture(CoordinateTypeUtil.getDeparture(context, this));
        result.setDestination(CoordinateTypeUtil.getDestination(context, this));

        // 공통 파트
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        result.setDepartureYmd(calendar.getTime());
        result.setServiceCode(airportCode);
        result.setTimeslotCode(timeSlot);
        result.setAdultCnt(adultCnt);
        result.setChildCnt(childCnt);
        result.setToddlerCnt(toddlerCnt);
        result.setBigLuggageCnt(bigLuggageCnt);
        result.setMediumLuggageCnt(mediumLuggageCnt);
        result.setSmallLuggageCnt(smallLuggageCnt);
        result.setRouteInfoXml(routeInfoXml);
        result.setPriceMasterVersion(MasterDO.get().priceMasterVersion);
        result.setIsGroup(isGroup);
        if(isGroup) result.setCharterModelType(carType);
        if (wayPoint != null && !TextUtils.isEmpty(wayPoint)) {
            List<CoordinateType> coordinateTypeList = (List<CoordinateType>) JacksonFactory.create().fromJson(wayPoint, TypeFactory.defaultInstance().constructCollectionType(List.class, CoordinateType.class));
            result.getWayPoint().addAll(coordinateTypeList);
        }
        return result;
    }

    public int getCurrencyUnitCode() {
        return currencyUnitCode;
    }

    /**
     * 통화단위코드를 설정한다.
     */
    public void setCurrencyUnitCode(int currencyUnitCode) {
        onSetterCalled();
        this.currencyUnitCode = currencyUnitCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * 쿠폰코드를 설정한다.
     */
    @Override
    public void setCouponCode(String couponCode) {
        onSetterCalled();
        // Non-null codes pass through TextUtil.fillCouponCode before storing, so getCouponCode
        // returns the filled form; null stays null.
        this.couponCode = (couponCode != null) ? TextUtil.fillCouponCode(couponCode) : couponCode;
    }

    @Override
    public String getFlightNo() {
        return flightNo;
    }

    /**
     * 편명을 설정한다.
     */
    @Override
    public void setFlightNo(String flightNo) {
        onSetterCalled();
        this.flightNo = flightNo;
    }

    @Override
    public String getEtc() {
        return etc;
    }

    /**
     * 요청을 설정한다.
     */
    @Override
    public void setEtc(String etc) {
        onSetterCalled();
        this.etc = etc;
    }

    /**
     * receiptNo has no column annotation, so it exists only in this instance: a reloaded row
     * yields null, and any setter that calls onSetterCalled clears it. setReceiptNo assigns it
     * without clearing anything else.
     */
    @Override
    public String getReceiptNo() {
        return receiptNo;
    }

    @Override
    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    @Override
    public int getAdultCnt() {
        return adultCnt;
    }

    /**
     * 단체예약인원을 설정한다.
     */
    @Override
    public void setAdultCnt(int adultCnt) {
        onSetterCalled();
        this.adultCnt = adultCnt;
    }

    @Override
    public String getDepartureAddress() {
        return departure;
    }

    /**
     * 출발지를 설정한다.
     */
    @Override
    public void setDepartureAddress(String departure) {
        onSetterCalled();
        this.departure = departure;
    }

    @Override
    public String getDestinationAddress() {
        return destination;
    }

    /**
     * 도착지를 설정한다.
     */
    @Override
    public void setDestinationAddress(String destination) {
        onSetterCalled();
        this.destination = destination;
    }


    /**
     * getMiddleBagCnt and setMiddleBagCnt are interface names for the mediumLuggageCnt column,
     * matching getMediumLuggageCnt and setMediumLuggageCnt.
     */
    @Override
    public int getMiddleBagCnt() {
        return mediumLuggageCnt;
    }

    @Override
    public void setMiddleBagCnt(int count) {
        onSetterCalled();
        this.mediumLuggageCnt = count;
    }

    /**
     * Builds a new MapPoint from the two stored doubles on each call, so edits to the returned
     * point are not written back; unset coordinates give (0, 0).
     */
    @Override
    public MapPoint getDeparturePoint() {
        return new MapPoint(departureLat, departureLng);
    }

    /**
     * Splits the point into two double columns after onSetterCalled has already restamped moddt
     * and cleared receiptNo.
     */
    @Override
    public void setDeparturePoint(MapPoint departurePoint) {
        onSetterCalled();
        this.departureLat = departurePoint.getLatitude();
        this.departureLng = departurePoint.getLongitude();
    }

    @Override
    public MapPoint getDestinationPoint() {
        return new MapPoint(destinationLat, destinationLng);
    }

    @Override
    public void setDestinationPoint(MapPoint destinationPoint) {
        onSetterCalled();
        this.destinationLat = destinationPoint.getLatitude();
        this.destinationLng = destinationPoint.getLongitude();
    }

    @Override
    public void setFlightStatusCode(int flightStatusCode) {
        this.flightStatusCode = flightStatusCode;
    }

    @Override
    public void setFlightNoDepartureTime(Date flightNoDepartureTime) {
        this.flightNoDepartureTime = flightNoDepartureTime;
    }

    /**
     * Boxes the int column, so this Integer getter never returns null.
     */
    @Override
    public Integer getFlightStatusCode() {
        return this.flightStatusCode;
    }

    public boolean isAirportStart() {
        return isAirportStart;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public long getModdt() {
        return moddt;
    }

    /**
     * moddt를 주어진 값으로 설정한다.
     * onSetterCalled를 거치지 않는다.
     */
    public void setModdt(long moddt) {
        this.moddt = moddt;
    }

    public String getEmail() {
        return email;
    }

    /**
     * 이메일을 설정한다.
     */
    public void setEmail(String email) {
        // Skips onSetterCalled, so changing the email keeps moddt and receiptNo.
        this.email = email;
    }

    @Override
    public String getGroupCode() {
        return groupCode;
    }

    /**
     * 그룹코드를 설정한다.
     */
    @Override
    public void setGroupCode(String groupCode) {
        onSetterCalled();
        this.groupCode = groupCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId is the unique key findByUserId searches by; this setter also runs onSetterCalled,
     * which restamps moddt and clears receiptNo.
     */
    public void setUserId(String userId) {
        onSetterCalled();
        this.userId = userId;
    }

    /**
     * Copies nearly every stored field by direct assignment, bypassing onSetterCalled, so moddt
     * and receiptNo come from source unchanged. userId, the email, name and login columns and
     * disableTimeslotRangeType are not copied, so this row keeps its own owner.
     */
    public void copy(TemporarySavedReservationDO source) {
        this.phoneNo = source.phoneNo;
        this.isAirportStart = source.isAirportStart;
        this.groupCode = source.groupCode;
        this.year = source.year;
        this.month = source.month;
        this.day = source.day;
        this.timeSlot = source.timeSlot;
        this.isGroup = source.isGroup;
        this.adultCnt = source.adultCnt;
        this.childCnt = source.childCnt;
        this.toddlerCnt = source.toddlerCnt;
        this.carSeatCnt = source.carSeatCnt;
        this.bigLuggageCnt = source.bigLuggageCnt;
        this.mediumLuggageCnt = source.mediumLuggageCnt;
        this.smallLuggageCnt = source.smallLuggageCnt;
        this.currencyUnitCode = source.currencyUnitCode;
        this.couponCode = source.couponCode;
        this.flightNo = source.flightNo;
        this.etc = source.etc;
        this.moddt = source.moddt;
        // Copies the raw JSON string, so no PriceType is parsed or rebuilt here.
        this.priceJson = source.priceJson;
        this.detailAddress = source.detailAddress;
        this.airportCode = source.airportCode;
        this.carType = source.carType;
        this.receiptNo = source.receiptNo;
        this.isStandbyReservation = source.isStandbyReservation;
        this.isStandbyConfirm = source.isStandbyConfirm;

        this.returnReceiptNo = source.returnReceiptNo;
        this.actualUserName = source.actualUserName;
        this.actualUserEmail = source.actualUserEmail;

        this.wayPoint = source.wayPoint;
        // Drops the cached list so the next getWayPoint parses the copied string instead of
        // returning this object's old waypoints.
        this.wayPointList = null;

        this.departure = source.departure;
        this.destination = source.destination;

        this.destinationLat = source.destinationLat;
        this.destinationLng = source.destinationLng;
        this.departureLat = source.departureLat;
        this.departureLng = source.departureLng;

        this.routeInfoXml = source.routeInfoXml;
        this.isChatNewMessage = source.isChatNewMessage;
        this.actualUserRealName = source.actualUserRealName;

        this.flightStatusCode = source.flightStatusCode;
        this.flightNoDepartureTime = source.flightNoDepartureTime;
    }
}
