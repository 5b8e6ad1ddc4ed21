/*
 * Runs the process-wide setup once in onCreate and then serves as a static holder. It keeps the
 * application instance behind getContext and the other static helpers, a weak link to the screen
 * in front, the chat client built on first use and the redux store. clear() undoes the signed-in
 * state (account, local records, chat), and restartApp() relaunches from SplashActivity.
 */
package com.cydavia.buxi.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.activeandroid.ActiveAndroid;
import com.cydavia.buxi.net.firebase.FirebaseController;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.account.KakaoSDKAdapter;
import com.cydavia.buxi.user.chat.twilio.BasicChatClient;
import com.cydavia.buxi.user.common.database.AbstractDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.redux.CombineReducer;
import com.cydavia.buxi.user.common.redux.Store;
import com.cydavia.buxi.user.common.redux.action.Action;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.kakao.auth.KakaoSDK;

import java.lang.ref.WeakReference;

/**
 * The application: sets up the process-wide parts (registry, database, Kakao) and holds the
 * state that screens share.
 */
public class App extends Application {
    public enum MainState { NONE, STARTED }

    private static App instance;
    /**
     * Weak, so a finished screen can still be collected; currentActivity() then returns null, as
     * it does before any screen registers.
     */
    private static WeakReference<BaseActivity> currentActivity = new WeakReference<>(null);

    public static BasicChatClient basicClient;
    public static String channelName;
    public static boolean isProgressLogin;
    /**
     * Set to STARTED and back to NONE by the main screen's create and destroy, and reset to NONE
     * by clear().
     */
    public static MainState mainState = MainState.NONE;

    private Store<Action> store;
    private boolean isRestart;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so getContext() and the static helpers already work for the
        // calls below.
        instance = this;
        ActiveAndroid.initialize(this);
        AppRegistry.INSTANCE.init(this);
        FirebaseController.init();
        KakaoSDK.init(new KakaoSDKAdapter());
        renewStore();
    }

    public static Context getContext() {
        return instance;
    }

    public static BaseActivity currentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(BaseActivity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Store<Action> getStore() {
        return store;
    }

    /** A new store, so state built under the old locale is dropped. */
    public void renewStore() {
        // Replaces the store rather than resetting it, so anyone still holding the old one from
        // getStore() keeps the old state.
        store = new Store<>(new CombineReducer<Action>(new MapState(this)));
    }

    public boolean getIsRestart() {
        return isRestart;
    }

    public void setIsRestart(boolean isRestart) {
        this.isRestart = isRestart;
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        // Falls back to an empty name, and to 0 for the code, when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getTmapApiKey() {
        return instance.getString(R.string.tmap_api_key);
    }

    public static BasicChatClient getBasicClient() {
        // Creates the client on the first call; after clear() nulls it, the next call builds a
        // fresh one.
        initTwilio();
        return basicClient;
    }

    public static void initTwilio() {
        if (basicClient == null) {
            basicClient = new BasicChatClient(instance);
        }
    }

    /**
     * Forgets the signed-in user on this device: the account, its local user record and the
     * reservations kept for it.
     */
    public static void clear(Context context) {
        Account account = BuxiAccount.getCurrentAccount(context);
        if (account != null) {
            // Done only when a current account exists; the account is removed directly, with no
            // confirmation step.
            AccountManager.get(context).removeAccountExplicitly(account);
        }
        AbstractDO.deleteAll(UserInfoDO.class);
        ReservationDO.clear();
        TemporarySavedReservationDO.clear();
        channelName = null;
        mainState = MainState.NONE;
        // The next user logs in to the chat under his own identity.
        if (basicClient != null && basicClient.getChatClient() != null) basicClient.shutdown();
        // Cleared even when no shutdown ran, so getBasicClient() starts over.
        basicClient = null;
    }

    /** Starts the app again from its launcher screen, over whatever was open. */
    public static void restartApp() {
        Intent intent = new Intent(instance, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity of the task before the splash opens;
        // NEW_TASK is also needed because the application context, not an activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
    }
}
