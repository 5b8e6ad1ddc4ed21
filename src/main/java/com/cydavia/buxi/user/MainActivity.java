package com.cydavia.buxi.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.chat.PreferenceUtils;
import com.cydavia.buxi.user.chat.twilio.MessageActivity;
import com.cydavia.buxi.user.common.constant.PrefsConstant;
import com.cydavia.buxi.user.common.database.NoticeDO;
import com.cydavia.buxi.user.common.event.NewNoticeExistEvent;
import com.cydavia.buxi.user.common.sync.NoticeUpdateHandler;
import com.cydavia.buxi.user.common.ui.BaseMainFragment;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.reserve.MainNoticePopup;
import com.cydavia.buxi.user.reserve.NoticePopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the menu drawer over the booking screen (MainFragment). It is started on top
 * of whatever is open, so only one main screen stays in the task.
 */
public class MainActivity extends BaseMenuActivity {
    /** Opened right after a login or sign-up (rather than by auto-login or from another screen). */
    public static final String ARG_AFTER_LOGIN = "afterLogin";
    /** A business code was forced by a deep link. */
    public static final String ARG_FORCED_BUSINESS_CODE = "forcedBusinessCode";

    public static void start(Context context, boolean afterLogin) {
        start(context, afterLogin, false);
    }

    public static void start(Context context, boolean afterLogin, boolean forcedBusinessCode) {
        Util.ActivityBuilder builder = Util.newActivity(context, MainActivity.class)
                .arg(new BundleBuilder()
                        .put(ARG_AFTER_LOGIN, afterLogin)
                        .put(ARG_FORCED_BUSINESS_CODE, forcedBusinessCode));
        builder.intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.mainState = App.MainState.STARTED;
        // A chat notification tapped before the main screen was up (saved by SplashActivity) opens its chat now.
        if (PreferenceUtils.getChatStatus(this)) {
            PreferenceUtils.setChatStatus(this, false);
            Util.newActivity(this, MessageActivity.class).arg(new BundleBuilder()
                    .put(MessageActivity.ARG_EXTRA_CHANNEL_AUTHOR, PreferenceUtils.getNickname(this))
                    .put(MessageActivity.ARG_EXTRA_CHANNEL_NAME, PreferenceUtils.getReceiptNo(this))).start();
        }
        // Fetches the notices; a list that differs from the stored one posts NewNoticeExistEvent.
        NoticeUpdateHandler.execute(getBuxiApi());
    }

    /**
     * New notices open the main notices' pager, or the notice page when none is a main notice,
     * unless the user put them off: PREVENT_NOTICE_POPUP_TIME (ms) from LAST_NOTICE_POPUP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNoticeExistEvent(NewNoticeExistEvent event) {
        if (System.currentTimeMillis() - Prefs.getLong(PrefsConstant.LAST_NOTICE_POPUP, 0) >= Prefs.getLong(PrefsConstant.PREVENT_NOTICE_POPUP_TIME, 0)) {
            Util.newActivity(this, NoticeDO.countOfMain() > 0 ? MainNoticePopup.class : NoticePopup.class).start();
        }
    }

    @Override
    protected void onDestroy() {
        App.mainState = App.MainState.NONE;
        super.onDestroy();
    }

    @Override
    protected BaseMainFragment getFragment() {
        return new MainFragment();
    }

    @Override
    public String getScreenName() {
        return "메인";
    }
}
