/*
 * Caches service zones in an ActiveAndroid table keyed by the unique zoneSeq. save upserts a
 * ServiceZone by looking up the existing row by sequence and overwriting its fields, clear deletes
 * every row, and list and getBySeq read them back.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.ServiceZone;

import java.util.Date;
import java.util.List;

@Table(name = "ServiceZoneDO", id = "_id")
public class ServiceZoneDO extends AbstractDO {

    /**
     * Unique, so save finds and updates the existing row for a sequence instead of inserting
     * another.
     */
    @Column(unique = true)
    protected Long zoneSeq;

    @Column
    protected String zoneName;

    @Column
    protected String zoneCoord;

    @Column
    protected Boolean isAirport;

    @Column
    protected Date regdt;

    @Column
    protected Date moddt;

    @Column
    protected Integer statusCode;


    /**
     * Removes every row in the table with no condition, so a later list() returns an empty list
     * until zones are saved again.
     */
    public static void clear() {
        new Delete().from(ServiceZoneDO.class).execute();
    }

    /**
     * statusCode is not copied from the ServiceZone, so an updated row keeps its previous value
     * and a new row leaves it null.
     */
    public static ServiceZoneDO save(ServiceZone serviceZone) {

        ServiceZoneDO serviceZoneDO = getBySeq(serviceZone.getZoneSeq());
        if (serviceZoneDO == null) {
            serviceZoneDO = new ServiceZoneDO();
        }

        serviceZoneDO.zoneSeq = serviceZone.getZoneSeq();
        serviceZoneDO.zoneName = serviceZone.getZoneName();
        serviceZoneDO.zoneCoord = serviceZone.getZoneCoord();
        serviceZoneDO.isAirport = serviceZone.isIsAirport();
        serviceZoneDO.regdt = serviceZone.getRegdt();
        serviceZoneDO.moddt = serviceZone.getModdt();

        // The inherited isDeleting flag is reset on every save, so a re-saved zone is no longer
        // marked for deletion.
        serviceZoneDO.isDeleting = false;
        serviceZoneDO.save();

        return serviceZoneDO;
    }

    /**
     * A null sequence returns null without querying, which makes save insert a new row for a zone
     * without a sequence.
     */
    public static ServiceZoneDO getBySeq(Long zoneSeq) {

        if (zoneSeq == null) {
            return null;
        }

        return new Select()
                .from(ServiceZoneDO.class)
                .where("zoneSeq = ?", zoneSeq)
                .executeSingle();
    }

    /**
     * Returns all rows with no ordering or filter.
     */
    public static List<ServiceZoneDO> list() {
        return new Select()
                .from(ServiceZoneDO.class)
                .execute();
    }

    public Long getZoneSeq() {
        return zoneSeq;
    }

    public void setZoneSeq(Long zoneSeq) {
        this.zoneSeq = zoneSeq;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneCoord() {
        return zoneCoord;
    }

    public void setZoneCoord(String zoneCoord) {
        this.zoneCoord = zoneCoord;
    }

    public Boolean getIsAirport() {
        return isAirport;
    }

    public void setIsAirport(Boolean isAirport) {
        this.isAirport = isAirport;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date regdt) {
        this.regdt = regdt;
    }

    public Date getModdt() {
        return moddt;
    }

    public void setModdt(Date moddt) {
        this.moddt = moddt;
    }

}
