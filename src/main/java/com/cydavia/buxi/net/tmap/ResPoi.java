/*
 * Parsed reply of ITmapApi.poi, nesting the results as searchPoiInfo, then pois, then a poi list.
 */
package com.cydavia.buxi.net.tmap;

import java.util.List;

public class ResPoi {

    public SearchPoiInfo searchPoiInfo;

    public static class SearchPoiInfo {
        /**
         * The counts and the page come back as strings and need parsing before any arithmetic.
         */
        public String totalCount;
        public String count;
        public String page;

        public Pois pois;

        public static class Pois {

            /**
             * May be null when the reply has no pois or poi entry, so check it before iterating.
             */
            public List<Poi> poi;

            public static class Poi {
                public String id;
                public String name;
                public String telNo;

                /**
                 * Coordinates come as strings in two pairs, front and noor; parse them before use.
                 */
                public String frontLat;
                public String frontLon;
                public String noorLat;
                public String noorLon;


                public String upperAddrName;
                public String middleAddrName;
                public String lowerAddrName;
                public String detailAddrName;
                public String roadName;

                public String firstNo;
                public String secondNo;
                public String firstBuildNo;
                public String secondBuildNo;
                public String radius;
                public String bixName;

                public String upperBizName;
                public String middleBizName;
                public String lowerBizName;
                public String detailBizName;
                /**
                 * The flags are kept as raw strings with no conversion.
                 */
                public String rpFlag;
                public String parkFlag;
                public String detailInfoFlag;

                public String desc;
            }
        }
    }
}
