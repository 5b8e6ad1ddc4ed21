/*
 * Follows the current user's node under "user" and keeps the raw DataSnapshot as its model.
 * isUseAuth returns true, so connect fetches a token and signs in before the listener is attached.
 */
package com.cydavia.buxi.net.firebase.model;

import com.cydavia.buxi.net.firebase.FirebaseModel;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.google.firebase.database.DataSnapshot;

public class FBUserData extends FirebaseModel<DataSnapshot> {

    private String child;

    @Override
    public String getRootChildName() {
        return "user";
    }

    /**
     * Recomputed on every call, so the child field holds only the most recent result. Example: in
     * a release build with user id abc, this gives "real-abc", and the reference becomes
     * real/user/real-abc, since the base class adds its own environment segment.
     */
    @Override
    public String getPathChild() {
        if (!BuildConfigUtil.isRelease()) {
            child = DEV_PATH + "-";
        } else {
            child = REAL_PATH + "-";
        }
        child += BuxiAccount.getUserId(App.getContext());
        return child;
    }

    @Override
    public void modify(DataSnapshot dataSnapshot) {
        // Stores the snapshot itself, so readers take fields from it through the base class's map
        // helpers or directly.
        model = dataSnapshot;
    }

    @Override
    public String getFullPath(String divider) {
        return getRootChildName() + "/" + getPathChild();
    }

    @Override
    protected boolean isUseAuth() {
        return true;
    }

    private static final String DEV_PATH = "dev";
    private static final String REAL_PATH = "real";

}
