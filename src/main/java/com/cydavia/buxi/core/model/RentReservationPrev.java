/*
 * Holds a full reservation as a flat bean extending Entity. It covers the booking user and names,
 * route endpoints with coordinates and XML route and waypoint text, date and timeslot, zones,
 * passenger and luggage counts, contact details, fees and price XML, discount codes, flight data,
 * payment receipt and token identifiers, grouping and standby flags, status and timestamps. Every
 * method is a plain getter or setter over one field, with no validation, defaults or cross-field
 * checks, so consistency between related fields is left to callers. All fields except finalFee and
 * rentalFee are reference or wrapper types starting null; those two are primitive doubles starting
 * at 0.0.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Being Serializable, every field type here must remain serializable. Adding a field of a
 * non-serializable type would make writeObject throw NotSerializableException.
 */
@SuppressWarnings("serial")
public class RentReservationPrev extends Entity implements Serializable {

    /**
     * Keeps the stream version fixed while fields change. Altering the value breaks reading of
     * data written under the old value with InvalidClassException.
     */
    private static final long serialVersionUID = -6026937020915831338L;

    /**
     * The user id is a String key held independently of the name, email and phone fields, and
     * nothing here checks that they describe the same person.
     */
    protected String userId;

    /**
     * The last and first names are stored separately and no combined name is derived here, so
     * callers assemble any display form themselves.
     */
    protected String lastName;
    protected String firstName;

    protected String departure;
    protected String destination;

    /**
     * This second pair of departure and destination strings is held next to the pair above, and
     * the bean never copies one pair into the other.
     */
    protected String departureKor;
    protected String destinationKor;

    /**
     * Coordinates are opaque Strings that this class never parses or validates.
     */
    protected String departureCoord;
    protected String destinationCoord;

    /**
     * The waypoint coordinates form one String, and the route and waypoint details are raw XML
     * text; none of it is parsed here.
     */
    protected String waypointCoord;
    protected String routeInfoXml;
    protected String waypointInfoXml;

    /**
     * The day and the slot are separate fields. The Date keeps whatever time part the source gave
     * it, and the slot is an Integer code with no range check.
     */
    protected Date departureYmd;
    protected Integer timeslotCode;

    protected Long fromZoneSeq;
    protected Long toZoneSeq;

    /**
     * The rent time is a boxed Integer with no unit attached here, and the estimated get-in time
     * is a separate Date that nothing here keeps in step with it.
     */
    protected Integer rentTime;
    protected Date estimatedGetindt;

    /**
     * The passenger counts are boxed Integers with no non-negative check and no stored total. An
     * expression such as adultCnt + childCnt unboxes both and throws NullPointerException if
     * either was never set.
     */
    protected Integer adultCnt;
    protected Integer childCnt;
    protected Integer toddlerCnt;
    protected Integer carSeatCnt;

    /**
     * The luggage counts follow the same rules as the passenger counts: boxed, unchecked, and null
     * until set.
     */
    protected Integer bigLuggageCnt;
    protected Integer mediumLuggageCnt;
    protected Integer smallLuggageCnt;

    protected String actualUserName;
    protected String actualUserEmail;
    protected String phoneNo;

    /**
     * The fees below carry no currency of their own, so any amount is read together with this
     * Integer code.
     */
    protected Integer currencyUnitCode;
    protected String language;

    /**
     * These two fees are primitive, so they can never be null and an unset fee reads as 0.0,
     * indistinguishable from a real zero. As binary doubles, 0.1 + 0.2 gives 0.30000000000000004
     * rather than 0.3, so sums of fees may need rounding before display or comparison.
     */
    protected double finalFee;
    protected double rentalFee;

    /**
     * Unlike the two fees above, these amounts are boxed Double and may be null. For example,
     * finalFee - spendMileage throws NullPointerException when no mileage was recorded.
     */
    protected Double extraFee;
    protected Double agreeExtraFee;
    protected Double spendMileage; // 사용한 마일리지

    /**
     * The price breakdowns are kept as XML text, and the version label is a free String that
     * nothing here ties to the XML contents.
     */
    protected String payPriceXml;
    protected String priceMasterVersion;
    protected String extraPayPriceXml;

    /**
     * The discount and business codes are free Strings with no format check, and the app type is a
     * boxed Integer code.
     */
    protected String couponCode;
    protected String promotionCode;
    protected String businessCode;
    protected Integer appType;

