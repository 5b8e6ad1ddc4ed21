/*
 * Route data typed by BaseGeoJson. Its Property holds each stop's type, name, get-in and get-off
 * order numbers, receipt number, user, and counts of people and luggage.
 */
package com.cydavia.buxi.net.buxi;

import com.cydavia.buxi.net.BaseGeoJson;

public class RouteXml extends BaseGeoJson<RouteXml.Property> {

    /**
     * The fields are package-private with getters only, so nothing here changes them after they
     * are filled.
     */
    public static class Property {
        int placeType;
        String placeName;
        int getinOrderNo;
        int getoffOrderNo;
        String receiptNo;
        String userId;
        String userName;
        int personCnt;
        int luggageCnt;

        /**
         * Only place type 1 counts as get-in; every other value returns false.
         */
        public boolean isGetIn() {
            return placeType == 1;
        }

        /**
         * Boxes the int into an Integer that is never null, so an unset field reads as 0.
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

        public int getPersonCnt() {
            return personCnt;
        }

        public int getLuggageCnt() {
            return luggageCnt;
        }
    }
}
