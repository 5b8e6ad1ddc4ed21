/*
 * Builds a display address from a POI search result, but only when the default locale's language
 * is Korean; any other language yields an empty string.
 */
package com.cydavia.buxi.user.common.util;

import android.text.TextUtils;

import com.cydavia.buxi.net.tmap.ResPoi;

public class MapUtil {

    public static final String getAddressText(ResPoi.SearchPoiInfo.Pois.Poi poi) {
        String result = "";
        String language = com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getLanguage();
        switch(language) {
            case "ko":
                // Joins the three address names, road name and first building number with spaces.
                result = poi.upperAddrName + " " + poi.middleAddrName + " " + poi.lowerAddrName + " " +
                        poi.roadName + " " + poi.firstBuildNo;
                // The hyphen and second number are appended only when non-empty, e.g. 12 and 3
                // give "12-3".
                if(!TextUtils.isEmpty(poi.secondBuildNo)) {
                    result += "-" + poi.secondBuildNo;
                }
                break;
            default:
                result = "";
                break;
        }

        return result;
    }
}
