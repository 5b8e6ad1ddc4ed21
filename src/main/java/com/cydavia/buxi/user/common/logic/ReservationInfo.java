/*
 * Serializable contract for a stored reservation, read and written by ReservationHelperBO, which
 * adds limits and formatting on top. It carries passenger and luggage counts, flight and group
 * fields, addresses and map points, and the date as year, month, day and time slot. It persists
 * through save() and save(RentReservation).
 */
package com.cydavia.buxi.user.common.logic;

import android.content.Context;

import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.map.MapPoint;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface ReservationInfo extends Serializable {
	Long save();

	int getTimeSlot();

	boolean getIsGroup();

	void setIsGroup(boolean isGroup);

	/**
	 * May be null; ReservationHelperBO stores "NONE" for an empty entry and upper-cases anything
	 * else.
	 */
	String getFlightNo();

	void setFlightNo(String flightNo);

	ReservationType getReservationType(Context context);

	/**
	 * ReservationHelperBO reads the date back through getYear, getMonth, getDay and getTimeSlot.
	 */
	void setDateTime(int year, int month, int day, int timeSlot);

	Date getDepartureYmd();

	MapPoint getDeparturePoint();

	MapPoint getDestinationPoint();

	String getDepartureAddress();

	String getDestinationAddress();

	int getMiddleBagCnt();

	int getCarSeatCnt();

	void setCarSeatCnt(int value);

	String getEtc();

	void setEtc(String etc);

	String getGroupCode();

	void setGroupCode(String groupCode);

	String getReceiptNo();

	void setReceiptNo(String receiptNo);

	String getPriceMasterVersion();

	void setIsStandby(boolean isStandby);

	void setIsStandbyConfirm(boolean isStandbyConfirm);

	boolean getIsStandbyConfirm();

	boolean getIsStandbyReservation();

	void save(RentReservation entity);

	boolean isFromAirport();

	int getBigBagCnt();

	Integer getSmallBagCnt();

	void setAdultCnt(int adultCnt);

	void setToddlerCnt(int toddlerCnt);

	void setBigBagCnt(int bigBagCnt);

	void setMiddleBagCnt(int middleBagCnt);

	int getAdultCnt();

	int getChildCnt();

	int getToddlerCnt();

	PriceType getPrice();

	void setPrice(PriceType price);

	String getServiceCode();

	/**
	 * A null car type makes ReservationHelperBO skip the vehicle model lookup and use global
	 * limits.
	 */
	Integer getCarType();

	void setCouponCode(String couponCode);

	void setServiceCode(String serviceCode);

	void setCarType(Integer carType);

	boolean getIsChatNewMessage();

	void setIsChatNewMessage(boolean isChatNewMessage);

	String getDetailAddress();

	void setDetailAddress(String detailAddress);

	List<CoordinateType> getWayPoint();

	/**
	 * Takes the JSON text that ReservationHelperBO builds from a CoordinateType list, which
	 * getWayPoint returns as a list.
	 */
	void setWayPoint(String waypoint);

	String getReturnReceiptNo();

	void setReturnReceiptNo(String returnReceiptNo);

	void setDepartureAddress(String departure);

	void setDestinationAddress(String destination);

	void setDeparturePoint(MapPoint departurePoint);

	void setDestinationPoint(MapPoint destinationPoint);

	void setRouteInfoXml(String routeInfoXml);

	String getRouteInfoXml();

	/**
	 * ReservationHelperBO passes a Boolean here, which is unboxed, so a null value throws
	 * NullPointerException.
	 */
	void setIsFromAirport(boolean isFromAirport);

	String getActualUserRealName();

	void setActualUserRealName(String actualUserRealName);

	Integer getFlightStatusCode();

	int getYear();

	/**
	 * ReservationHelperBO feeds this value directly into Calendar.MONTH, so it must follow
	 * Calendar's zero-based numbering.
	 */
	int getMonth();

	int getDay();

	void setFlightStatusCode(int flightStatusCode);

	void setFlightNoDepartureTime(Date flightNoDepartureTime);

	void setPhoneNumber(String phoneNumber);

	String getPhoneNumber();

	void setActualUserName(String name);

	String getActualUserName();

	void setActualUserEmail(String email);

	String getActualUserEmail();

	void setDisableTimeSlotRangeType(int type);

	String getDrivingId();

	void setDrivingId(String id);
}
