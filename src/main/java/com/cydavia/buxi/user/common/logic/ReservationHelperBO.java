/*
 * Wraps a ReservationInfo and keeps its passenger, car seat and luggage counts within limits,
 * passing most other fields straight through. The limits come from a vehicle model that is looked
 * up in MasterDO by car type for group reservations. Without such a model they come from
 * MasterDO's global limitPerson and limitLuggageScore. The model is cached in vehicleModel and
 * resolved only in the constructor and in setCarType, and both then trim luggage to the new limit.
 * Counter methods clamp through addValue and return false when the stored value would not change.
 * Flight number, group code and date helpers check or split the values held by ReservationInfo.
 */
package com.cydavia.buxi.user.common.logic;

import android.content.Context;
import android.util.Log;

import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.RentReservation;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReservationHelperBO {
	/**
	 * Group 1 is the first two characters, leading zeros after them are skipped, and group 2 is
	 * the rest: "KE0017" gives "KE" and "17". Because group 2 needs at least one character,
	 * "KE000" gives "0".
	 */
	public static final String REGEX_FLIGHT_NO = "(.{2})0*(.+)";
	/**
	 * Number of hours the reservation time is shifted in
	 * getAlternativeDepartureYmdForValidFlightNo.
	 */
	public static final int FLIGHT_NO_TIME_LIMIT = 6;
	private static final String TAG = "ReservationHelperBO";
	public static final int MIN_TODDLER = 0;
	private ReservationInfo reservationInfo;
	/**
	 * Null when the reservation is not a group, has no car type, or its type matches no listed
	 * model; every limit then falls back to MasterDO.
	 */
	private MasterDO.VehicleModel vehicleModel;

	/**
	 * The vehicle model must be resolved before checkLuggageCount, because every luggage limit
	 * depends on it.
	 */
	public ReservationHelperBO(ReservationInfo reservationInfo) {
		this.reservationInfo = reservationInfo;
		this.vehicleModel = findVehicleModel(MasterDO.get());
		checkLuggageCount();
	}

	public MasterDO.VehicleModel getVehicleModel() {
		return vehicleModel;
	}

	/**
	 * Trims luggage until its score (big bag 2, middle bag 1) fits the total limit. An even excess
	 * removes a big bag first and an odd excess removes a middle bag first. Example: limit 5, 3
	 * big and 1 middle gives 7, excess 2, one big bag goes, leaving 5. Each pass lowers the score,
	 * because a bag of the chosen kind always exists when the other kind is empty. One bag goes
	 * per pass (decreaseBigBag/decreaseMiddleBag would clamp to the limit and drop several).
	 */
	private void checkLuggageCount(){
		int currCnt = getTotalLuggageCount();
		// Evaluates to min(currCnt, limit) floored at 0, so the loop runs only when the limit is
		// below the current score; limit 5 and score 7 give 5.
		int maxBagCnt = addValue(currCnt, 0, 0, getTotalMaxBagCnt());
		int leftLugguge;
		while (currCnt > maxBagCnt){
			leftLugguge = currCnt - maxBagCnt;
			if(leftLugguge % 2 == 0){
				if(getBigBagCnt() != 0){
					reservationInfo.setBigBagCnt(getBigBagCnt() - 1);
				}
				else{
					reservationInfo.setMiddleBagCnt(getMiddleBagCnt() - 1);
				}
			}
			else{
				if(getMiddleBagCnt() != 0){
					reservationInfo.setMiddleBagCnt(getMiddleBagCnt() - 1);
				}
				else{
					reservationInfo.setBigBagCnt(getBigBagCnt() - 1);
				}
			}
			// The score is recomputed after each single removal so the parity choice is made
			// afresh on every pass.
			currCnt = getTotalLuggageCount();
		}

	}

	/**
	 * Luggage score, where a big bag weighs 2 and a middle bag 1: 2 big and 1 middle score 5.
	 */
	public int getTotalLuggageCount(){
		return getBigBagCnt() * 2 + getMiddleBagCnt();
	}

	/**
	 * Room left for middle bags after the big bags' score: limit 6 with 2 big bags allows 2 middle
	 * bags. The result can be negative, and addValue then clamps the count to 0.
	 */
	public int getMaxMiddleBagCnt() {
		if(vehicleModel != null){
			return vehicleModel.getLimitLuggageCnt() - reservationInfo.getBigBagCnt() * 2;
		}
		return MasterDO.get().limitLuggageScore - reservationInfo.getBigBagCnt() * 2;
	}

	/**
	 * Integer division rounds down: limit 6 with 1 middle bag allows (6 - 1) / 2 = 2 big bags.
	 */
	public int getMaxBigBagCnt() {
		if(vehicleModel != null){
			return (vehicleModel.getLimitLuggageCnt() - reservationInfo.getMiddleBagCnt()) / 2;
		}
		return (MasterDO.get().limitLuggageScore - reservationInfo.getMiddleBagCnt()) / 2;
	}

	public int getTotalMaxBagCnt(){
		if(vehicleModel != null){
			return vehicleModel.getLimitLuggageCnt();
		}
		return MasterDO.get().limitLuggageScore;
	}


	private MasterDO.VehicleModel findVehicleModel(MasterDO masterDO) {
		// Only group reservations with a car type get a vehicle model.
		if (!reservationInfo.getIsGroup() || reservationInfo.getCarType() == null) {
			return null;
		}
		int type = reservationInfo.getCarType();
		if (masterDO.getVehicleModelList() != null) {
			// The first model in the list with a matching type wins.
			for (MasterDO.VehicleModel vehicleModel : masterDO.getVehicleModelList()) {
				if (vehicleModel.getType() == type) {
					return vehicleModel;
				}
			}
		}
		return null;
	}

	/**
	 * Clamps to 0..getMaxMiddleBagCnt(), with the max recomputed from the current big bag count.
	 * If the count is already above the max, the call lowers it to the max and still returns true.
	 */
	public boolean increaseMiddleBag() {
		int before = reservationInfo.getMiddleBagCnt();
		int after = addValue(reservationInfo.getMiddleBagCnt(), 1, 0, getMaxMiddleBagCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setMiddleBagCnt(after);
		return true;
	}

	public boolean decreaseMiddleBag() {
		int before = reservationInfo.getMiddleBagCnt();
		int after = addValue(reservationInfo.getMiddleBagCnt(), -1, 0, getMaxMiddleBagCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setMiddleBagCnt(after);
		return true;
	}

	/**
	 * The max depends on the middle bags at call time: limit 5 with 1 middle and 1 big allows (5 -
	 * 1) / 2 = 2, so the count rises to 2 and the score becomes 5.
	 */
	public boolean increaseBigBag() {
		int before = reservationInfo.getBigBagCnt();
		int after = addValue(reservationInfo.getBigBagCnt(), 1, 0, getMaxBigBagCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setBigBagCnt(after);
		return true;
	}

	public boolean decreaseBigBag() {
		int before = reservationInfo.getBigBagCnt();
		int after = addValue(reservationInfo.getBigBagCnt(), -1, 0, getMaxBigBagCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setBigBagCnt(after);
		return true;
	}

	/**
	 * The total of adults, toddlers and children is checked against the person limit first. The
	 * adult count alone is then clamped between 1 and getMaxAdultCnt().
	 */
	public boolean increaseAdult() {
		if (getTotalCnt() >= getMaxTotalCnt()) {
			return false;
		}
		int before = reservationInfo.getAdultCnt();
		int after = addValue(before, 1, 1, getMaxAdultCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setAdultCnt(after);
		return true;
	}

	/**
	 * The adult count never drops below 1, so at 1 this returns false. After a change,
	 * updateBagCnt re-clamps both bag counts to their current maximums.
	 */
	public boolean decreaseAdult() {
		int before = reservationInfo.getAdultCnt();
		int after = addValue(reservationInfo.getAdultCnt(), -1, 1, getMaxAdultCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setAdultCnt(after);
		updateBagCnt();
		return true;
	}

	/**
	 * With a vehicle model, the adult limit is the model's person limit less toddlers: 7 with 2
	 * toddlers gives 5. Without a model it is the global person limit.
	 */
	private int getMaxAdultCnt() {
		if (vehicleModel == null) {
			return getMaxTotalCnt();
		}
		return vehicleModel.getLimitMaxPerson() - getToddlerCnt();
	}

	private void updateBagCnt() {
		// Middle bags are clamped first against the current big bags, then big bags against the
		// new middle count. A zero delta makes addValue act as a plain clamp.
		reservationInfo.setMiddleBagCnt(addValue(reservationInfo.getMiddleBagCnt(), 0, 0, getMaxMiddleBagCnt()));
		reservationInfo.setBigBagCnt(addValue(reservationInfo.getBigBagCnt(), 0, 0, getMaxBigBagCnt()));
	}

	/**
	 * Returns true whenever the total is under the limit, even if increaseAdult itself declines,
	 * for example when adults already reach getMaxAdultCnt().
	 */
	public boolean increaseTotalPerson() {
		if (getTotalCnt() >= getMaxTotalCnt()) {
			return false;
		}
		increaseAdult();
		return true;
	}

	/**
	 * Removes an adult first, and removes a toddler only when the adult count is already at its
	 * floor of 1.
	 */
	public void decreaseTotalPerson() {
		if (!decreaseAdult()) {
			decreaseToddler();
		}
	}

	/**
	 * The toddler limit is the person limit minus adults. When the car seat count is below the new
	 * toddler count it is raised to match: 1 seat with toddlers going from 1 to 2 sets 2 seats.
	 */
	public boolean increaseToddler() {
		int before = reservationInfo.getToddlerCnt();
		int after = addValue(before, 1, MIN_TODDLER, getMaxToddlerCnt());
		if (before == after) {
			return false;
		}
		if (getCarSeatCnt() < after) {
			reservationInfo.setCarSeatCnt(after);
		}
		reservationInfo.setToddlerCnt(after);
		return true;
	}

	/**
	 * Car seats are left unchanged when toddlers decrease.
	 */
	public boolean decreaseToddler() {
		int before = reservationInfo.getToddlerCnt();
		int after = addValue(before, -1, MIN_TODDLER, getMaxToddlerCnt());
		if (before == after) {
			return false;
		}
		reservationInfo.setToddlerCnt(after);
		return true;
	}

	public boolean increaseCarSeat() {
		int before = reservationInfo.getCarSeatCnt();
		// Car seats are kept within 0..2.
		int after = addValue(before, +1, 0, 2);
		if (before == after) {
			return false;
		}
		reservationInfo.setCarSeatCnt(after);
		return true;
	}

	public boolean decreaseCarSeat() {
		int before = reservationInfo.getCarSeatCnt();
		int after = addValue(before, -1, 0, 2);
		if (before == after) {
			return false;
		}
		reservationInfo.setCarSeatCnt(after);
		return true;
	}

	private int getMaxTotalCnt() {
		if (vehicleModel != null) {
			return vehicleModel.getLimitMaxPerson();
		}
		return MasterDO.get().limitPerson;
	}

	private int getMinTotalCnt() {
		if (vehicleModel != null) {
			return vehicleModel.getLimitPerson();
		}
		return 1;
	}

	/**
	 * Toddler room is the person limit minus the adult count, from the vehicle model when present,
	 * else from MasterDO.
	 */
	private int getMaxToddlerCnt() {
		if (vehicleModel != null) {
			return vehicleModel.getLimitMaxPerson() - reservationInfo.getAdultCnt();
		}
		return MasterDO.get().limitPerson - reservationInfo.getAdultCnt();
	}

	/**
	 * Resets toddlers to 0 without touching car seats or other counts.
	 */
	public void updateToddler() {
		reservationInfo.setToddlerCnt(0);
	}
	
	/**
	 * Adds, then clamps into [min, max], and min wins if max is below it. addValue(3, 1, 1, 3) is
	 * 3, and addValue(2, 1, 0, -1) is 0.
	 */
	private int addValue(int value, int addValue, int min, int max) {
		return Math.max(min, Math.min(max, value + addValue));
	}

	public int getTimeSlot() {
		return reservationInfo.getTimeSlot();
	}

	public void save() {
		reservationInfo.save();
	}

	public boolean getIsGroup() {
		return reservationInfo.getIsGroup();
	}

	public void setIsGroup(boolean isGroup) {
		this.reservationInfo.setIsGroup(isGroup);
	}

	public String getFlightNo() {
		return reservationInfo.getFlightNo();
	}

	public void setFlightNo(String flightNo) {
		// An empty entry is stored as "NONE" and upper-cased text is stored for anything else,
		// while null stays null. "NONE" then passes getErrorMessage's length check.
		if ("".equals(flightNo)) {
			flightNo = "NONE";
		}
		if (flightNo != null) {
			flightNo = flightNo.toUpperCase();
		}
		reservationInfo.setFlightNo(flightNo);
	}

	public ReservationType getReservationType(Context context) {
		return reservationInfo.getReservationType(context);
	}

	public void setDateTime(int year, int month, int day, int timeSlot) {
		reservationInfo.setDateTime(year, month, day, timeSlot);
	}

	public Calendar getDepartureYmd() {
		// The calendar starts at the current instant in GMT+9, gets the stored date, and has its
		// time zeroed. The stored month goes straight into Calendar.MONTH.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
		calendar.set(Calendar.YEAR, reservationInfo.getYear());
		calendar.set(Calendar.MONTH, reservationInfo.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, reservationInfo.getDay());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public MapPoint getDeparturePoint() {
		return reservationInfo.getDeparturePoint();
	}

	public MapPoint getDestinationPoint() {
		return reservationInfo.getDestinationPoint();
	}

	public String getDepartureAddr() {
		return reservationInfo.getDepartureAddress();
	}

	public String getDestinationAddr() {
		return reservationInfo.getDestinationAddress();
	}

	public int getMiddleBagCnt() {
		return reservationInfo.getMiddleBagCnt();
	}

	public int getCarSeatCnt() {
		return reservationInfo.getCarSeatCnt();
	}

	public void setCarSeatCnt(int value){
		reservationInfo.setCarSeatCnt(value);
	}

	public String getEtc() {
		return reservationInfo.getEtc();
	}

	public void setEtc(String etc) {
		reservationInfo.setEtc(etc);
	}

	public String getGroupCode() {
		// Returned upper-cased whatever was stored, with null passed through.
		String groupCode = reservationInfo.getGroupCode();
		if (groupCode != null) {
			return groupCode.toUpperCase();
		}
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		if (groupCode != null) {
			groupCode = groupCode.toUpperCase();
		}
		reservationInfo.setGroupCode(groupCode);
	}

	public String getReceiptNo() {
		return reservationInfo.getReceiptNo();
	}

	/**
	 * Copies the entity into the reservation first, then persists it through save().
	 */
	public void save(RentReservation entity) {
		reservationInfo.save(entity);
		save();
	}

	public boolean isFromAirport() {
		return reservationInfo.isFromAirport();
	}

	/**
	 * Returns the message for the first problem found, or null when both fields pass. A null
	 * flight number or one longer than 7 characters is invalid. A group code is optional, but if
	 * it is not blank its untrimmed length must be 4 to 12.
	 */
	public String getErrorMessage(Context context) {
		String flightNo = reservationInfo.getFlightNo();
		Log.d("nmnmnmnmm", "oioioioio ::"+flightNo);
		if (flightNo == null) {
			return context.getResources().getString(R.string.toast_invalid_flight);
		}
		if (flightNo.length() > 7) {
			return context.getResources().getString(R.string.toast_invalid_flight);
		}

		String groupCode = reservationInfo.getGroupCode();
		if (groupCode != null && !groupCode.trim().equals("")) {
			int length = groupCode.length();
			if (length < 4 || length > 12) {
				return context.getResources().getString(R.string.toast_group_code_4_12);
			}
		}
		return null;
	}

	public String generateGroupCode() {
		// Four random characters, upper-cased, which fits the 4..12 group code rule.
		return TextUtil.random(4, 4).toUpperCase();
	}

	/**
	 * Returns the number part without leading zeros, or null when the stored value has fewer than
	 * three characters and the pattern fails.
	 */
	public String getFlightNumber() {
		Pattern pattern = Pattern.compile(REGEX_FLIGHT_NO);
		Matcher matcher = pattern.matcher(reservationInfo.getFlightNo());
		if (!matcher.matches()) {
			return null;
		}
		return matcher.group(2);
	}

	public String getCarrierFsCode() {
		Pattern pattern = Pattern.compile(REGEX_FLIGHT_NO);
		Matcher matcher = pattern.matcher(reservationInfo.getFlightNo());
		if (!matcher.matches()) {
			return null;
		}
		return matcher.group(1);
	}

	/**
	 * Shifts the reservation time 6 hours back for airport pickups, or 6 hours forward otherwise,
	 * and truncates the result to midnight. It returns that date only when its day differs from
	 * the reservation day. From the airport, 03:00 on the 10th becomes the 9th, but 14:00 stays
	 * the same day and gives null. Only DAY_OF_MONTH is compared.
	 */
	public Calendar getAlternativeDepartureYmdForValidFlightNo() {
		Calendar calendarReservation = TimeUtil.getCalendar(reservationInfo.getYear(), reservationInfo.getMonth(),
				reservationInfo.getDay(), reservationInfo.getTimeSlot());
		Calendar calendarReservationForClone = (Calendar) calendarReservation.clone();
		if (reservationInfo.isFromAirport()) {
			calendarReservationForClone.add(Calendar.HOUR_OF_DAY, -FLIGHT_NO_TIME_LIMIT);
		} else {
			calendarReservationForClone.add(Calendar.HOUR_OF_DAY, FLIGHT_NO_TIME_LIMIT);
		}
		calendarReservationForClone.set(Calendar.HOUR_OF_DAY, 0);
		calendarReservationForClone.set(Calendar.MINUTE, 0);
		calendarReservationForClone.set(Calendar.SECOND, 0);
		calendarReservationForClone.set(Calendar.MILLISECOND, 0);
		if (calendarReservationForClone.get(Calendar.DAY_OF_MONTH) != calendarReservation
				.get(Calendar.DAY_OF_MONTH)) {
			return calendarReservationForClone;
		}
		return null;
	}

	/**
	 * From the airport the flight time must fall before the reservation time, otherwise after it.
	 * Equal times fail both checks.
	 */
	public boolean isFlightTimeSoftValid(Calendar calendarFlight) {
		Calendar calendarReservation = TimeUtil.getCalendar(reservationInfo.getYear(), reservationInfo.getMonth(),
				reservationInfo.getDay(), reservationInfo.getTimeSlot());
		if (reservationInfo.isFromAirport()) {
			return calendarFlight.before(calendarReservation);
		} else {
			return calendarFlight.after(calendarReservation);
		}
	}

	public int getAdultCnt() {
		return reservationInfo.getAdultCnt();
	}

	public int getChildCnt() {
		return reservationInfo.getChildCnt();
	}

	public int getToddlerCnt() {
		return reservationInfo.getToddlerCnt();
	}

	public int getBigBagCnt() {
		return reservationInfo.getBigBagCnt();
	}

	public void setPrice(PriceType price) {
		reservationInfo.setPrice(price);
	}

	public int getTotalCnt() {
		// Children count toward the total even though this class has no method that changes them.
		return reservationInfo.getAdultCnt() + reservationInfo.getToddlerCnt() + reservationInfo.getChildCnt();
	}

	public String getServiceCode() {
		return reservationInfo.getServiceCode();
	}

	public void setServiceCode(String serviceCode) {
		reservationInfo.setServiceCode(serviceCode);
	}

	public Integer getCarType() {
		return reservationInfo.getCarType();
	}

	/**
	 * A new car type can change the luggage limit, so bags may be removed by checkLuggageCount
	 * right here.
	 */
	public void setCarType(Integer carType) {
		reservationInfo.setCarType(carType);
		this.vehicleModel = findVehicleModel(MasterDO.get());
		checkLuggageCount();
	}

	public String getPriceMasterVersion() {
		return reservationInfo.getPriceMasterVersion();
	}

	public String getDetailAddress() {
		return reservationInfo.getDetailAddress();
	}

	public void setDetailAddress(String val) {
		reservationInfo.setDetailAddress(val);
	}

	public List<CoordinateType> getWayPoint() {
		return reservationInfo.getWayPoint();
	}

	public void setDeparture(CoordinateType from) {
		// The coordinate's name becomes the address and its latitude and longitude become the
		// MapPoint.
		reservationInfo.setDepartureAddress(from.getName());
		reservationInfo.setDeparturePoint(new MapPoint(from.getLatitude(), from.getLongitude()));
	}

	public void setDestination(CoordinateType to) {
		reservationInfo.setDestinationAddress(to.getName());
		reservationInfo.setDestinationPoint(new MapPoint(to.getLatitude(), to.getLongitude()));
	}

	public void setWayPoint(List<CoordinateType> wayPointList) {
		// The list is stored as a JSON string, while getWayPoint reads it back as a list.
		String wayPointStr = JacksonFactory.create().toJson(wayPointList);
		reservationInfo.setWayPoint(wayPointStr);
	}

	public void setRouteInfoXml(String routeInfoXml) {
		reservationInfo.setRouteInfoXml(routeInfoXml);
	}

	public String getRouteInfoXml() {
		return reservationInfo.getRouteInfoXml();
	}

	public void setIsFromAirPort(Boolean isFromAirPort) {
		reservationInfo.setIsFromAirport(isFromAirPort);
	}

	public String getActualUserRealName() {
		return reservationInfo.getActualUserRealName();
	}

	public void setActualUserRealName(String name) {
		reservationInfo.setActualUserRealName(name);

	}

	public void setFlightStatusCode(int code) {
		reservationInfo.setFlightStatusCode(code);

	}

	public void setFlightNoDepartureTime(Date departureTime) {
		reservationInfo.setFlightNoDepartureTime(departureTime);
	}

	public String getDrivingId() {
		return reservationInfo.getDrivingId();
	}

	public void setDrivingId(String id) {
		reservationInfo.setDrivingId(id);
	}
}
