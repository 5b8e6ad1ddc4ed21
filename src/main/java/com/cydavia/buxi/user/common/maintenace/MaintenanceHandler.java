/*
 * Decides whether the app must stop for server maintenance, force or offer an update, or show a
 * short notice, based on a maintenance record read through FirebaseController. check routes the
 * record to onMaintenanceResponse, which either shows the maintenance popup or, when maintenance
 * is off or the device IP is whitelisted, falls through to checkUpgrade. instantMessage uses the
 * same record only to fill and toggle a notice view. A popup that would appear while the app is in
 * the background is pushed onto popupStack instead and is only shown once playForeground runs. One
 * shared instance is reached through getInstance.
 */
package com.cydavia.buxi.user.common.maintenace;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.event.FinishAllEvent;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.net.buxi.MaintenanceInfo;
import com.cydavia.buxi.net.firebase.FirebaseController;
import com.cydavia.buxi.net.firebase.FirebaseDatabaseImpl;
import com.cydavia.buxi.net.firebase.model.FBMaintenanceData;
import com.cydavia.buxi.net.ip.InfoIP;
import com.cydavia.buxi.net.ip.MyIPInfoApi;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.SharedPref;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintenanceHandler {

    private static final String TAG = "MaintenanceHandler";
    /**
     * Used to read and write the saved notice text in SharedPref.
     */
    private Context context;
    private static MaintenanceHandler instance;
    /**
     * Deferred work for when the app is back in the foreground: a String is a message for
     * onMaintenance, a MaintenanceInfo is a pending checkUpgrade. push and pop both work at the
     * head, so entries replay newest first.
     */
    private LinkedList<Object> popupStack;


    /**
     * Lazily creates the shared instance without synchronization; the Context from the first call
     * is kept and every later argument is ignored.
     */
    public static MaintenanceHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MaintenanceHandler(context);
        }
        return instance;
    }

    private MaintenanceHandler(Context context) {
        this.context = context;
        this.popupStack = new LinkedList<Object>();
    }

    /**
     * Compares against the installed version from App.getAppVersion.
     */
    public static boolean isUpgradeAppAvailable(String new_version) {
        return isUpgradeAppAvailable(App.getAppVersion(), new_version);
    }

    /**
     * Returns true when new_version is newer than old_version.
     * A fourth component only counts when the first three are equal.
     */
    public static boolean isUpgradeAppAvailable(String old_version, String new_version) {
        // A missing target version never counts as an upgrade. Each version needs at least three
        // dot-separated parts, and each compared part must parse as an int or parseInt throws
        // NumberFormatException. Parts compare as numbers, so 1.10.0 is newer than 1.9.9.
        if (new_version == null) {
            return false;
        }
        String[] newVersion_split = new_version.split("\\.");
        String[] oldVersion_split = old_version.split("\\.");

        if (Integer.parseInt(newVersion_split[0]) > Integer.parseInt(oldVersion_split[0])) {
            return true;
        } else if (Integer.parseInt(newVersion_split[0]) < Integer.parseInt(oldVersion_split[0])) {
            return false;
        }

        if (Integer.parseInt(newVersion_split[1]) > Integer.parseInt(oldVersion_split[1])) {
            return true;
        } else if (Integer.parseInt(newVersion_split[1]) < Integer.parseInt(oldVersion_split[1])) {
            return false;
        }

        if (Integer.parseInt(newVersion_split[2]) > Integer.parseInt(oldVersion_split[2])) {
            return true;
        } else if (Integer.parseInt(newVersion_split[2]) < Integer.parseInt(oldVersion_split[2])) {
            return false;
        }

        if (newVersion_split.length < 4) {
            return false;
        }
        if (oldVersion_split.length < 4) {
            return true;
        }

        return Integer.parseInt(newVersion_split[3]) > Integer.parseInt(oldVersion_split[3]);
    }

    public void onExecuteUpdate() {
        // FinishAllEvent(false) goes out on the default EventBus before the store page for this
        // package is opened.
        EventBus.getDefault().post(new FinishAllEvent(false));
        if (LocalizationUtil.isChinese()) {
            // For a Chinese locale a Runnable is also passed to startMarket that opens a direct
            // package download address instead of the store.
            IntentUtil.startMarket(App.getContext(), "com.cydavia.buxi.user", new Runnable() {
                @Override
                public void run() {
                    IntentUtil.startUrl(App.getContext(),
                            "https://app-cdn.example/user/app-user_latest_release.apk");
                }
            });
        } else {
            IntentUtil.startMarket(App.getContext(), "com.cydavia.buxi.user");
        }
    }

    /**
     * Hands each modified model to onMaintenanceResponse; unlike instantMessage it does not
     * disconnect the model after the first result. On a read error the listener removes itself and
     * end runs, so the caller carries on without the check.
     */
    public void check(Runnable end) {
        LogUtil.d(TAG, "onResume end");
        FirebaseController.get()
                .setModel(new FBMaintenanceData())
                .setOnModifyListener(new FirebaseDatabaseImpl.OnModify<FBMaintenanceData>() {
                    @Override
                    public void onModify(FBMaintenanceData model) {
                        onMaintenanceResponse(model.getModel(), end);
                    }
                })
                .addOnErrorListener(new FirebaseDatabaseImpl.OnErrorListener() {
                    @Override
                    public void onError(Exception e, FirebaseDatabaseImpl sender) {
                        LogUtil.e(TAG, e);
                        sender.removeErrorListener(this);
                        end.run();
                    }
                });
    }

    /**
     * Disconnects the model after the first result, so each call handles the notice once. end may
     * be null here; it runs after the views are updated or after a read error.
     */
    public void instantMessage(View v, View layout, TextView textView, Runnable end) {
        FirebaseController.get()
                .setModel(new FBMaintenanceData())
                .setOnModifyListener(new FirebaseDatabaseImpl.OnModify<FBMaintenanceData>() {
                    @Override
                    public void onModify(FBMaintenanceData model) {
                        onInstantMessageResponse(model.getModel(), v, layout, textView, end);
                        model.disconnect();
                    }
                })
                .addOnErrorListener(new FirebaseDatabaseImpl.OnErrorListener() {
                    @Override
                    public void onError(Exception e, FirebaseDatabaseImpl sender) {
                        LogUtil.e(TAG, e);
                        sender.removeErrorListener(this);
                        if (end != null) {
                            end.run();
                        }
                    }
                });
    }

    private void onInstantMessageResponse(MaintenanceInfo maintenanceInfo, View v, View layout, TextView textView, Runnable end) {
        MaintenanceInfo.MaintenanceBean maintenanceBean = maintenanceInfo.getMaintenance();
        // A missing maintenance section or notice leaves msg empty, which hides v below.
        MaintenanceInfo.MaintenanceBean.InstantMessageBean instantMessageBean = maintenanceBean == null ? null : maintenanceBean.getInstantMessage();
        String msg = "";
        if (instantMessageBean != null) {
            if (LocalizationUtil.isKorean()) {
                msg = instantMessageBean.getKo();
            } else if (LocalizationUtil.isChinese()) {
                if (LocalizationUtil.isTiwan()) {
                    msg = instantMessageBean.getZhRtw();
                } else {
                    msg = instantMessageBean.getZhRcn();
                }
            } else if (LocalizationUtil.isJapan()) {
                msg = instantMessageBean.getJa();
            } else {
                msg = instantMessageBean.getEn();
            }
        }
        // A null localized string becomes empty; otherwise whitespace is trimmed so the comparison
        // with the saved text ignores it.
        if (msg == null) {
            msg = "";
        } else {
            msg = msg.trim();
        }
        // layout shows only when the text differs from the one saved last time: saved "A" and new
        // "A" gives GONE, saved "A" and new "B" gives VISIBLE. An empty text after a non-empty one
        // also shows layout.
        if (!msg.equals(SharedPref.getInstantMessage(context))) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(msg)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            textView.setText(msg);
        }
        LogUtil.e("DEV_DEBUG", "msg is not null : " + msg);
        // Saved after the comparison so the next call compares against this text.
        SharedPref.setInstantMessage(context, msg);
        if (end != null) {
            end.run();
        }
    }

    private void onMaintenanceResponse(MaintenanceInfo maintenanceInfo, Runnable end) {
        MaintenanceInfo.MaintenanceBean maintenanceBean = maintenanceInfo.getMaintenance();
        // With no maintenance section or an inactive one, control goes straight to the version
        // check.
        if (maintenanceBean == null || !maintenanceBean.isIsActive()) {
            checkUpgrade(maintenanceInfo, end);
        } else {
            LogUtil.d(TAG, "isMaintenance");
            String msg = null;
            // Picks Korean, then Chinese split by Taiwan, then Japanese, with English as default;
            // without a custom message msg stays null and onMaintenance uses its default string.
            MaintenanceInfo.MaintenanceBean.CustomMessageBean customMessageBean = maintenanceInfo.getMaintenance().getCustomMessage();
            if (customMessageBean != null) {
                if (LocalizationUtil.isKorean()) {
                    msg = customMessageBean.getKo();
                } else if (LocalizationUtil.isChinese()) {
                    if (LocalizationUtil.isTiwan()) {
                        msg = customMessageBean.getZhRtw();
                    } else {
                        msg = customMessageBean.getZhRcn();
                    }
                } else if (LocalizationUtil.isJapan()) {
                    msg = customMessageBean.getJa();
                } else {
                    msg = customMessageBean.getEn();
                }
            }
            // msg is reassigned above, so a final copy is needed inside the Retrofit callback.
            final String finalMsg = msg;
            // Looks up the device's public IP so whitelisted addresses can skip maintenance; the
            // constructor flag is true on non-release builds.
            MyIPInfoApi api = new MyIPInfoApi(!BuildConfigUtil.isRelease());
            Call<InfoIP> call = api.whereIsMyIp();
            call.enqueue(new Callback<InfoIP>() {
                @Override
                public void onResponse(Call<InfoIP> call, Response<InfoIP> response) {
                    if (response.isSuccessful()) {
                        LogUtil.d(TAG, "isMaintenance onResponse success");
                        InfoIP infoIP = response.body();
                        // Every path that cannot confirm a whitelisted IP shows maintenance: a
                        // null IP, a null whitelist, an unsuccessful HTTP response or a network
                        // failure.
                        if (infoIP.ip == null) {
                            LogUtil.d(TAG, "ip == null");
                            onMaintenance(finalMsg);
                        } else {
                            List<String> whiteList = maintenanceBean.getWhiteList();
                            StringBuilder builder = new StringBuilder().append("whiteList:");
                            if (whiteList != null) {
                                for (String item : whiteList) {
                                    builder.append("\n").append(item);
                                }
                                LogUtil.v(TAG, builder.toString());
                                // An exact string match against a whitelist entry skips
                                // maintenance and continues to the update check with the same end.
                                if (whiteList.contains(infoIP.ip)) {
                                    LogUtil.v(TAG, "my ip: " + infoIP.ip);
                                    LogUtil.d(TAG, "isMaintenance, ignore ip");
                                    checkUpgrade(maintenanceInfo, end);
                                } else {
                                    LogUtil.v(TAG, "my ip: " + infoIP.ip);
                                    LogUtil.d(TAG, "isMaintenance, not ignore ip");
                                    onMaintenance(finalMsg);
                                }
                            } else {
                                onMaintenance(finalMsg);
                            }
                        }
                    } else {
                        LogUtil.e(TAG, "http failed");
                        onMaintenance(finalMsg);
                    }
                }

                @Override
                public void onFailure(Call<InfoIP> call, Throwable t) {
                    LogUtil.e(TAG, t);
                    onMaintenance(finalMsg);
                }
            });
        }
    }

    /**
     * In the background the info is queued and end is not run now. A minimum version newer than
     * the installed one opens NeedUpdatePopup and end is not run; a newer current version hands
     * end to SoftUpdatePopup; otherwise end runs directly.
     */
    private void checkUpgrade(final MaintenanceInfo maintenanceInfo, final Runnable end) {
        LogUtil.d(TAG, "!isMaintenance");
        if (!Util.isAppOnForeground(App.getContext())) {
            popupStack.push(maintenanceInfo);
            return;
        }
        // Example: installed 2.0.0 with minimum 2.1.0 takes the hard path; installed 2.1.0 with
        // minimum 2.0.0 and current 2.2.0 offers the soft popup.
        MaintenanceInfo.VersionBean.UserBean.AndroidBean androidBean = maintenanceInfo.getVersion().getUser().getAndroid();

        if (isUpgradeAppAvailable(androidBean.getMinimum())) {
            LogUtil.d(TAG, "new version available (hard)");
            onNeedUpgradeApp();
        } else if (isUpgradeAppAvailable(androidBean.getCurrent())) {
            LogUtil.d(TAG, "new version available (soft)");
            SoftUpdatePopup.showIfNeed(App.currentActivity(), androidBean.getCurrent(), end); //업데이트 화면 띄움
        } else {
            LogUtil.d(TAG, "Current version is latest version");
            if (end != null) {
                end.run();
            }
        }
    }

    /**
     * A null message falls back to a string resource; in the background the message is queued for
     * playForeground.
     */
    public void onMaintenance(String msg) {
        if (msg == null) {
            msg = App.getContext().getString(R.string.toast_network_106);
        }
        if (!Util.isAppOnForeground(App.getContext())) {
            popupStack.push(msg);
            return;
        }
        // Opens MaintenancePopup over the current activity for result, with a title resource and
        // the message as content.
        Util.newActivity(App.currentActivity(), MaintenancePopup.class)
                .arg(new BundleBuilder()
                        .put("title", App.getContext().getString(R.string.server_maintenance_title))
                        .put("content", msg))
                .startForResult(ReqId.get(ReqId.Type.REQ_POPUP_MAINTENANCE));
    }

    public void onNeedUpgradeApp() {
        Util.newActivity(App.currentActivity(), NeedUpdatePopup.class).start();
    }

    /**
     * Returns at once in the background, so queued entries wait for a later foreground call. Each
     * entry is popped before it is handled, and a replayed checkUpgrade gets a null end, so no
     * continuation runs for it.
     */
    public void playForeground() {
        if (!Util.isAppOnForeground(App.getContext())) {
            return;
        }
        while (!popupStack.isEmpty()) {
            Object obj = popupStack.pop();
            if (obj instanceof String) {
                onMaintenance(obj.toString());
            } else if (obj instanceof MaintenanceInfo) {
                checkUpgrade((MaintenanceInfo) obj, null);
            }
        }
    }

}
