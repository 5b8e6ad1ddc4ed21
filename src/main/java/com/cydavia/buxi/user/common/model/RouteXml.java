/*
 * Route data in GeoJSON form whose features carry a Property describing one stop. That covers
 * boarding and alighting order, place name and type, receipt number, user and the passenger and
 * luggage counts. Property fields are boxed and package-private, set through setters that take
 * primitives.
 */
package com.cydavia.buxi.user.common.model;

import com.cydavia.buxi.net.BaseGeoJson;

public class RouteXml extends BaseGeoJson<RouteXml.Property> {

	public static class Property {
		Integer getinOrderNo;
		Integer getoffOrderNo;
		String placeName;
		Integer placeType;
		String receiptNo;
		String userId;
		String userName;
		Integer personCnt;
		Integer luggageCnt;

		/**
		 * Only a placeType of exactly 1 counts as boarding; null or any other value gives false.
		 */
		public boolean isGetIn() {
			return placeType != null && placeType == 1;
		}

		/**
		 * The order numbers are returned boxed and are null when never set.
		 */
		public Integer getGetinOrderNo() {
			return getinOrderNo;
		}

		public Integer getGetoffOrderNo() {
			return getoffOrderNo;
		}

		public String getPlaceName() {
			return placeName;
		}

		public String getReceiptNo() {
			return receiptNo;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		/**
		 * Unboxes personCnt to int, so a count never set throws NullPointerException here;
		 * getLuggageCnt behaves the same way.
		 */
		public int getPersonCnt() {
			return personCnt;
		}

		public int getLuggageCnt() {
			return luggageCnt;
		}

		public void setGetinOrderNo(int getinOrderNo) {
			this.getinOrderNo = getinOrderNo;
		}

		public void setGetoffOrderNo(int getoffOrderNo) {
			this.getoffOrderNo = getoffOrderNo;
		}

		public void setPlaceName(String placeName) {
			this.placeName = placeName;
		}

		public void setPlaceType(int placeType) {
			this.placeType = placeType;
		}

		public void setReceiptNo(String receiptNo) {
			this.receiptNo = receiptNo;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setPersonCnt(int personCnt) {
			this.personCnt = personCnt;
		}

		public void setLuggageCnt(int luggageCnt) {
			this.luggageCnt = luggageCnt;
		}
	}
}
