/*
 * Reads the unauthenticated location common/master_data/MAINTENANCE, under the dev or real
 * segment, into a MaintenanceInfo and replaces the model with each snapshot's deserialized value.
 */
package com.cydavia.buxi.net.firebase.model;

import com.cydavia.buxi.net.buxi.MaintenanceInfo;
import com.cydavia.buxi.net.firebase.FirebaseModel;
import com.google.firebase.database.DataSnapshot;

public class FBMaintenanceData extends FirebaseModel<MaintenanceInfo> {

    @Override
    public String getRootChildName() {
        return "common";
    }

    @Override
    public String getPathChild() {
        return "master_data/MAINTENANCE";
    }

    @Override
    public void modify(DataSnapshot dataSnapshot) {
        // DataSnapshot.getValue returns null when the location holds no data, so model can become
        // null here.
        model  = dataSnapshot.getValue(MaintenanceInfo.class);
    }

    @Override
    public String getFullPath(String divider) {
        // Always joins with "/"; the divider argument is not used.
        return getRootChildName() + "/" + getPathChild();
    }

    @Override
    protected boolean isUseAuth() {
        return false;
    }
}
