/*
 * Forced-update popup built on SimplePopup: it supplies its own title and text, sends the user to
 * the store on confirm, and posts FinishAllEvent(false) both on confirm and whenever it finishes.
 */
package com.cydavia.buxi.user.common.maintenace;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.event.FinishAllEvent;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

import org.greenrobot.eventbus.EventBus;

public class NeedUpdatePopup extends SimplePopup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras go on the intent before super.onCreate so they are present when the parent's
        // onCreate runs.
        getIntent()
                .putExtra("title", getString(R.string.app_upgrade_need_title))
                .putExtra("content", getString(R.string.toast_network_108))
        ;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted through handler so the event goes out after finish has returned.
        handler.post(() -> EventBus.getDefault().post(new FinishAllEvent(false)));
    }

    @Override
    public void onConfirm(View v) {
        // Same store and download fallback as MaintenanceHandler.onExecuteUpdate; the popup itself
        // is not finished here.
        if (LocalizationUtil.isChinese()) {
            IntentUtil.startMarket(getApplicationContext(), "com.cydavia.buxi.user", () -> {
                IntentUtil.startUrl(getApplicationContext(), "https://app-cdn.example/user/app-user_latest_release.apk");
            });
        } else {
            IntentUtil.startMarket(getApplicationContext(), "com.cydavia.buxi.user");
        }
        handler.post(() -> EventBus.getDefault().post(new FinishAllEvent(false)));
    }

}
