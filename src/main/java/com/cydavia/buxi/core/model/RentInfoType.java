package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 렌트정보
 * 
 */
public class RentInfoType
    implements Serializable
{

    /**
     * Every field here is a reference type, so a new instance holds null in each of them. Nothing
     * in this class fills in defaults or checks ranges, so callers reading counts, codes or flags
     * must handle null themselves.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * 출발지
     * 
     */
    protected CoordinateType departure;
    /**
     * 도착지
     * 
     */
    protected CoordinateType destination;
    /**
     * 출발지 및 도착지 사이의 경유지
     * 
     */
    protected List<CoordinateType> wayPoint;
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
     * 차량모델타입
     * 
     */
    protected Integer charterModelType;
    /**
     * 출발일자
     * 
     */
    protected Date departureYmd;
    /**
     * 시간 슬롯
     * 
     */
    protected Integer timeslotCode;
    /**
     * 카시트 수
     * 
     */
    protected Integer carSeatCnt;
    /**
     * 통화 코드
     * 
     */
    protected Integer currency;
    /**
     * 루트 정보 유무
     * 
     */
    protected Boolean isRequireRoute;
    /**
     * 서지프라이싱 적용 여부
     * 
     */
    protected Boolean isApplySurgePricing;
    /**
     * 결과상세레벨
     * 
     */
    protected Integer resultDetailLevel;
    /**
     * 사업체코드
     * 
     */
    protected String businessCode;

    /**
     * 출발지
     * 
     * @return
     *     returns CoordinateType
     */
    public CoordinateType getDeparture() {
        // Departure and destination are CoordinateType objects here. The reservation record keeps
        // names and coordinates as separate Strings instead, so copying between the two needs
        // explicit mapping.
        return departure;
    }

    /**
     * 출발지
     * 
     * @param departure
     *     allowed object is
     *     {@link CoordinateType }
     *     
     */
    public void setDeparture(CoordinateType departure) {
        // The given reference is stored as is, so later changes to that CoordinateType object show
        // through this instance.
        this.departure = departure;
    }

    /**
     * 도착지
     * 
     * @return
     *     returns CoordinateType
     */
    public CoordinateType getDestination() {
        return destination;
    }

    /**
     * 도착지
     * 
     * @param destination
     *     allowed object is
     *     {@link CoordinateType }
     *     
     */
    public void setDestination(CoordinateType destination) {
        this.destination = destination;
    }

    /**
     * 출발지 및 도착지 사이의 경유지
     * Gets the value of the wayPoint property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the wayPoint property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWayPoint().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CoordinateType }
     * 
     * 
     */
    public List<CoordinateType> getWayPoint() {
        // This never returns null. A list that is missing, including one left null by
        // deserialization, is replaced by an empty ArrayList on first access, so "never set" and
        // "set to empty" read the same afterwards.
        if (wayPoint == null) {
            // The null check and the assignment are not synchronized. Concurrent first calls may
            // each create a list, and only the last assigned one stays on the object.
            wayPoint = new ArrayList<CoordinateType>();
        }
        return this.wayPoint;
    }

    /**
     * 성인탑승 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getAdultCnt() {
        // Counts are Integer and may be null. Adding them with + unboxes each one, so adultCnt 2
        // with childCnt null throws NullPointerException instead of giving 2.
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
        // Any Integer is stored as given, including null, zero and negative values.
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
     * 출발일자
     * 
     * @return
     *     returns Date
     */
    public Date getDepartureYmd() {
        return departureYmd;
    }

    /**
     * 출발일자
     * 
     * @param departureYmd
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setDepartureYmd(Date departureYmd) {
        this.departureYmd = departureYmd;
    }

    /**
     * 시간 슬롯
     * 
     * @return
     *     returns Integer
     */
    public Integer getTimeslotCode() {
        return timeslotCode;
    }

    /**
     * 시간 슬롯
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
     * 카시트 수
     * 
     * @return
     *     returns Integer
     */
    public Integer getCarSeatCnt() {
        return carSeatCnt;
    }

    /**
     * 카시트 수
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
     * 통화 코드
     * 
     * @return
     *     returns Integer
     */
    public Integer getCurrency() {
        // This is an Integer code. The reservation record carries an Integer under the different
        // name currencyUnitCode.
        return currency;
    }

    /**
     * 통화 코드
     * 
     * @param currency
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCurrency(Integer currency) {
        this.currency = currency;
    }

    /**
     * 루트 정보 유무
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsRequireRoute() {
        // The getter name is the "is" prefix plus the field name, hence isIsRequireRoute. It
        // returns a Boolean that is null until set, and unboxing that null in a condition throws
        // NullPointerException.
        return isRequireRoute;
    }

    /**
     * 루트 정보 유무
     * 
     * @param isRequireRoute
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsRequireRoute(Boolean isRequireRoute) {
        this.isRequireRoute = isRequireRoute;
    }

    /**
     * 서지프라이싱 적용 여부
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isIsApplySurgePricing() {
        // The same null rule applies to this flag. Boolean.TRUE.equals(isIsApplySurgePricing())
        // treats null as false without unboxing.
        return isApplySurgePricing;
    }

    /**
     * 서지프라이싱 적용 여부
     * 
     * @param isApplySurgePricing
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsApplySurgePricing(Boolean isApplySurgePricing) {
        this.isApplySurgePricing = isApplySurgePricing;
    }

    /**
     * 결과상세레벨
     * 
     * @return
     *     returns Integer
     */
    public Integer getResultDetailLevel() {
        return resultDetailLevel;
    }

    /**
     * 결과상세레벨
     * 
     * @param resultDetailLevel
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setResultDetailLevel(Integer resultDetailLevel) {
        this.resultDetailLevel = resultDetailLevel;
    }

    /**
     * 사업체코드
     * 
     * @return
     *     returns String
     */
    public String getBusinessCode() {
        return businessCode;
    }

    /**
     * 사업체코드
     * 
     * @param businessCode
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

}
