/*
 * Optional update popup offered once per version: showIfNeed records the offered version in Prefs,
 * opens this popup for result, and runs end only when the user does not accept. Choosing later
 * finishes without RESULT_OK, which lets end run; confirming sets RESULT_OK and hands off to
 * MaintenanceHandler.onExecuteUpdate.
 */
package com.cydavia.buxi.user.common.maintenace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class SoftUpdatePopup extends BasePopupActivity {

    private BaseActivity activity;

    public static void showIfNeed(BaseActivity activity, String version, Runnable end) {
        // The stored version defaults to the installed one, so a version already offered, or equal
        // to the installed version, skips straight to end.
        if (Prefs.getString("LAST_SOFT_POPUP_VERSION", App.getAppVersion()).equals(version)) {
            if (end != null) {
                end.run();
            }
            return;
        }
        if (MaintenanceHandler.isUpgradeAppAvailable(version)) {
            // Reacts only to the REQ_SOFT_UPDATE result and removes itself then; any result other
            // than RESULT_OK, such as later or back, runs end.
            activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
                @Override
                public void onActivityResult(int reqId, int resultCode, Intent data) {
                    super.onActivityResult(reqId, resultCode, data);
                    if (ReqId.Type.REQ_SOFT_UPDATE == ReqId.get(reqId)) {
                        activity.unregisterListener(this);
                        if (resultCode != Activity.RESULT_OK) {
                            if (end != null) {
                                end.run();
                            }
                        }
                    }
                }
            });
            // Saved before the popup opens, so the same version is not offered again even if the
            // popup is dismissed.
            Prefs.putString("LAST_SOFT_POPUP_VERSION", version);
            Util.newActivity(activity, SoftUpdatePopup.class).startForResult(ReqId.get(ReqId.Type.REQ_SOFT_UPDATE));
        } else {
            if (end != null) {
                end.run();
            }
        }
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.app_upgrade_need_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the Context for MaintenanceHandler.getInstance, which only keeps it if no
        // instance exists yet.
        activity = this;
        Util.onClick(this, R.id.later, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Util.onClick(this, R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK keeps the opener's listener from running end once the update starts.
                setResult(RESULT_OK);
                MaintenanceHandler.getInstance(activity).onExecuteUpdate();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_soft_update;
    }

    @Override
    public String getScreenName() {
        return "선택적 앱 업데이트 팝업";
    }

}
