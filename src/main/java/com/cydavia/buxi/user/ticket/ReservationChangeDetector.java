/*
 * Detects whether a reservation has been edited since a baseline was taken. Each ReservationDO is
 * turned into a CoreData snapshot that holds only the fields that matter for the comparison.
 * Missing text becomes "" and missing counts become 0, so null and empty values compare as equal.
 * The constructor stores the first snapshot through setOriginal. isChanged builds a fresh snapshot
 * and compares it with CoreData.equals, and setOriginal can be called again later to move the
 * baseline.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Context;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.logic.ReservationInfo;

import java.util.Date;

public class ReservationChangeDetector {
    public final static String TAG = "ReservationChangeDetector";
    Context context;
    /**
     * Baseline snapshot. It is set in the constructor, so it is never null once the object exists,
     * and it is replaced only by setOriginal.
     */
    private CoreData original;

    public ReservationChangeDetector(Context context, ReservationDO reservation) {
        this.context = context;
        setOriginal(reservation);
    }

    /**
     * Builds a new snapshot of the given reservation and returns true if any compared field
     * differs from the baseline. The baseline itself is not updated, so repeated calls keep
     * comparing against the same original.
     */
    public boolean isChanged(ReservationDO reservation) {
        CoreData now = new CoreData(reservation);
        return !original.equals(now);
    }

    /**
     * Replaces the baseline with a fresh snapshot of the reservation, so later isChanged calls
     * compare against this state.
     */
    public void setOriginal(ReservationDO reservation) {
        this.original = new CoreData(reservation);
    }

    /**
     * Value object holding the compared fields. The constructor takes a ReservationInfo, so a
     * ReservationDO can be passed because it is assignable to that type. It is a non-static inner
     * class, so each instance also keeps a reference to its detector.
     */
    public class CoreData {
        final String departure;
        final Double departureLat;
        final Double departureLng;
        final String destination;
        final Double destinationLat;
        final Double destinationLng;
        final String groupCode;
        final Date departureYmd;
        final Integer timeSlotCode;
        final Integer adultCnt;
        final Integer childCnt;
        final Integer toddlerCnt;
        final Integer carSeatCnt;
        final Integer bigLuggageCnt;
        final Integer mediumLuggageCnt;
        final Integer smallLuggageCnt;
        final String flightNo;
        final String etc;
        final boolean isGroup;
        final String detailAddress;
        final String wayPoint;
        final String actualUserRealName;

        /**
         * Normalizes while copying: addresses, group code, flight number and etc go through
         * makeStringNotNull, and the counts and time slot go through makeIntNotNull. Example: an
         * original adultCnt of null and a new adultCnt of 0 both end up as 0, so isChanged reports
         * no change for that field.
         */
        public CoreData(ReservationInfo reservation) {
            this.departure = makeStringNotNull(reservation.getDepartureAddress());
            // A missing point leaves both of its coordinates null, so a reservation without a
            // point equals another reservation without a point. One that gains a point compares as
            // changed.
            MapPoint departurePoint = reservation.getDeparturePoint();
            if (departurePoint != null) {
                this.departureLat = departurePoint.getLatitude();
                this.departureLng = departurePoint.getLongitude();
            } else {
                this.departureLat = null;
                this.departureLng = null;
            }
            this.destination = makeStringNotNull(reservation.getDestinationAddress());
            MapPoint destinationPoint = reservation.getDestinationPoint();
            if (destinationPoint != null) {
                this.destinationLat = destinationPoint.getLatitude();
                this.destinationLng = destinationPoint.getLongitude();
            } else {
                this.destinationLat = null;
                this.destinationLng = null;
            }
            this.groupCode = makeStringNotNull(reservation.getGroupCode());
            this.departureYmd = reservation.getDepartureYmd();
            // makeIntNotNull returns a primitive int that is autoboxed into the Integer field, so
            // none of the count fields can hold null.
            this.timeSlotCode = makeIntNotNull(reservation.getTimeSlot());
            this.adultCnt = makeIntNotNull(reservation.getAdultCnt());
            this.childCnt = makeIntNotNull(reservation.getChildCnt());
            this.toddlerCnt = makeIntNotNull(reservation.getToddlerCnt());
            this.carSeatCnt = makeIntNotNull(reservation.getCarSeatCnt());
            this.bigLuggageCnt = makeIntNotNull(reservation.getBigBagCnt());
            this.mediumLuggageCnt = makeIntNotNull(reservation.getMiddleBagCnt());
            this.smallLuggageCnt = makeIntNotNull(reservation.getSmallBagCnt());
            this.flightNo = makeStringNotNull(reservation.getFlightNo());
            this.etc = makeStringNotNull(reservation.getEtc());
            this.isGroup = reservation.getIsGroup();
            // detailAddress and actualUserRealName are stored without normalization, so null and
            // "" count as different values for these two fields.
            this.detailAddress = reservation.getDetailAddress();
            // The way point is compared as its JSON string rather than as an object. Any
            // difference in the serialized content counts as a change.
            if (reservation.getWayPoint() != null) {
                this.wayPoint = JacksonFactory.create().toJson(reservation.getWayPoint());
            } else {
                this.wayPoint = null;
            }
            this.actualUserRealName = reservation.getActualUserRealName();
        }

        /**
         * Maps null to "", so that an absent value and an empty value compare equal.
         */
        public String makeStringNotNull(String data) {
            if (data == null)
                return "";
            else
                return data;
        }

        /**
         * Maps null to 0 and unboxes any other value.
         */
        public int makeIntNotNull(Integer data) {
            if (data == null)
                return 0;
            else
                return data.intValue();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so only exact CoreData instances can be equal.
            if (o == null || getClass() != o.getClass()) return false;

            CoreData coreData = (CoreData) o;

            if (isGroup != coreData.isGroup) return false;
            // Each field check is null-safe: two nulls are equal, and a null against a non-null
            // value is unequal. Coordinates are boxed Doubles compared with equals, so any
            // difference in the last digit counts as a change.
            if (detailAddress != null ? !detailAddress.equals(coreData.detailAddress) : coreData.detailAddress != null)
                return false;
            if (departure != null ? !departure.equals(coreData.departure) : coreData.departure != null) return false;
            if (departureLat != null ? !departureLat.equals(coreData.departureLat) : coreData.departureLat != null)
                return false;
            if (departureLng != null ? !departureLng.equals(coreData.departureLng) : coreData.departureLng != null)
                return false;
            if (destination != null ? !destination.equals(coreData.destination) : coreData.destination != null)
                return false;
            if (destinationLat != null ? !destinationLat.equals(coreData.destinationLat) : coreData.destinationLat != null)
                return false;
            if (destinationLng != null ? !destinationLng.equals(coreData.destinationLng) : coreData.destinationLng != null)
                return false;
            // Date.equals compares millisecond timestamps, so the same day with a different time
            // of day counts as changed.
            if (departureYmd != null ? !departureYmd.equals(coreData.departureYmd) : coreData.departureYmd != null)
                return false;
            if (groupCode != null ? !groupCode.equals(coreData.groupCode) : coreData.groupCode != null) return false;
            if (timeSlotCode != null ? !timeSlotCode.equals(coreData.timeSlotCode) : coreData.timeSlotCode != null)
                return false;
            if (adultCnt != null ? !adultCnt.equals(coreData.adultCnt) : coreData.adultCnt != null) return false;
            if (childCnt != null ? !childCnt.equals(coreData.childCnt) : coreData.childCnt != null) return false;
            if (toddlerCnt != null ? !toddlerCnt.equals(coreData.toddlerCnt) : coreData.toddlerCnt != null)
                return false;
            if (carSeatCnt != null ? !carSeatCnt.equals(coreData.carSeatCnt) : coreData.carSeatCnt != null)
                return false;
            if (bigLuggageCnt != null ? !bigLuggageCnt.equals(coreData.bigLuggageCnt) : coreData.bigLuggageCnt != null)
                return false;
            if (mediumLuggageCnt != null ? !mediumLuggageCnt.equals(coreData.mediumLuggageCnt) : coreData.mediumLuggageCnt != null)
                return false;
            if (smallLuggageCnt != null ? !smallLuggageCnt.equals(coreData.smallLuggageCnt) : coreData.smallLuggageCnt != null)
                return false;
            if (flightNo != null ? !flightNo.equals(coreData.flightNo) : coreData.flightNo != null) return false;
            if (wayPoint != null ? !wayPoint.equals(coreData.wayPoint) : coreData.wayPoint != null) return false;
            if (actualUserRealName != null ? !actualUserRealName.equals(coreData.actualUserRealName) : coreData.actualUserRealName != null) return false;
            return etc != null ? etc.equals(coreData.etc) : coreData.etc == null;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier fold over the fields. detailAddress is left out, which
            // still gives equal objects equal hashes because equals checks a superset of these
            // fields.
            int result = departure != null ? departure.hashCode() : 0;
            result = 31 * result + (departureLat != null ? departureLat.hashCode() : 0);
            result = 31 * result + (departureLng != null ? departureLng.hashCode() : 0);
            result = 31 * result + (destination != null ? destination.hashCode() : 0);
            result = 31 * result + (destinationLat != null ? destinationLat.hashCode() : 0);
            result = 31 * result + (destinationLng != null ? destinationLng.hashCode() : 0);
            result = 31 * result + (departureYmd != null ? departureYmd.hashCode() : 0);
            result = 31 * result + (groupCode != null ? groupCode.hashCode() : 0);
            result = 31 * result + (timeSlotCode != null ? timeSlotCode.hashCode() : 0);
            result = 31 * result + (adultCnt != null ? adultCnt.hashCode() : 0);
            result = 31 * result + (childCnt != null ? childCnt.hashCode() : 0);
            result = 31 * result + (toddlerCnt != null ? toddlerCnt.hashCode() : 0);
            result = 31 * result + (carSeatCnt != null ? carSeatCnt.hashCode() : 0);
            result = 31 * result + (bigLuggageCnt != null ? bigLuggageCnt.hashCode() : 0);
            result = 31 * result + (mediumLuggageCnt != null ? mediumLuggageCnt.hashCode() : 0);
            result = 31 * result + (smallLuggageCnt != null ? smallLuggageCnt.hashCode() : 0);
            result = 31 * result + (flightNo != null ? flightNo.hashCode() : 0);
            result = 31 * result + (etc != null ? etc.hashCode() : 0);
            result = 31 * result + (isGroup ? 1 : 0);
            result = 31 * result + (wayPoint != null ? wayPoint.hashCode() : 0);
            result = 31 * result + (actualUserRealName != null ? actualUserRealName.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Debug text for logging. It is built from the stored, already normalized field
            // values.
            return "CoreData{" +
                    "departure='" + departure + '\'' +
                    ", departureLat=" + departureLat +
                    ", departureLng=" + departureLng +
                    ", destination='" + destination + '\'' +
                    ", destinationLat=" + destinationLat +
                    ", destinationLng=" + destinationLng +
                    ", departureYmd=" + departureYmd +
                    ", groupCode='" + groupCode + '\'' +
                    ", timeSlotCode=" + timeSlotCode +
                    ", adultCnt=" + adultCnt +
                    ", childCnt=" + childCnt +
                    ", toddlerCnt=" + toddlerCnt +
                    ", carSeatCnt=" + carSeatCnt +
                    ", bigLuggageCnt=" + bigLuggageCnt +
                    ", mediumLuggageCnt=" + mediumLuggageCnt +
                    ", smallLuggageCnt=" + smallLuggageCnt +
                    ", flightNo='" + flightNo + '\'' +
                    ", etc='" + etc + '\'' +
                    ", isGroup=" + isGroup +
                    "\', actualUserRealName='" + actualUserRealName + '\'' +
                    '}';
        }
    }
}