    /**
     * The flight fields are stored as given, and the flight status code has no link enforced to
     * the flight number or departure time.
     */
    protected String flightNo;
    protected Date flightNoDepartureTime;
    protected Integer flightStatusCode;

    /**
     * These free-text fields are neither trimmed nor length-checked here.
     */
    protected String etc;
    protected String detailAddress;
    protected String receiptNo; // 결제 관련 TUNIT_SEQ값
    protected String returnReceiptNo; // 환불 처리시 TUNIT_SEQ값
    protected String tid; // 일회용 결제 id
    protected String oneDollarPayToken; // 일회용 결제 Token

    protected Integer payType; //결제 구분 Type

    /**
     * The flag and the code are set independently, so a row can hold a groupCode while isGroup is
     * false or null; nothing here keeps them in step.
     */
    protected Boolean isGroup; //묶이는 예약인지 여부
    protected String groupCode; // 묶이는 예약일시의 groupCode;

    /**
     * The charter model type is a boxed Integer code with no enumeration behind it in this class.
     */
    protected Integer charterModelType;
    protected Boolean isUpgradedVehicle; //차량 upgrade 여부
    /**
     * These reservation flags are boxed Boolean and start null, so unboxing them directly in a
     * condition throws NullPointerException when they were never set.
     */
    protected Boolean isAdminReservation;
    protected Boolean isMemberReservation;
    protected Boolean isConfirmAdmin;

    protected Boolean isFromAirport; // 부메이트 라운지 -> 부메이트 활용해 공항 접근 여부

    /**
     * Both standby flags are separate Booleans, so all nine combinations of true, false and null
     * can be stored and no combination is rejected.
     */
    protected Boolean isStandbyReservation; // 대기인인지 답변인인지 구분
    protected Boolean isStandbyConfirm; // 대기인으로 승인된 여부

    protected String requestAgent; // 접수매체
    protected String adminId; // 접수자

    protected String receiptUrl; //현금영수증 url

    /**
     * This status code is a boxed Integer kept apart from statusCode below, and the two are never
     * compared or synchronized here.
     */
    protected Integer oneDollarStatusCode;

    /**
     * The reservation status is a boxed Integer with no range check, and comments is free text
     * stored as given.
     */
    protected Integer statusCode;
    protected String comments;

    /**
     * The empty public constructor allows reflective creation followed by setter calls. It sets
     * nothing, including the fields declared after it, which Java initializes before the body
     * runs.
     */
    public RentReservationPrev(){
    }

    /** 
     * 셔틀 운행을 위한 맞춤형 예약 + 구분
     * */
    protected String serviceCode;

    /**
     * 자동 연결 공유예약인지 <br>
     * <li>0 : 기본값
     * <li>1 : 자동 연결 공유예약임
     * */
    protected Integer autoSharingType;

    // 예약 구분값
    protected Integer reservationType;

    /**
     * The creation and modification timestamps are plain fields that no code in this class fills
     * in, so they stay null until a caller or mapper assigns them.
     */
    protected Date regdt;
    protected Date moddt;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReturnReceiptNo() {
        return returnReceiptNo;
    }

    public void setReturnReceiptNo(String returnReceiptNo) {
        this.returnReceiptNo = returnReceiptNo;
    }

    public Integer getReservationType() {
        return reservationType;
    }

