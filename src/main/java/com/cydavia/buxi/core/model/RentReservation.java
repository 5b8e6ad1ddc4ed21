package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * This is a flat, mutable reservation record. Every setter stores its argument unchanged with no
 * validation, so nulls, negatives and contradictory flag combinations are all accepted. Route, way
 * point, price and card details are held as raw Strings and are never parsed here.
 */
public class RentReservation
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * 예약타입코드
     * 
     */
    protected Integer reservationType;
    /**
     * 예약 접수 어플 구분
     * 
     */
    protected Integer appType;
    /**
     * 예약자
     * 
     */
    protected String userId;
    /**
     * 예약자 성
     * 
     */
    protected String lastName;
    /**
     * 예약자 이름
     * 
     */
    protected String firstName;
    /**
     * 출발지명
     * 
     */
    protected String departure;
    /**
     * 목적지명
     * 
     */
    protected String destination;
    /**
     * 출발지한국말명칭
     * 
     */
    protected String departureKor;
    /**
     * 도착지한국말명칭
     * 
     */
    protected String destinationKor;
    /**
     * 출발장소좌표
     * 
     */
    protected String departureCoord;
    /**
     * 도착장소좌표
     * 
     */
    protected String destinationCoord;
    /**
     * 경유지 좌표
     * 
     */
    protected String waypointCoord;
    /**
     * 기사요청경로좌표
     * 
     */
    protected String routeInfoXml;
    /**
     * 경유지 목록 XML
     * 
     */
    protected String waypointInfoXml;
    /**
     * 예상탑승일시
     * 
     */
    protected Date departureYmd;
    /**
     * 시간 슬롯 코드
     * 
     */
    protected Integer timeslotCode;
    /**
     * 출발 zone id
     * 
     */
    protected Long fromZoneSeq;
    /**
     * 목적지 zone id
     * 
     */
    protected Long toZoneSeq;
    /**
     * 사용 시간
     * 
     */
    protected Integer rentTime;
    /**
     * 예상하차일시
     * 
     */
    protected Date estimatedGetindt;
    /**
     * 성인탑승 수
     * 
     */
    protected Integer adultCnt;
    /**
     * 어린이탑승 수
     * 
     */
    protected Integer childCnt;
    /**
     * 유아 탑승 수
     * 
     */
    protected Integer toddlerCnt;
    /**
     * 차량시트 카시트 수
     * 
     */
    protected Integer carSeatCnt;
    /**
     * 대형 수하물 수
     * 
     */
    protected Integer bigLuggageCnt;
    /**
     * 중형 수하물 수
     * 
     */
    protected Integer mediumLuggageCnt;
    /**
     * 소형 수하물 수
     * 
     */
    protected Integer smallLuggageCnt;
    /**
     * 실제예약자Name
     * 
     */
    protected String actualUserName;
    /**
     * 실제예약자실명
     * 
     */
    protected String actualUserRealName;
    /**
     * 실제예약자e-mail
     * 
     */
    protected String actualUserEmail;
    /**
     * 연락처
     * 
     */
    protected String phoneNo;
    /**
     * 안심번호
     * 
     */
    protected String safetyPhoneNo;
    /**
     * 언어
     * 
     */
    protected String language;
    /**
     * 렌탈피 소요금
     * 
     */
    protected double rentalFee;
    /**
     * 운임총금액
     * 
     */
    protected double finalFee;
    /**
     * 기타비용
     * 
     */
    protected Double extraFee;
    /**
     * 고객확인요금
     * 
     */
    protected Double agreeExtraFee;
    /**
     * 결제요금내역 XML
     * 
     */
    protected String payPriceXml;
    /**
     * 요금산정기준 버전
     * 
     */
    protected String priceMasterVersion;
    /**
     * 기타비용내역 XML
     * 
     */
    protected String extraPayPriceXml;
    /**
     * 멤버쉽카드 내역 XML
     * 
     */
    protected String membershipCardXml;
    /**
     * 통화코드
     * 
     */
    protected Integer currencyUnitCode;
    /**
     * 쿠폰코드
     * 
     */
    protected String couponCode;
    /**
     * 프로모션코드
     * 
     */
    protected String promotionCode;
    /**
     * 사업자등록번호
     * 
     */
    protected String businessCode;
    /**
     * 사용마일리지
     * 
     */
    protected Double spendMileage;
    /**
     * 항공편명 (ex.KE926)
     * 
     */
    protected String flightNo;
    /**
     * 비행기 출발 예정시간
     * 
     */
    protected Date flightNoDepartureTime;
    /**
     * 항공편 상태 코드
     * 
     */
    protected Integer flightStatusCode;
    /**
     * 기타
     * 
     */
    protected String etc;
    /**
     * 상세주소
     * 
     */
    protected String detailAddress;
    /**
     * 희망 탑승 시간
     * 
     */
    protected String hopeRideTime;
    /**
     * 그룹가능여부
     * 
     */
    protected Boolean isGroup;
    /**
     * 그룹코드
     * 
     */
    protected String groupCode;
    /**
     * 차량모델타입
     * 
     */
    protected Integer charterModelType;
    /**
     * 차량 업그레이드 여부
     * 
     */
    protected Boolean isUpgradedVehicle;
    /**
     * 예약상태코드
     * 
     */
    protected Integer statusCode;
    /**
     * 코멘트
     * 
     */
    protected String comments;
    /**
     * 서비스코드
     * 
     */
    protected String serviceCode;
    /**
     * 자동 합승 타입
     * 
     */
    protected Integer autoSharingType;
    /**
     * 결제방법 코드
     * 
     */
    protected Integer payType;
    /**
     * Reservation on behalf
     * 
     */
    protected Boolean isAdminReservation;
    /**
     * Indicates to the customer is Member Reservation
     * 
     */
    protected Boolean isMemberReservation;
    /**
     * Is Confirm after Admin Reservation
     * 
     */
    protected Boolean isConfirmAdmin;
    /**
     * Is Airport Reservation
     * 
     */
    protected Boolean isFromAirport;
    /**
     * Is Standby Reservation
     * 
     */
    protected Boolean isStandbyReservation;
    /**
     * Standby 예약 Confirm
     * 
     */
    protected Boolean isStandbyConfirm;
    /**
     * Airport Picket 확인
     * 
     */
    protected Boolean isAirportPicket;
    /**
     * 요청 대리인
     * 
     */
    protected String requestAgent;
    /**
     * 관리자 ID
     * 
     */
    protected String adminId;
    /**
     * PG Code
     * 
     */
    protected Integer pgCode;
    /**
     * 현금영수증번호
     * 
     */
    protected String receiptNo;
    /**
     * 반납현금영수증 번호
     * 
     */
    protected String returnReceiptNo;
    /**
     * 현금영수증 URL
     * 
     */
    protected String receiptUrl;
    /**
     * 거래 ID
     * 
     */
    protected String tid;
    /**
     * 1$ 결제 상태 코드
     * 
     */
    protected Integer oneDollarStatusCode;
    /**
     * 1$ 결제 토큰.
     * 
     */
    protected String oneDollarPayToken;
    /**
     * Card BIN (first digits of the card number)
     * 
     */
    protected Integer cardBin;
    /**
     * 생성일
     * 
     */
    protected Date regdt;
    /**
     * 최종수정일자
     * 
     */
    protected Date moddt;
    /**
     * 예약타입코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getReservationType() {
        // The accessors below are not in field order. The receipt number pair follows this getter,
        // and the pgCode pair is placed last.
        return reservationType;
    }

    /**
     * 현금영수증번호
     */
    public String getReceiptNo() {
        return receiptNo;
    }

    /**
     * 현금영수증번호
     */
    public void setReceiptNo(String receiptNo) {
        // receiptNo and returnReceiptNo are separate fields, and setting one never clears or
        // changes the other.
        this.receiptNo = receiptNo;
    }

    /**
     * 반납현금영수증 번호
     */
    public String getReturnReceiptNo() {
        return returnReceiptNo;
    }

    /**
     * 반납현금영수증 번호
     */
    public void setReturnReceiptNo(String returnReceiptNo) {
        this.returnReceiptNo = returnReceiptNo;
    }

    /**
     * 예약타입코드
     * 
     * @param reservationType
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setReservationType(Integer reservationType) {
        this.reservationType = reservationType;
    }

    /**
     * 예약 접수 어플 구분
     * 
     * @return
     *     returns Integer
     */
    public Integer getAppType() {
        return appType;
    }

    /**
     * 예약 접수 어플 구분
     * 
     * @param appType
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    /**
     * 예약자
     * 
     * @return
     *     returns String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 예약자
     * 
     * @param userId
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 예약자 성
     * 
     * @return
     *     returns String
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 예약자 성
     * 
     * @param lastName
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 예약자 이름
     * 
     * @return
     *     returns String
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 예약자 이름
     * 
     * @param firstName
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 출발지명
     * 
     * @return
     *     returns String
     */
    public String getDeparture() {
        // Here departure is a display name String, not a CoordinateType as in RentInfoType. The
        // coordinates live in departureCoord, and nothing checks that the name and the coordinate
        // describe the same place.
        return departure;
    }

    /**
     * 출발지명
     * 
     * @param departure
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeparture(String departure) {
        this.departure = departure;
    }

    /**
     * 목적지명
     * 
     * @return
     *     returns String
     */
    public String getDestination() {
        return destination;
    }

    /**
     * 목적지명
     * 
     * @param destination
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * 출발지한국말명칭
     * 
     * @return
     *     returns String
     */
    public String getDepartureKor() {
        return departureKor;
    }

    /**
     * 출발지한국말명칭
     * 
     * @param departureKor
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDepartureKor(String departureKor) {
        this.departureKor = departureKor;
    }

    /**
     * 도착지한국말명칭
     * 
     * @return
     *     returns String
     */
    public String getDestinationKor() {
        return destinationKor;
    }

    /**
     * 도착지한국말명칭
     * 
     * @param destinationKor
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDestinationKor(String destinationKor) {
        this.destinationKor = destinationKor;
    }

    /**
     * 출발장소좌표
     * 
     * @return
     *     returns String
     */
    public String getDepartureCoord() {
        // Coordinates are kept as free-form text. This class neither parses them nor checks their
        // format, so any String, including an empty one, is stored.
        return departureCoord;
    }

    /**
     * 출발장소좌표
     * 
     * @param departureCoord
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDepartureCoord(String departureCoord) {
        this.departureCoord = departureCoord;
    }

    /**
     * 도착장소좌표
     * 
     * @return
     *     returns String
     */
    public String getDestinationCoord() {
        return destinationCoord;
    }

    /**
     * 도착장소좌표
     * 
     * @param destinationCoord
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDestinationCoord(String destinationCoord) {
        this.destinationCoord = destinationCoord;
    }

    /**
     * 경유지 좌표
     * 
     * @return
     *     returns String
     */
    public String getWaypointCoord() {
        // The way points exist twice, here and in waypointInfoXml. Nothing in this class keeps the
        // two Strings in step.
        return waypointCoord;
    }

    /**
     * 경유지 좌표
     * 
     * @param waypointCoord
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWaypointCoord(String waypointCoord) {
        this.waypointCoord = waypointCoord;
    }

    /**
     * 기사요청경로좌표
     * 
     * @return
     *     returns String
     */
    public String getRouteInfoXml() {
        // routeInfoXml is stored as raw text; parsing and well-formedness are left to whoever
        // reads it.
        return routeInfoXml;
    }

    /**
     * 기사요청경로좌표
     * 
     * @param routeInfoXml
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRouteInfoXml(String routeInfoXml) {
        this.routeInfoXml = routeInfoXml;
    }

    /**
     * 경유지 목록 XML
     * 
     * @return
     *     returns String
     */
    public String getWaypointInfoXml() {
        return waypointInfoXml;
    }

    /**
     * 경유지 목록 XML
     * 
     * @param waypointInfoXml
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWaypointInfoXml(String waypointInfoXml) {
        this.waypointInfoXml = waypointInfoXml;
    }

    /**
     * 예상탑승일시
     * 
     * @return
     *     returns Date
     */
    public Date getDepartureYmd() {
        // Date is mutable, and this getter returns the stored instance itself. Calling setTime on
        // the result changes this reservation, and the same holds for every Date getter in this
        // class.
        return departureYmd;
    }

    /**
     * 예상탑승일시
     * 
     * @param departureYmd
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setDepartureYmd(Date departureYmd) {
        // The caller's Date instance is kept, so later changes the caller makes to it also change
        // this record.
        this.departureYmd = departureYmd;
    }

    /**
     * 시간 슬롯 코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getTimeslotCode() {
        return timeslotCode;
    }

    /**
     * 시간 슬롯 코드
     * 
     * @param timeslotCode
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTimeslotCode(Integer timeslotCode) {
        this.timeslotCode = timeslotCode;
    }

    /**
     * 출발 zone id
     * 
     * @return
     *     returns Long
     */
    public Long getFromZoneSeq() {
        return fromZoneSeq;
    }

    /**
     * 출발 zone id
     * 
     * @param fromZoneSeq
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setFromZoneSeq(Long fromZoneSeq) {
        this.fromZoneSeq = fromZoneSeq;
    }

    /**
     * 목적지 zone id
     * 
     * @return
     *     returns Long
     */
    public Long getToZoneSeq() {
        return toZoneSeq;
    }

    /**
     * 목적지 zone id
     * 
     * @param toZoneSeq
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setToZoneSeq(Long toZoneSeq) {
        this.toZoneSeq = toZoneSeq;
    }

    /**
     * 사용 시간
     * 
     * @return
     *     returns Integer
     */
    public Integer getRentTime() {
        // rentTime is a bare Integer with no unit recorded in this class. Nothing ties it to the
        // gap between departureYmd and estimatedGetindt.
        return rentTime;
    }

    /**
     * 사용 시간
     * 
     * @param rentTime
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRentTime(Integer rentTime) {
        this.rentTime = rentTime;
    }

    /**
     * 예상하차일시
     * 
     * @return
     *     returns Date
     */
    public Date getEstimatedGetindt() {
        // Nothing here checks that estimatedGetindt falls after departureYmd. Any pair of Dates,
        // or nulls, is accepted.
        return estimatedGetindt;
    }

    /**
     * 예상하차일시
     * 
     * @param estimatedGetindt
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setEstimatedGetindt(Date estimatedGetindt) {
        this.estimatedGetindt = estimatedGetindt;
    }

    /**
     * 성인탑승 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getAdultCnt() {
        // The passenger counts are nullable Integers. A total such as adultCnt + childCnt +
        // toddlerCnt throws NullPointerException if any one of them is null, so null must be
        // mapped to 0 explicitly.
        return adultCnt;
    }

    /**
     * 성인탑승 수
     * 
     * @param adultCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAdultCnt(Integer adultCnt) {
        this.adultCnt = adultCnt;
    }

    /**
     * 어린이탑승 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getChildCnt() {
        return childCnt;
    }

    /**
     * 어린이탑승 수
     * 
     * @param childCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setChildCnt(Integer childCnt) {
        this.childCnt = childCnt;
    }

    /**
     * 유아 탑승 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getToddlerCnt() {
        return toddlerCnt;
    }

    /**
     * 유아 탑승 수
     * 
     * @param toddlerCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setToddlerCnt(Integer toddlerCnt) {
        this.toddlerCnt = toddlerCnt;
    }

    /**
     * 차량시트 카시트 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getCarSeatCnt() {
        // carSeatCnt is stored independently of childCnt and toddlerCnt. No relation between these
        // counts is enforced here.
        return carSeatCnt;
    }

    /**
     * 차량시트 카시트 수
     * 
     * @param carSeatCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCarSeatCnt(Integer carSeatCnt) {
        this.carSeatCnt = carSeatCnt;
    }

    /**
     * 대형 수하물 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getBigLuggageCnt() {
        // The three luggage sizes are separate nullable Integers. A combined luggage total has to
        // handle null in each of them.
        return bigLuggageCnt;
    }

    /**
     * 대형 수하물 수
     * 
     * @param bigLuggageCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBigLuggageCnt(Integer bigLuggageCnt) {
        this.bigLuggageCnt = bigLuggageCnt;
    }

    /**
     * 중형 수하물 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getMediumLuggageCnt() {
        return mediumLuggageCnt;
    }

    /**
     * 중형 수하물 수
     * 
     * @param mediumLuggageCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMediumLuggageCnt(Integer mediumLuggageCnt) {
        this.mediumLuggageCnt = mediumLuggageCnt;
    }

    /**
     * 소형 수하물 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getSmallLuggageCnt() {
        return smallLuggageCnt;
    }

    /**
     * 소형 수하물 수
     * 
     * @param smallLuggageCnt
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSmallLuggageCnt(Integer smallLuggageCnt) {
        this.smallLuggageCnt = smallLuggageCnt;
    }

    /**
     * 실제예약자Name
     * 
     * @return
     *     returns String
     */
    public String getActualUserName() {
        return actualUserName;
    }

    /**
     * 실제예약자Name
     * 
     * @param actualUserName
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActualUserName(String actualUserName) {
        this.actualUserName = actualUserName;
    }

    /**
     * 실제예약자실명
     * 
     * @return
     *     returns String
     */
    public String getActualUserRealName() {
        return actualUserRealName;
    }

    /**
     * 실제예약자실명
     * 
     * @param actualUserRealName
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActualUserRealName(String actualUserRealName) {
        this.actualUserRealName = actualUserRealName;
    }

    /**
     * 실제예약자e-mail
     * 
     * @return
     *     returns String
     */
    public String getActualUserEmail() {
        return actualUserEmail;
    }

    /**
     * 실제예약자e-mail
     * 
     * @param actualUserEmail
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActualUserEmail(String actualUserEmail) {
        this.actualUserEmail = actualUserEmail;
    }

    /**
     * 연락처
     * 
     * @return
     *     returns String
     */
    public String getPhoneNo() {
        // phoneNo and safetyPhoneNo are separate fields, and setting one never changes the other.
        return phoneNo;
    }

    /**
     * 연락처
     * 
     * @param phoneNo
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * 안심번호
     * 
     * @return
     *     returns String
     */
    public String getSafetyPhoneNo() {
        return safetyPhoneNo;
    }

    /**
     * 안심번호
     * 
     * @param safetyPhoneNo
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSafetyPhoneNo(String safetyPhoneNo) {
        this.safetyPhoneNo = safetyPhoneNo;
    }

    /**
     * 언어
     * 
     * @return
     *     returns String
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 언어
     * 
     * @param language
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 렌탈피 소요금
     * 
     * @return
     *     returns double
     */
    public double getRentalFee() {
        // rentalFee and finalFee are primitive double, so they start at 0.0 and can never be null.
        // The other amounts are Double and start as null. A 0.0 here cannot be told apart from a
        // fee that was never set.
        return rentalFee;
    }

    /**
     * 렌탈피 소요금
     * 
     * @param rentalFee
     *     allowed value is a double
     *     
     */
    public void setRentalFee(double rentalFee) {
        this.rentalFee = rentalFee;
    }

    /**
     * 운임총금액
     * 
     * @return
     *     returns double
     */
    public double getFinalFee() {
        // finalFee is stored, not computed. Nothing here keeps it equal to rentalFee plus
        // extraFee, or to any other sum of the amount fields.
        return finalFee;
    }

    /**
     * 운임총금액
     * 
     * @param finalFee
     *     allowed value is a double
     *     
     */
    public void setFinalFee(double finalFee) {
        this.finalFee = finalFee;
    }

    /**
     * 기타비용
     * 
     * @return
     *     returns Double
     */
    public Double getExtraFee() {
        // This Double may be null, and adding it to finalFee with + unboxes it and throws
        // NullPointerException. Amounts are binary floating point, so 0.1 + 0.2 gives
        // 0.30000000000000004; round or compare with a tolerance when summing fees.
        return extraFee;
    }

    /**
     * 기타비용
     * 
     * @param extraFee
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setExtraFee(Double extraFee) {
        this.extraFee = extraFee;
    }

    /**
     * 고객확인요금
     * 
     * @return
     *     returns Double
     */
    public Double getAgreeExtraFee() {
        return agreeExtraFee;
    }

    /**
     * 고객확인요금
     * 
     * @param agreeExtraFee
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setAgreeExtraFee(Double agreeExtraFee) {
        this.agreeExtraFee = agreeExtraFee;
    }

    /**
     * 결제요금내역 XML
     * 
     * @return
     *     returns String
     */
    public String getPayPriceXml() {
        // payPriceXml, extraPayPriceXml and membershipCardXml are raw Strings. None of them is
        // parsed, validated, or checked against the fee fields here.
        return payPriceXml;
    }

    /**
     * 결제요금내역 XML
     * 
     * @param payPriceXml
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPayPriceXml(String payPriceXml) {
        this.payPriceXml = payPriceXml;
    }

    /**
     * 요금산정기준 버전
     * 
     * @return
     *     returns String
     */
    public String getPriceMasterVersion() {
        // The version is a String, so comparing it with compareTo is textual. For example,
        // "10".compareTo("9") is negative, so "10" sorts before "9".
        return priceMasterVersion;
    }

    /**
     * 요금산정기준 버전
     * 
     * @param priceMasterVersion
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPriceMasterVersion(String priceMasterVersion) {
        this.priceMasterVersion = priceMasterVersion;
    }

    /**
     * 기타비용내역 XML
     * 
     * @return
     *     returns String
     */
    public String getExtraPayPriceXml() {
        return extraPayPriceXml;
    }

    /**
     * 기타비용내역 XML
     * 
     * @param extraPayPriceXml
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtraPayPriceXml(String extraPayPriceXml) {
        this.extraPayPriceXml = extraPayPriceXml;
    }

    /**
     * 멤버쉽카드 내역 XML
     * 
     * @return
     *     returns String
     */
    public String getMembershipCardXml() {
        return membershipCardXml;
    }

    /**
     * 멤버쉽카드 내역 XML
     * 
     * @param membershipCardXml
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMembershipCardXml(String membershipCardXml) {
        this.membershipCardXml = membershipCardXml;
    }

    /**
     * 통화코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getCurrencyUnitCode() {
        // currencyUnitCode is an Integer code; RentInfoType carries an Integer under the name
        // currency instead.
        return currencyUnitCode;
    }

    /**
     * 통화코드
     * 
     * @param currencyUnitCode
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCurrencyUnitCode(Integer currencyUnitCode) {
        this.currencyUnitCode = currencyUnitCode;
    }

    /**
     * 쿠폰코드
     * 
     * @return
     *     returns String
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     * 쿠폰코드
     * 
     * @param couponCode
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * 프로모션코드
     * 
     * @return
     *     returns String
     */
    public String getPromotionCode() {
        return promotionCode;
    }

    /**
     * 프로모션코드
     * 
     * @param promotionCode
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    /**
     * 사업자등록번호
     * 
     * @return
     *     returns String
     */
    public String getBusinessCode() {
        // businessCode is a String, so leading zeros and separators are kept exactly as set.
        return businessCode;
    }

    /**
     * 사업자등록번호
     * 
     * @param businessCode
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    /**
     * 사용마일리지
     * 
     * @return
     *     returns Double
     */
    public Double getSpendMileage() {
        // spendMileage is a nullable Double. Subtracting it from a fee with - throws
        // NullPointerException when it is null.
        return spendMileage;
    }

    /**
     * 사용마일리지
     * 
     * @param spendMileage
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSpendMileage(Double spendMileage) {
        this.spendMileage = spendMileage;
    }

    /**
     * 항공편명 (ex.KE926)
     * 
     * @return
     *     returns String
     */
    public String getFlightNo() {
        return flightNo;
    }

    /**
     * 항공편명 (ex.KE926)
     * 
     * @param flightNo
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    /**
     * 비행기 출발 예정시간
     * 
     * @return
     *     returns Date
     */
    public Date getFlightNoDepartureTime() {
        // flightNoDepartureTime is a separate Date from departureYmd. Nothing here relates the
        // flight time to the ride time.
        return flightNoDepartureTime;
    }

    /**
     * 비행기 출발 예정시간
     * 
     * @param flightNoDepartureTime
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setFlightNoDepartureTime(Date flightNoDepartureTime) {
        this.flightNoDepartureTime = flightNoDepartureTime;
    }

    /**
     * 항공편 상태 코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getFlightStatusCode() {
        return flightStatusCode;
    }

    /**
     * 항공편 상태 코드
     * 
     * @param flightStatusCode
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFlightStatusCode(Integer flightStatusCode) {
        this.flightStatusCode = flightStatusCode;
    }

    /**
     * 기타
     * 
     * @return
     *     returns String
     */
    public String getEtc() {
        return etc;
    }

    /**
     * 기타
     * 
     * @param etc
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtc(String etc) {
        this.etc = etc;
    }

    /**
     * 상세주소
     * 
     * @return
     *     returns String
     */
    public String getDetailAddress() {
        return detailAddress;
    }

    /**
     * 상세주소
     * 
     * @param detailAddress
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * 희망 탑승 시간
     * 
     * @return
     *     returns String
     */
    public String getHopeRideTime() {
        // hopeRideTime is a free-text String, unlike the Date fields, and no format is checked
        // when it is set.
        return hopeRideTime;
    }

    /**
     * 희망 탑승 시간
     * 
     * @param hopeRideTime
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHopeRideTime(String hopeRideTime) {
        this.hopeRideTime = hopeRideTime;
    }

    /**
     * 그룹가능여부
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsGroup() {
        // Every isIsX getter in this class returns a Boolean that is null until set. "if
        // (r.isIsGroup())" throws NullPointerException on null, while
        // Boolean.TRUE.equals(r.isIsGroup()) treats null as false.
        return isGroup;
    }

    /**
     * 그룹가능여부
     * 
     * @param isGroup
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * 그룹코드
     * 
     * @return
     *     returns String
     */
    public String getGroupCode() {
        // groupCode is stored independently of isGroup. A code can be present while the flag is
        // false or null, and the reverse.
        return groupCode;
    }

    /**
     * 그룹코드
     * 
     * @param groupCode
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    /**
     * 차량모델타입
     * 
     * @return
     *     returns Integer
     */
    public Integer getCharterModelType() {
        return charterModelType;
    }

    /**
     * 차량모델타입
     * 
     * @param charterModelType
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCharterModelType(Integer charterModelType) {
        this.charterModelType = charterModelType;
    }

    /**
     * 차량 업그레이드 여부
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsUpgradedVehicle() {
        return isUpgradedVehicle;
    }

    /**
     * 차량 업그레이드 여부
     * 
     * @param isUpgradedVehicle
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsUpgradedVehicle(Boolean isUpgradedVehicle) {
        this.isUpgradedVehicle = isUpgradedVehicle;
    }

    /**
     * 예약상태코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * 예약상태코드
     * 
     * @param statusCode
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 코멘트
     * 
     * @return
     *     returns String
     */
    public String getComments() {
        return comments;
    }

    /**
     * 코멘트
     * 
     * @param comments
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 서비스코드
     * 
     * @return
     *     returns String
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * 서비스코드
     * 
     * @param serviceCode
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * 자동 합승 타입
     * 
     * @return
     *     returns Integer
     */
    public Integer getAutoSharingType() {
        return autoSharingType;
    }

    /**
     * 자동 합승 타입
     * 
     * @param autoSharingType
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAutoSharingType(Integer autoSharingType) {
        this.autoSharingType = autoSharingType;
    }

    /**
     * 결제방법 코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getPayType() {
        return payType;
    }

    /**
     * 결제방법 코드
     * 
     * @param payType
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * Reservation on behalf
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsAdminReservation() {
        // isAdminReservation and adminId are independent. Neither setter touches the other field,
        // so one may be set without the other.
        return isAdminReservation;
    }

    /**
     * Reservation on behalf
     * 
     * @param isAdminReservation
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAdminReservation(Boolean isAdminReservation) {
        this.isAdminReservation = isAdminReservation;
    }

    /**
     * Indicates to the customer is Member Reservation
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsMemberReservation() {
        return isMemberReservation;
    }

    /**
     * Indicates to the customer is Member Reservation
     * 
     * @param isMemberReservation
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsMemberReservation(Boolean isMemberReservation) {
        this.isMemberReservation = isMemberReservation;
    }

    /**
     * Is Confirm after Admin Reservation
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsConfirmAdmin() {
        return isConfirmAdmin;
    }

    /**
     * Is Confirm after Admin Reservation
     * 
     * @param isConfirmAdmin
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsConfirmAdmin(Boolean isConfirmAdmin) {
        this.isConfirmAdmin = isConfirmAdmin;
    }

    /**
     * Is Airport Reservation
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsFromAirport() {
        return isFromAirport;
    }

    /**
     * Is Airport Reservation
     * 
     * @param isFromAirport
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFromAirport(Boolean isFromAirport) {
        this.isFromAirport = isFromAirport;
    }

    /**
     * Is Standby Reservation
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsStandbyReservation() {
        // isStandbyReservation and isStandbyConfirm are separate flags. Setting the confirm flag
        // does not set the reservation flag.
        return isStandbyReservation;
    }

    /**
     * Is Standby Reservation
     * 
     * @param isStandbyReservation
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsStandbyReservation(Boolean isStandbyReservation) {
        this.isStandbyReservation = isStandbyReservation;
    }

    /**
     * Standby 예약 Confirm
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsStandbyConfirm() {
        return isStandbyConfirm;
    }

    /**
     * Standby 예약 Confirm
     * 
     * @param isStandbyConfirm
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsStandbyConfirm(Boolean isStandbyConfirm) {
        this.isStandbyConfirm = isStandbyConfirm;
    }

    /**
     * Airport Picket 확인
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsAirportPicket() {
        return isAirportPicket;
    }

    /**
     * Airport Picket 확인
     * 
     * @param isAirportPicket
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAirportPicket(Boolean isAirportPicket) {
        this.isAirportPicket = isAirportPicket;
    }

    /**
     * 요청 대리인
     * 
     * @return
     *     returns String
     */
    public String getRequestAgent() {
        return requestAgent;
    }

    /**
     * 요청 대리인
     * 
     * @param requestAgent
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestAgent(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    /**
     * 관리자 ID
     * 
     * @return
     *     returns String
     */
    public String getAdminId() {
        return adminId;
    }

    /**
     * 관리자 ID
     * 
     * @param adminId
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    /**
     * 현금영수증 URL
     * 
     * @return
     *     returns String
     */
    public String getReceiptUrl() {
        return receiptUrl;
    }

    /**
     * 현금영수증 URL
     * 
     * @param receiptUrl
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    /**
     * 거래 ID
     * 
     * @return
     *     returns String
     */
    public String getTid() {
        return tid;
    }

    /**
     * 거래 ID
     * 
     * @param tid
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * 1$ 결제 상태 코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getOneDollarStatusCode() {
        return oneDollarStatusCode;
    }

    /**
     * 1$ 결제 상태 코드
     * 
     * @param oneDollarStatusCode
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOneDollarStatusCode(Integer oneDollarStatusCode) {
        this.oneDollarStatusCode = oneDollarStatusCode;
    }

    /**
     * 1$ 결제 토큰.
     * 
     * @return
     *     returns String
     */
    public String getOneDollarPayToken() {
        return oneDollarPayToken;
    }

    /**
     * 1$ 결제 토큰.
     * 
     * @param oneDollarPayToken
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOneDollarPayToken(String oneDollarPayToken) {
        this.oneDollarPayToken = oneDollarPayToken;
    }

    /**
     * Card BIN (first digits of the card number)
     * 
     * @return
     *     returns Integer
     */
    public Integer getCardBin() {
        // cardBin is an Integer, so leading zeros are not kept: the digits 012345 are stored as
        // 12345. The Integer maximum is 2,147,483,647, so any BIN of up to 9 digits fits, for
        // example 45678901.
        return cardBin;
    }

    /**
     * Card BIN (first digits of the card number)
     * 
     * @param cardBin
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCardBin(Integer cardBin) {
        this.cardBin = cardBin;
    }

    /**
     * 생성일
     * 
     * @return
     *     returns Date
     */
    public Date getRegdt() {
        // regdt and moddt are plain fields. Nothing in this class sets them on creation or update,
        // so they stay null until a caller assigns them.
        return regdt;
    }

    /**
     * 생성일
     * 
     * @param regdt
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setRegdt(Date regdt) {
        this.regdt = regdt;
    }

    /**
     * 최종수정일자
     * 
     * @return
     *     returns Date
     */
    public Date getModdt() {
        return moddt;
    }

    /**
     * 최종수정일자
     * 
     * @param moddt
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setModdt(Date moddt) {
        this.moddt = moddt;
    }

    /**
     * PG Code
     * 
     * @return
     *     returns Integer
     */
    public Integer getPgCode() {
        return pgCode;
    }

    /**
     * PG Code
     * 
     * @param pgCode
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPgCode(Integer pgCode) {
        this.pgCode = pgCode;
    }

}
