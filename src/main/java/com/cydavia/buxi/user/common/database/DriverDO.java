package com.cydavia.buxi.user.common.database;

import android.provider.BaseColumns;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.protocol.GetReservationResponse;

@Table(name = "DriverDO", id = BaseColumns._ID)
public class DriverDO extends AbstractDO {
    @Column(unique = true)
    public String driverId;

    @Column
    public String korName;

    @Column
    public String engName;

    @Column
    public String phoneNo;

    @Column
    public String safetyPhoneNo;

    @Column
    public String driverLicense;

    @Column
    public String photoPath;

    @Column
    public String partnerPhoneNo;

    /**
     * Updates the row with the same driverId or creates one. Every field is overwritten, so a null
     * in the response clears the stored value. Synchronized: the ticket list saves the rides it
     * fetches in parallel, and two rides of one driver would both insert, the second failing on
     * the unique driverId and leaving its ride without a driver.
     */
    public static synchronized DriverDO save(GetReservationResponse.Driver one) {
        DriverDO driver = fromDriverId(one.getDriverId());
        if (driver == null) {
            driver = new DriverDO();
        }
        driver.driverId = one.getDriverId();
        driver.korName= one.getKorName();
        driver.engName = one.getEngName();
        driver.phoneNo = one.getPhoneNo();
        driver.safetyPhoneNo = one.getSafetyPhoneNo();
        driver.driverLicense = one.getDriverLicense();
        driver.photoPath = one.getPhotoPath();
        driver.partnerPhoneNo = one.getPartnerPhoneNo();
        
        driver.save();
        return driver;
    }

    /**
     * Returns null when no row has this driverId.
     */
    private static DriverDO fromDriverId(String driverId) {
        return new Select()
                .from(DriverDO.class)
                .where("driverId = ?", driverId)
                .executeSingle();
    }
}
