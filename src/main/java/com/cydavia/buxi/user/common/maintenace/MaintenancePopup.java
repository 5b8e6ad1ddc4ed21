package com.cydavia.buxi.user.common.maintenace;

import com.cydavia.buxi.common.event.FinishAllEvent;
import com.cydavia.buxi.user.common.ui.SimplePopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Maintenance notice (title and content from the intent). The app can't be used during
 * maintenance, so leaving the popup closes every screen.
 */
public class MaintenancePopup extends SimplePopup {

    @Override
    public void finish() {
        super.finish();
        handler.post(() -> EventBus.getDefault().post(new FinishAllEvent(false)));
    }
}
