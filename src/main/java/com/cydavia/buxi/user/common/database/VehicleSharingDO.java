/*
 * Mirrors a VehicleSharing model into a local table keyed by the unique sharingSeq. Each row also
 * stores drivingId and receiptNo, the same key columns that VehicleDrivingServiceDO and
 * UncompleteReservationDO use. save looks up the row with byVehicleSharingSeq, creates one if
 * there is none, copies every field from the model, persists the row and returns it.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.VehicleSharing;

import java.util.Date;

@Table(id = "_id", name = "VehicleSharingDO")
public class VehicleSharingDO extends AbstractDO {

    @Column(unique = true)
    public Long sharingSeq;

    @Column
    public String drivingId;

    @Column
    public String receiptNo;

    @Column
    public String userId;

    @Column
    public Integer getinOrderNo;

    @Column
    public Integer getoffOrderNo;

    @Column
    public Date estimatedGetindt;

    @Column
    public Date estimatedGetoffdt;

    @Column
    public Date getindt;

    @Column
    public Date getoffdt;

    @Column
    public Integer statusCode;

    @Column
    public Date regdt;

    @Column
    public Date moddt;

    /**
     * Saving again for the same sharingSeq overwrites the existing row. Any field the model now
     * returns as null is set to null.
     */
    public static VehicleSharingDO save(VehicleSharing sharing) {
        VehicleSharingDO vsdo = byVehicleSharingSeq(sharing.getSharingSeq());
        if (vsdo == null) {
            vsdo = new VehicleSharingDO();
        }

        vsdo.sharingSeq = sharing.getSharingSeq();
        vsdo.drivingId = sharing.getDrivingId();
        vsdo.receiptNo = sharing.getReceiptNo();
        vsdo.userId = sharing.getUserId();
        vsdo.getinOrderNo = sharing.getGetinOrderNo();
        vsdo.getoffOrderNo = sharing.getGetoffOrderNo();
        vsdo.estimatedGetindt = sharing.getEstimatedGetindt();
        vsdo.estimatedGetoffdt = sharing.getEstimatedGetoffdt();
        vsdo.getindt = sharing.getGetindt();
        vsdo.getoffdt = sharing.getGetoffdt();
        vsdo.statusCode = sharing.getStatusCode();
        vsdo.regdt = sharing.getRegdt();
        vsdo.moddt = sharing.getModdt();

        vsdo.save();
        return vsdo;
    }

    /**
     * Returns null when no row matches, which makes save insert a new row.
     */
    private static VehicleSharingDO byVehicleSharingSeq(Long sharingSeq) {
        return new Select().from(VehicleSharingDO.class).where("sharingSeq = ?", sharingSeq).executeSingle();
    }

}
