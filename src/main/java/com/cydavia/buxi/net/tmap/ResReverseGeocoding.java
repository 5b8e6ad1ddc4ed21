/*
 * Parsed reply of ITmapApi.reverseGeocoding: addressInfo holds the address split into region,
 * dong, road and building parts.
 */
package com.cydavia.buxi.net.tmap;

public class ResReverseGeocoding {

    public AddressInfo addressInfo;

    public static class AddressInfo {
        public String city_do;			//서울특별시
        public String gu_gun;			//강남구
        public String eup_myun;
        public String adminDong;		//대치동
        /**
         * Codes are strings, so any leading zeros are kept as sent.
         */
        public String adminDongCode;	//1168051000
        public String legalDong;
        public String roadName;
        public String fullAddress;
        public String buildingIndex;
        public String buildingName;
        public String bunji;
        public String addressType;
        public String legalDongCode;
        public String ri;
        public String mappingDistance;
    }
}
