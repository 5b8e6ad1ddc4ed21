package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared trip request fields: route points, date, party size, luggage and pricing inputs. Unlike
 * AdminActionHistory and B2BPromotion, this class does not extend Entity.
 */
public class BaseReservationType implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected CoordinateType departure;
    protected CoordinateType destination;
    /**
     * There is no setter. Waypoints are added through the list that getWayPoint returns.
     */
    protected List<CoordinateType> wayPoint;
    /**
     * This is a java.util.Date, so it also carries a time of day. Code that compares only the day
     * must drop the time first.
     */
    protected Date departureYmd;
    protected Integer timeslotCode;
    protected Integer reservationType;
    protected Integer rentTime;    // 렌탈인 경우 시간
    /**
     * The passenger and luggage counts are boxed Integers and stay null until set. Summing adults,
     * children and toddlers without a null check throws NullPointerException.
     */
    protected Integer adultCnt;
    protected Integer childCnt;
    protected Integer toddlerCnt;
    protected Integer bigLuggageCnt;
    protected Integer mediumLuggageCnt;
    protected Integer smallLuggageCnt;
    protected String serviceCode;
    protected String priceMasterVersion;
    /**
     * This is a boxed Boolean and may be null, so test it with Boolean.TRUE.equals rather than
     * unboxing it.
     */
    protected Boolean isGroup;
    protected Integer charterModelType;
    /**
     * Raw XML text that is not parsed or checked here. A malformed value is only noticed by
     * whoever reads it.
     */
    protected String routeInfoXml;

    /**
     * 출발지 좌표 정보를 반환합니다.
     * @return
     */
    public CoordinateType getDeparture() {
        return this.departure;
    }

    /**
     * 출발지 좌표 정보를 설정합니다.
     * @param departure
     */
    public void setDeparture(CoordinateType departure) {
        this.departure = departure;
    }

    /**
     * 목적지 좌표정보를 반환합니다.
     * @return
     */
    public CoordinateType getDestination() {
        return this.destination;
    }

    /**
     * 목적지 좌표정보를 설정합니다.
     * @param destination
     */
    public void setDestination(CoordinateType destination) {
        this.destination = destination;
    }

    /**
     * 경유지 좌표 정보를 반환합니다.
     * @return
     */
    public List<CoordinateType> getWayPoint() {
        // The list is created on the first call, so this never returns null. To a caller, an unset
        // list and an empty one look the same.
        if (wayPoint == null) {
            wayPoint = new ArrayList<CoordinateType>();
        }
        // This returns the live list, not a copy, so a caller's edits change this object.
        return this.wayPoint;
    }

    /**
     * 출발일자를 반환합니다.
     * @return
     */
    public Date getDepartureYmd() {
        return this.departureYmd;
    }

    /**
     * 출발일자를 설정합니다.
     * @param departureYmd
     */
    public void setDepartureYmd(Date departureYmd) {
        this.departureYmd = departureYmd;
    }

    /**
     * 시간대별 차량 임대 시 시간대 코드를 반환합니다.
     * @return
     */
    public Integer getTimeslotCode() {
        return this.timeslotCode;
    }

    /**
     * 시간대별 차량 임대 시 시간대 코드를 설정합니다.
     * @param timeslotCode
     */
    public void setTimeslotCode(Integer timeslotCode) {
        this.timeslotCode = timeslotCode;
    }

    /**
     * 예약 구분 코드를 반환합니다.
     * @return
     */
    public Integer getReservationType() {
        return this.reservationType;
    }

    /**
     * 예약 구분 코드를 설정합니다.
     * @param reservationType
     */
    public void setReservationType(Integer reservationType) {
        this.reservationType = reservationType;
    }

    /**
     * 렌탈인 경우 임대 시간을 반환합니다.
     * @return
     */
    public Integer getRentTime() {
        return this.rentTime;
    }

    /**
     * 렌탈인 경우 임대 시간을 설정합니다.
     * @param rentTime
     */
    public void setRentTime(Integer rentTime) {
        this.rentTime = rentTime;
    }

    /**
     * 성인 인원수를 반환합니다.
     * @return
     */
    public Integer getAdultCnt() {
        return this.adultCnt;
    }

    /**
     * 성인 인원수를 설정합니다.
     * @param adultCnt
     */
    public void setAdultCnt(Integer adultCnt) {
        this.adultCnt = adultCnt;
    }

    /**
     * 소아 인원수를 반환합니다.
     * @return
     */
    public Integer getChildCnt() {
        return this.childCnt;
    }

    /**
     * 소아 인원수를 설정합니다.
     * @param childCnt
     */
    public void setChildCnt(Integer childCnt) {
        this.childCnt = childCnt;
    }

    /**
     * 유아 인원수를 반환합니다.
     * @return
     */
    public Integer getToddlerCnt() {
        return this.toddlerCnt;
    }

    /**
     * 유아 인원수를 설정합니다.
     * @param toddlerCnt
     */
    public void setToddlerCnt(Integer toddlerCnt) {
        this.toddlerCnt = toddlerCnt;
    }

    /**
     * 대형 수하물 개수를 반환합니다.
     * @return
     */
    public Integer getBigLuggageCnt() {
        return bigLuggageCnt;
    }

    /**
     * 대형 수하물 개수를 설정합니다.
     * @param bigLuggageCnt
     */
    public void setBigLuggageCnt(Integer bigLuggageCnt) {
        this.bigLuggageCnt = bigLuggageCnt;
    }

    /**
     * 중형 수하물 개수를 반환합니다.
     * @return
     */
    public Integer getMediumLuggageCnt() {
        return mediumLuggageCnt;
    }

    /**
     * 중형 수하물 개수를 설정합니다.
     * @param mediumLuggageCnt
     */
    public void setMediumLuggageCnt(Integer mediumLuggageCnt) {
        this.mediumLuggageCnt = mediumLuggageCnt;
    }

    /**
     * 소형 수하물 개수를 반환합니다.
     * @return
     */
    public Integer getSmallLuggageCnt() {
        return smallLuggageCnt;
    }

    /**
     * 소형 수하물 개수를 설정합니다.
     * @param smallLuggageCnt
     */
    public void setSmallLuggageCnt(Integer smallLuggageCnt) {
        this.smallLuggageCnt = smallLuggageCnt;
    }

    /**
     * 서비스 코드를 반환합니다.
     * @return
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * 서비스 코드를 설정합니다.
     * @param serviceCode
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * 요금 계산에 사용된 부시 요금표 버전을 반환합니다.
     * @return
     */
    public String getPriceMasterVersion() {
        return this.priceMasterVersion;
    }

    /**
     * 요금 계산에 사용된 부시 요금표 버전을 설정합니다.
     * @param priceMasterVersion
     */
    public void setPriceMasterVersion(String priceMasterVersion) {
        this.priceMasterVersion = priceMasterVersion;
    }

    /**
     * 단체 차량 이동 여부를 반환합니다.
     * @return
     */
    public Boolean isIsGroup() {
        return this.isGroup;
    }

    /**
     * 단체 차량 이동 여부를 설정합니다.
     * @param isGroup
     */
    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * 찾고자 하는 차량 모델 코드를 반환합니다.
     * @return
     */
    public Integer getCharterModelType() {
        return this.charterModelType;
    }

    /**
     * 찾고자 하는 차량 모델 코드를 설정합니다.
     * @param charterModelType
     */
    public void setCharterModelType(Integer charterModelType) {
        this.charterModelType = charterModelType;
    }

    /**
     * 미리 계산된 경로의 TMAP XML 정보를 반환합니다.
     * @return
     */
    public String getRouteInfoXml() {
        return this.routeInfoXml;
    }

    /**
     * 미리 계산된 경로의 TMAP XML 정보를 설정합니다.
     * @param routeInfoXml
     */
    public void setRouteInfoXml(String routeInfoXml) {
        this.routeInfoXml = routeInfoXml;
    }
}
