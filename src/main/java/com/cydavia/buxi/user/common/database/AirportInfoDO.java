/*
 * Caches service points from ServiceInfo responses in a local ActiveAndroid table keyed by
 * service_code. save turns a response into a row, storing the names both as a JSON-encoded
 * StringMap and as separate per-language columns, plus the first coordinate of the parsed
 * geometry. Readers rebuild the name map lazily in getName, pick one language in getServiceName,
 * and parse the stored detail text on demand. Visibility is a soft flag: save always sets it, and
 * markInvisibleAll clears it on every row.
 */
package com.cydavia.buxi.user.common.database;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.ServiceDetailInfo;
import com.cydavia.buxi.core.model.ServiceInfo;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.BaseGeoJson;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.logic.StringMap;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

@Table(name = "AirportInfoDO", id = BaseColumns._ID)
public class AirportInfoDO extends AbstractDO {

    private static final String TAG = "AirportInfoDO";

    @Column
    String nameMap;

    /**
     * Not a column, so it is not persisted; it holds the map decoded from nameMap and is filled by
     * init or on the first getName call.
     */
    StringMap nameMapCached;

    @Column
    String serviceName;
    @Column
    String serviceNameEn;

    @Column
    String serviceNameJa;

    @Column
    String serviceNameZhRcn;

    @Column
    String serviceNameZhRtw;
    /**
     * Unique, so get(code) finds at most one row and save updates that row rather than adding a
     * duplicate.
     */
    @Column(unique = true)
    String service_code;

    @Column
    int service_type;

    @Column
    Date regdt;

    @Column
    Date moddt;

    @Column
    double latitude;

    @Column
    double longitude;

    @Column
    boolean isVisible = true;

    @Column
    String serviceDetailInfoXml;

    /**
     * Returns one row whose visibility flag is set, with no ordering, or null when none is
     * visible.
     */
    public static AirportInfoDO getAnyThingVisible() {
        return new Select()
                .from(AirportInfoDO.class)
                .where("isVisible=1")
                .executeSingle();
    }

    public static AirportInfoDO get(String code) {
        return new Select()
                .from(AirportInfoDO.class)
                .where("service_code =?", code)
                .executeSingle();
    }

    public static List<AirportInfoDO> list() {
        return new Select()
                .from(AirportInfoDO.class)
                .execute();
    }

    public static AirportInfoDO save(ServiceInfo serviceInfo) {
        String coord = serviceInfo.getPlaceMcoord();
        BaseGeoJson.Geometry geo = JacksonFactory.create().fromJson(coord, BaseGeoJson.Geometry.class);
        
        // Reusing the stored row keeps its id, so a second save of the same code overwrites the
        // row instead of hitting the unique constraint.
        AirportInfoDO aido = AirportInfoDO.get(serviceInfo.getServiceCode());
        if (aido == null) {
            aido = new AirportInfoDO();
        }
        
        StringMap stringMap = new StringMap();
        stringMap.addKo(serviceInfo.getServiceName());
        stringMap.addEn(serviceInfo.getServiceNameEn());
        stringMap.addJa(serviceInfo.getServiceNameJa());
        stringMap.addZhCN(serviceInfo.getServiceNameZhRcn());
        stringMap.addZhTW(serviceInfo.getServiceNameZhRtw());
        // Only the first coordinate is used. When the geometry is missing or empty, point stays
        // null and init leaves latitude and longitude unchanged, which is 0.0 for a new row or the
        // earlier values for an existing one.
        MapPoint point = null;
        if (geo != null && geo.getCoordinates() != null && geo.getCoordinates().size() > 0) {
            point = geo.getCoordinates().get(0);
        }
        aido.init(stringMap, serviceInfo.getServiceCode(), serviceInfo.getServiceType(), point, serviceInfo.getRegdt(), serviceInfo.getModdt());
        
        aido.serviceName = serviceInfo.getServiceName();
        aido.serviceNameEn = serviceInfo.getServiceNameEn();
        aido.serviceNameZhRcn = serviceInfo.getServiceNameZhRcn();
        aido.serviceNameZhRtw = serviceInfo.getServiceNameZhRtw();
        aido.serviceNameJa = serviceInfo.getServiceNameJa();
        aido.serviceDetailInfoXml = serviceInfo.getServiceDetailInfoXml();
        aido.save();
        return aido;
    }
    
    /**
     * Saves each row separately without a transaction. A later save(ServiceInfo) sets isVisible
     * back to true, so after saving a fresh list only the codes missing from it stay hidden.
     */
    public static void markInvisibleAll() {
        for (AirportInfoDO airportInfoDO : list()) {
            airportInfoDO.isVisible = false;
            airportInfoDO.save();
        }
    }

    public AirportInfoDO() {
    }

    private void init(StringMap nameMapCached, String serviceId, int servieType, MapPoint pos, Date regdt, Date moddt) {
        this.nameMap = JacksonFactory.create().toJson(nameMapCached);
        this.nameMapCached = nameMapCached;
        this.service_code = serviceId;
        this.service_type = servieType;
        if (pos != null) {
            this.latitude = pos.getLatitude();
            this.longitude = pos.getLongitude();
        }
        this.regdt = regdt;
        this.moddt = moddt;
        this.isVisible = true;
    }

    public MapPoint getPoint() {
        return new MapPoint(latitude, longitude);
    }

    public String getName() {
        // The first call decodes the JSON column; if that yields null, the map is rebuilt from the
        // per-language columns, and later calls reuse the cached map.
        if (nameMapCached == null) {
            nameMapCached = JacksonFactory.create().fromJson(nameMap, StringMap.class);
            if (nameMapCached != null) {
                return nameMapCached.getString();
            } else {
                nameMapCached = new StringMap();
                nameMapCached.addKo(serviceName);
                nameMapCached.addEn(serviceNameEn);
                nameMapCached.addJa(serviceNameJa);
                nameMapCached.addZhCN(serviceNameZhRcn);
                nameMapCached.addZhTW(serviceNameZhRtw);
            }
        }
        return nameMapCached.getString();
    }

    public String getCode() {
        return service_code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality requires the base Model check to pass as well as an equal service_code, with
        // two null codes counting as equal.
        if (!super.equals(o)) return false;

        AirportInfoDO that = (AirportInfoDO) o;

        return service_code != null ? service_code.equals(that.service_code) : that.service_code == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (service_code != null ? service_code.hashCode() : 0);
        return result;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public ServiceDetailInfo getServiceDetailInfo() {
        // Parsed as JSON with Gson; a null or empty string gives null instead of an object.
        return !TextUtils.isEmpty(serviceDetailInfoXml) ? new Gson().fromJson(serviceDetailInfoXml, ServiceDetailInfo.class) : null;
    }

    public int getService_type() {
        return service_type;
    }
    
    public String getServiceName(String languageCode) {

        // languageCode must not be null, since a switch on a null String throws
        // NullPointerException. "ja", "zh-rcn" and "zh-rtw" fall back to the English name when
        // their own is empty, any unlisted code returns English, and "ko" has no fallback.
        switch (languageCode) {
            case "ko": return serviceName;
            case "ja": return TextUtils.isEmpty(serviceNameJa) ? serviceNameEn : serviceNameJa;
            case "zh-rcn": return TextUtils.isEmpty(serviceNameZhRcn) ? serviceNameEn : serviceNameZhRcn;
            case "zh-rtw": return TextUtils.isEmpty(serviceNameZhRtw) ? serviceNameEn : serviceNameZhRtw;
            case "en":
            default: return serviceNameEn;
        }
        
    }
}
