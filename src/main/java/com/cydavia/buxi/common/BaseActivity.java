/*
 * Base class for the app's activities, tying a loading dialog, toast messages, lifecycle listeners
 * and a finish-all event into one place. onCreate registers this activity on the default EventBus,
 * builds the loading and message helpers and starts them; onDestroy unregisters and stops them
 * again before calling super. Every lifecycle, permission, configuration and activity-result
 * callback is forwarded to the registered listeners, last registered first. The show and hide
 * methods run directly on the main thread and otherwise post to the handler made in onCreate, so
 * they rely on onCreate having run.
 */
package com.cydavia.buxi.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cydavia.buxi.common.event.FinishAllEvent;
import com.cydavia.buxi.common.util.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有activity的父类, 所有的activity都应该继承这个类
 * 主要提供功能包括:
 * - FinishAll事件处理
 * - Message显示
 * - ActivityLifecycleListener管理
 * - ActivityResult转发
 */
abstract public class BaseActivity extends AppCompatActivity implements LoadingShower, MessageShower {
    private final static String TAG = "common BaseActivity";

    /**
     * Created in onCreate and stopped in onDestroy; calls made after onDestroy are ignored by the
     * helper itself.
     */
    LoadingShowerImpl loading;

    /**
     * Created in onCreate; showMessage checks it for null so calls made before onCreate are
     * dropped.
     */
    MessageShowerImpl messageShower;

    /**
     * Made in onCreate with the no-argument constructor, so it is bound to the main thread and is
     * used to hop UI calls onto it.
     */
    protected Handler handler;

    /**
     * One instance per activity, so click locks are shared by everything in this screen.
     */
    protected OneClickListener oneClickListener = new OneClickListener();

    /**
     * True between onResume and onPause; onFinishAll reads it to decide which activity restarts
     * the app.
     */
    boolean isForeground;

    /**
     * Listeners added after onCreate has run miss that onCreate call; they are notified of later
     * events only.
     */
    List<Listener> listenerList = new LinkedList<>();

    public void registerListener(Listener listener) {
        listenerList.add(listener);
    }

    public void unregisterListener(Listener listener) {
        listenerList.remove(listener);
    }

    /**
     * Mirrors the activity callbacks this class forwards, letting helpers react to the activity
     * without subclassing it.
     */
    public interface Listener {
        void onCreate();

        void onResume();

        void onPause();

        void onStart();

        void onStop();

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onConfigurationChanged(Configuration newConfig);
    }

    /**
     * No-op versions of every callback, so a listener overrides only the ones it needs.
     */
    public static class AbstractListener implements Listener {
        @Override
        public void onCreate() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.v(TAG, "onRequestPermissionsResult");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Walking backwards means a listener that removes itself during the call does not shift
        // the listeners still to be called.
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.v(TAG, "onConfigurationChanged");

        super.onConfigurationChanged(newConfig);

        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onConfigurationChanged(newConfig);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishAll(FinishAllEvent event) {
        LogUtil.v(TAG, "onFinishAllFinishAll");

        // Every registered activity receives the event; only classes the event marks as exceptions
        // stay open.
        if (!event.isException(getClass()))
            finish();

        // Only an activity that is currently resumed launches the app's start intent, so
        // background activities receiving the same event do not start it again.
        if (isForeground()) {
            if (event.isRestartApp()) {
                String currentPackName = getPackageName();
                startActivity(getPackageManager().getLaunchIntentForPackage(currentPackName));

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.v(TAG, "onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.v(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // On API level O the portrait lock is skipped; elsewhere any exception from setting it is
        // swallowed so creation continues.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception ignored) {
            }
        }
        this.handler = new Handler();
        // Registration must happen before any FinishAllEvent is posted for this activity to be
        // closed by it; onDestroy undoes it.
        EventBus.getDefault().register(this);
        this.loading = new LoadingShowerImpl(getContext());
        this.messageShower = new MessageShowerImpl(getContext());

        // Both helpers start in the enabled state here, undoing any earlier stop.
        loading.onStart();
        messageShower.onStart();

        // Runs after super.onCreate and helper setup, so listeners can already use loading and
        // messages.
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.v(TAG, "onDestroy");
        // Unregistering first keeps a finish-all event from reaching an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onDestroy();
        }

        // cancelAll also blocks later messages and loading.onStop drops the dialog, so late
        // callbacks cannot show UI on a destroyed activity.
        messageShower.cancelAll();
        loading.onStop();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LogUtil.v(TAG, "onResume");

        super.onResume();
        isForeground = true;
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onResume();
        }
    }

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    protected void onPause() {
        LogUtil.v(TAG, "onPause");

        // Cleared before listeners run so they already see the activity as not in the foreground.
        isForeground = false;
        int size = listenerList.size() - 1;
        for (int i = size; i >= 0; i--) {
            listenerList.get(i).onPause();
        }

        super.onPause();
    }

    @Override
    protected void onStart() {
        LogUtil.v(TAG, "onStart");

        super.onStart();
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onStart();
        }
    }

    @Override
    protected void onStop() {
        LogUtil.v(TAG, "onStop");

        for (int i = listenerList.size() - 1; i >= 0; i--) {
            listenerList.get(i).onStop();
        }

        super.onStop();
    }

    @Override
    public void showMessage(final int resId) {
        if (this.messageShower == null) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread the call is posted
        // to the handler and runs later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            this.messageShower.showMessage(resId);
        else {
            LogUtil.w("common BaseActivity", "showMessage called in non-UI thread");
            // TimerTask is used only as a Runnable here; it is never scheduled on a Timer.
            this.handler.post(new TimerTask() {
                @Override
                public void run() {
                    messageShower.showMessage(resId);
                }
            });
        }

    }

    @Override
    public void showMessage(final CharSequence string) {
        if (this.messageShower == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper())
            this.messageShower.showMessage(string);
        else {
            LogUtil.w("common BaseActivity", "showMessage called in non-UI thread");
            this.handler.post(new TimerTask() {
                @Override
                public void run() {
                    messageShower.showMessage(string);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (Looper.myLooper() == Looper.getMainLooper())
            this.loading.showLoading();
        else {
            LogUtil.w("common BaseActivity", "showLoading called in non-UI thread");
            this.handler.post(new TimerTask() {
                @Override
                public void run() {
                    loading.showLoading();
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (Looper.myLooper() == Looper.getMainLooper())
            this.loading.hideLoading();
        else {
            LogUtil.w("common BaseActivity", "hideLoading called in non-UI thread");
            this.handler.post(new TimerTask() {
                @Override
                public void run() {
                    loading.hideLoading();
                }
            });
        }
    }

    /**
     * Used in onCreate as the activity the loading and message helpers attach to.
     */
    protected BaseActivity getContext() {
        return this;
    }
}
