/*
 * Parsed reply of the route calls: a BaseGeoJson whose features carry Property objects with
 * distance, time, turn and fare values.
 */
package com.cydavia.buxi.net.tmap;

import com.cydavia.buxi.net.BaseGeoJson;

public class ResRoute extends BaseGeoJson<ResRoute.Property> {

    public static class Property {

        public String description;
        public String name;

        /**
         * Primitive ints read as 0 when a feature omits the key, unlike index, which stays null.
         */
        public int distance;

        public Integer index;       // 없을수도 있음

        public int time;
        public int roadType;
        public int facilityType;

        public String nextReadName;
        public int turnType;
        public int pointIndex;
        public int totalDistance;
        public int totalTime;
        public int taxiFare;
        public int totalFare;
        public String pointType;

        /**
         * Builds brace-delimited key:value text for logging, not JSON: strings are single-quoted
         * and a missing index prints as null.
         */
        @Override
        public String toString() {
            return "{" +
                    "index:" + index +
                    ", popublic intIndex:" + pointIndex +
                    ", name:'" + name + '\'' +
                    ", description:'" + description + '\'' +
                    ", nextReadName:'" + nextReadName + '\'' +
                    ", turnType:" + turnType +
                    ", popublic intType:'" + pointType + '\'' +
                    ", totalDistance:" + totalDistance +
                    ", totalTime:" + totalTime +
                    ", totalFare:" + totalFare +
                    ", taxiFare:" + taxiFare +
                    ", distance:" + distance +
                    ", time:" + time +
                    ", roadType:" + roadType +
                    ", facilityType:" + facilityType +
                    "}";
        }
    }
}