    public void setReservationType(Integer reservationType) {
        this.reservationType = reservationType;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDepartureKor() {
		return departureKor;
	}

	public void setDepartureKor(String departureKor) {
		this.departureKor = departureKor;
	}

	public String getDestinationKor() {
		return destinationKor;
	}

	public void setDestinationKor(String destinationKor) {
		this.destinationKor = destinationKor;
	}

	public String getDepartureCoord() {
		return departureCoord;
	}

	public void setDepartureCoord(String departureCoord) {
		this.departureCoord = departureCoord;
	}

	public String getDestinationCoord() {
		return destinationCoord;
	}

	public void setDestinationCoord(String destinationCoord) {
		this.destinationCoord = destinationCoord;
	}

	public String getWaypointCoord() {
		return waypointCoord;
	}

	public void setWaypointCoord(String waypointCoord) {
		this.waypointCoord = waypointCoord;
	}

	public String getRouteInfoXml() {
		return routeInfoXml;
	}

	public void setRouteInfoXml(String routeInfoXml) {
		this.routeInfoXml = routeInfoXml;
	}

	public String getWaypointInfoXml() {
		return waypointInfoXml;
	}

	public void setWaypointInfoXml(String waypointInfoXml) {
		this.waypointInfoXml = waypointInfoXml;
	}

	public Date getDepartureYmd() {
		return departureYmd;
	}

	public void setDepartureYmd(Date departureYmd) {
		this.departureYmd = departureYmd;
	}

	public Integer getTimeslotCode() {
		return timeslotCode;
	}

	public void setTimeslotCode(Integer timeslotCode) {
		this.timeslotCode = timeslotCode;
	}

	public Long getFromZoneSeq() {
		return fromZoneSeq;
	}

	public void setFromZoneSeq(Long fromZoneSeq) {
		this.fromZoneSeq = fromZoneSeq;
	}

	public Long getToZoneSeq() {
		return toZoneSeq;
	}

	public void setToZoneSeq(Long toZoneSeq) {
		this.toZoneSeq = toZoneSeq;
	}

	public Integer getRentTime() {
		return rentTime;
	}

	public void setRentTime(Integer rentTime) {
		this.rentTime = rentTime;
	}

	public Date getEstimatedGetindt() {
		return estimatedGetindt;
	}

	public void setEstimatedGetindt(Date estimatedGetindt) {
		this.estimatedGetindt = estimatedGetindt;
	}

	public Integer getAdultCnt() {
		return adultCnt;
	}

	public void setAdultCnt(Integer adultCnt) {
		this.adultCnt = adultCnt;
	}

	public Integer getChildCnt() {
		return childCnt;
	}

	public void setChildCnt(Integer childCnt) {
		this.childCnt = childCnt;
	}

	public Integer getToddlerCnt() {
		return toddlerCnt;
	}

	public void setToddlerCnt(Integer toddlerCnt) {
		this.toddlerCnt = toddlerCnt;
	}

	public Integer getCarSeatCnt() {
		return carSeatCnt;
	}

	public void setCarSeatCnt(Integer carSeatCnt) {
		this.carSeatCnt = carSeatCnt;
	}

	public Integer getBigLuggageCnt() {
		return bigLuggageCnt;
	}

	public void setBigLuggageCnt(Integer bigLuggageCnt) {
		this.bigLuggageCnt = bigLuggageCnt;
	}

	public Integer getMediumLuggageCnt() {
		return mediumLuggageCnt;
	}

	public void setMediumLuggageCnt(Integer mediumLuggageCnt) {
		this.mediumLuggageCnt = mediumLuggageCnt;
	}

	public Integer getSmallLuggageCnt() {
		return smallLuggageCnt;
	}

	public void setSmallLuggageCnt(Integer smallLuggageCnt) {
		this.smallLuggageCnt = smallLuggageCnt;
	}

	public String getActualUserName() {
		return actualUserName;
	}

	public void setActualUserName(String actualUserName) {
		this.actualUserName = actualUserName;
	}

	public String getActualUserEmail() {
		return actualUserEmail;
	}

	public void setActualUserEmail(String actualUserEmail) {
		this.actualUserEmail = actualUserEmail;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The primitive return means callers always get a number; a fee that was never set comes back
	 * as 0.0, not null.
	 */
	public double getRentalFee() {
		return rentalFee;
	}

	public void setRentalFee(double rentalFee) {
		this.rentalFee = rentalFee;
	}

	public double getFinalFee() {
		return finalFee;
	}

	public void setFinalFee(double finalFee) {
		this.finalFee = finalFee;
	}

	public Double getExtraFee() {
		return extraFee;
	}

	public void setExtraFee(Double extraFee) {
		this.extraFee = extraFee;
	}

	public Double getAgreeExtraFee() {
		return agreeExtraFee;
	}

	public void setAgreeExtraFee(Double agreeExtraFee) {
		this.agreeExtraFee = agreeExtraFee;
	}

	public String getPayPriceXml() {
		return payPriceXml;
	}

	public void setPayPriceXml(String payPriceXml) {
		this.payPriceXml = payPriceXml;
	}

	public String getPriceMasterVersion() {
		return priceMasterVersion;
	}

	public void setPriceMasterVersion(String priceMasterVersion) {
		this.priceMasterVersion = priceMasterVersion;
	}

	public String getExtraPayPriceXml() {
		return extraPayPriceXml;
	}

	public void setExtraPayPriceXml(String extraPayPriceXml) {
		this.extraPayPriceXml = extraPayPriceXml;
	}

	public Integer getCurrencyUnitCode() {
		return currencyUnitCode;
	}

	public void setCurrencyUnitCode(Integer currencyUnitCode) {
		this.currencyUnitCode = currencyUnitCode;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	/**
	 * The boxed return may be null, so callers that add or subtract mileage must check for null
	 * first.
	 */
	public Double getSpendMileage() {
		return spendMileage;
	}

	public void setSpendMileage(Double spendMileage) {
		this.spendMileage = spendMileage;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public Date getFlightNoDepartureTime() {
		return flightNoDepartureTime;
	}

	public void setFlightNoDepartureTime(Date flightNoDepartureTime) {
		this.flightNoDepartureTime = flightNoDepartureTime;
	}

	public Integer getFlightStatusCode() {
		return flightStatusCode;
	}

	public void setFlightStatusCode(Integer flightStatusCode) {
		this.flightStatusCode = flightStatusCode;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	/**
	 * The accessor keeps the field's is-prefix, which gives an isIsGroup and setIsGroup pair.
	 * Reflection-based mappers derive property names from these method names, so renaming one side
	 * changes what they bind.
	 */
	public Boolean isIsGroup() {
		return isGroup;
	}

	public void setIsGroup(Boolean isGroup) {
		this.isGroup = isGroup;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public Integer getCharterModelType() {
		return charterModelType;
	}

	public void setCharterModelType(Integer charterModelType) {
		this.charterModelType = charterModelType;
	}

	public Boolean isIsUpgradedVehicle() {
		return isUpgradedVehicle;
	}

	public void setIsUpgradedVehicle(Boolean isUpgradedVehicle) {
		this.isUpgradedVehicle = isUpgradedVehicle;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public Integer getAutoSharingType() {
		return autoSharingType;
	}

	public void setAutoSharingType(Integer autoSharingType) {
		this.autoSharingType = autoSharingType;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Boolean isIsAdminReservation() {
		return isAdminReservation;
	}

	public void setIsAdminReservation(Boolean isAdminReservation) {
		this.isAdminReservation = isAdminReservation;
	}

	public Boolean isIsMemberReservation() {
		return isMemberReservation;
	}

	public void setIsMemberReservation(Boolean isMemberReservation) {
		this.isMemberReservation = isMemberReservation;
	}

	public Boolean isIsConfirmAdmin() {
		return isConfirmAdmin;
	}

	public void setIsConfirmAdmin(Boolean isConfirmAdmin) {
		this.isConfirmAdmin = isConfirmAdmin;
	}

	public Boolean isIsFromAirport() {
		return isFromAirport;
	}

	public void setIsFromAirport(Boolean isFromAirport) {
		this.isFromAirport = isFromAirport;
	}

	public Boolean isIsStandbyReservation() {
		return isStandbyReservation;
	}

	public void setIsStandbyReservation(Boolean isStandbyReservation) {
		this.isStandbyReservation = isStandbyReservation;
	}

	public Boolean isIsStandbyConfirm() {
		return isStandbyConfirm;
	}

	public void setIsStandbyConfirm(Boolean isStandbyConfirm) {
		this.isStandbyConfirm = isStandbyConfirm;
	}

	public String getRequestAgent() {
		return requestAgent;
	}

	public void setRequestAgent(String requestAgent) {
		this.requestAgent = requestAgent;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public Integer getOneDollarStatusCode() {
		return oneDollarStatusCode;
	}

	public void setOneDollarStatusCode(Integer oneDollarStatusCode) {
		this.oneDollarStatusCode = oneDollarStatusCode;
	}

	public String getOneDollarPayToken() {
		return oneDollarPayToken;
	}

	public void setOneDollarPayToken(String oneDollarPayToken) {
		this.oneDollarPayToken = oneDollarPayToken;
	}

	/**
	 * The Date getters and setters here hand over the same object reference, so mutating a
	 * returned Date changes the value stored in this bean.
	 */
	public Date getRegdt() {
		return regdt;
	}

	public void setRegdt(Date regdt) {
		this.regdt = regdt;
	}

	public Date getModdt() {
		return moddt;
	}

	public void setModdt(Date moddt) {
		this.moddt = moddt;
	}


}
