/*
 * Serves as the shared base for the app's screens: it binds each activity to the app-wide Store as
 * a change listener with an ActionCreator, reports a screen hit when a screen name is given, and
 * sends network work through toForeground so loading indicators and error handling are applied the
 * same way everywhere. handleError maps server error codes and exception types to maintenance,
 * upgrade, restart, logout or a user message. A recreate requested in the background is deferred
 * and replayed in onResume, and an isRecreate flag saved in the instance state separates restores
 * that follow a recreate from other restores, which restart the app at the splash screen.
 */
package com.cydavia.buxi.user.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.util.Log;
import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.event.FinishAllEvent;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.protocol.AbstractResponseType;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.net.buxi.BuxiDefinedException;
import com.cydavia.buxi.net.buxi.ServerException;
import com.cydavia.buxi.net.buxi.ServerUpdatingException;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.MainActivity;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.SplashActivity;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.LocaleChangedEvent;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.AccountChangedEvent;
import com.cydavia.buxi.user.common.event.ExecuteIntentEvent;
import com.cydavia.buxi.user.common.event.RestartEvent;
import com.cydavia.buxi.user.common.maintenace.MaintenanceHandler;
import com.cydavia.buxi.user.common.redux.State;
import com.cydavia.buxi.user.common.redux.Store;
import com.cydavia.buxi.user.common.redux.action.ActionCreator;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.refactor.application.AppTracker;

import java.net.SocketTimeoutException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends com.cydavia.buxi.common.BaseActivity implements Store.ChangeListener {

    /**
     * Derived from the runtime subclass, so each screen logs under its own name.
     */
    public final String TAG = LogUtil.getLogTAG(this.getClass());

    /**
     * Returning null skips screen-hit tracking in onCreate.
     */
    public abstract String getScreenName();

    /**
     * Bound to the app Store in onCreate and null before then.
     */
    public ActionCreator action;

    public OneClickListener oneClickListener = new OneClickListener();

    /**
     * Set when recreate is requested while not in the foreground, and checked in onResume to
     * recreate then.
     */
    boolean needToRecreateOnResume = false;
    /**
     * Set by every recreate call and written into the saved state so onRestoreInstanceState can
     * tell a recreate restore from other restores.
     */
    private boolean isRecreate = false;

    /*
     * Observable<T> 의 Scheduler를 Foreground로 옮김.
     *
     * AbstractResponse 만 사용해야함
     */
    public <T extends AbstractResponseType> Observable<T> toForeground(Observable<T> source) {
        return toForeground(source, null);
    }

    public <T extends AbstractResponseType> Observable<T> toForeground(Observable<T> source, final String onErrorContinueErrorNumber) {
        // Work runs on the io scheduler and results arrive on the main thread, with loading shown
        // on subscribe and hidden on unsubscribe; doOnError only observes, so the error still
        // reaches the subscriber's own onError after handleError has run.
        return source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnUnsubscribe(() -> hideLoading())
                .doOnError(error -> handleError(error, onErrorContinueErrorNumber));
    }

    public State getState() {
        return getApp().getStore().getState();
    }

    public void handleError(Throwable e, final String onErrorContinueErrorNumber) {
        if (e instanceof BuxiDefinedException) {
            BuxiDefinedException ucException = (BuxiDefinedException) e;
            // A code equal to onErrorContinueErrorNumber is skipped entirely, so the caller can
            // handle that one error itself.
            if (ucException.getCode().equals(onErrorContinueErrorNumber)) {
                return;
            }
            switch (ucException.getCode()) {
                // Codes 106 and 108 hand off to the maintenance handler and return without showing
                // a message.
                case "106":
                    MaintenanceHandler.getInstance(this).onMaintenance(null);
                    return;
                case "108":
                    MaintenanceHandler.getInstance(this).onNeedUpgradeApp();
                    return;

                // 634 clears the task and starts MainActivity, but it breaks rather than returns,
                // so the error message below is still shown.
                case "634":
                    ActivityCompat.finishAffinity(this);
                    startActivity(new Intent(this, MainActivity.class));
                    break;
                case "201":
                case "204":
                    // Runs 1000 ms later, so the error message shown below appears before
                    // App.clear and FinishAllEvent take effect.
                    handler.postDelayed(() -> {
                        App.clear(getActivity());
                        EventBus.getDefault().post(new FinishAllEvent(true));
                    }, 1000);
                    break;
            }

            LogUtil.d(TAG, e);
            // The text comes from the error service, keyed by the server code.
            showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(this, ucException.getCode()));
            return;
        }

        // Failures without a server code map to fixed string resources, and anything unrecognised
        // is logged at error level and shown as the generic network message.
        if (e instanceof ServerUpdatingException) {
            LogUtil.d(TAG, e);
            showMessage(R.string.server_updating);
            return;
        }

        if (e instanceof SocketTimeoutException) {
            LogUtil.d(TAG, e);
            showMessage(R.string.server_timeout);
            return;
        }

        if (e instanceof ServerException) {
            showMessage(getString(R.string.server_error));
            return;
        }

        LogUtil.e(TAG, e);
        showMessage(getString(R.string.toast_network_unknown));
    }

    public void handleError(Throwable e) {
        handleError(e, null);
    }

    @Override
    public void recreate() {
        isRecreate = true;
        try {
            if (isForeground()) {
                FragmentManager mgr = getSupportFragmentManager();
                List<Fragment> fragments = mgr.getFragments();

                LogUtil.v(TAG, "recreate (foreground)");
                try {
                    LogUtil.v(TAG, "recreate - fragment exist");
                    FragmentTransaction transaction = mgr.beginTransaction();
                    // Each top-level fragment has its child fragments removed first and is then
                    // removed itself; commitAllowingStateLoss avoids the exception a normal commit
                    // throws once state has been saved.
                    for (Fragment f : fragments) {

                        FragmentManager childFragmentMgr = f.getChildFragmentManager();
                        List<Fragment> childFragments = childFragmentMgr.getFragments();
                        LogUtil.v(TAG, "recreate - child fragment exist");
                        FragmentTransaction childFragmentTransaction = childFragmentMgr.beginTransaction();
                        for (Fragment ff : childFragments) {
                            LogUtil.v(TAG, "recreate - child fragment remove");
                            childFragmentTransaction.remove(ff);
                        }
                        childFragmentTransaction.commitAllowingStateLoss();
                        LogUtil.v(TAG, "recreate - fragment remove");
                        transaction.remove(f);
                    }
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                needToRecreateOnResume = false;
                // Posted to the handler so super.recreate runs after the current message, once the
                // fragment removals have been queued.
                handler.post(() -> BaseActivity.super.recreate());
            } else {
                LogUtil.v(TAG, "recreate (background)");
                // Nothing is rebuilt while in the background; onResume sees the flag and calls
                // recreate again.
                needToRecreateOnResume = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrivingEnd(ExecuteIntentEvent event) {
        LogUtil.v(TAG, "onDrivingEnd");
        // Activities that are not in the foreground ignore the event.
        if (isForeground()) {
            startActivity(event.getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so a destroyed activity stops receiving store
        // changes.
        getApp().getStore().unregisterChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        action = new ActionCreator(getApp().getStore());

        AppTracker tracker = AppRegistry.INSTANCE.createAppTacker(this);
        String screenName = getScreenName();


        // A null name means the screen is not reported.
        if (screenName != null) {
            tracker.reportScreenHit(screenName);
        }

        getApp().getStore().registerChangeListener(this);
    }

    /**
     * Empty by default; subclasses override it to react to store changes.
     */
    @Override
    public void onStateChanged() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRecreate", isRecreate);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved state without isRecreate set to true means the restore did not follow a recreate
        // call, so the task is cleared and the app restarts from SplashActivity.
        if (savedInstanceState.getBoolean("isRecreate", false) == false) {
            ActivityCompat.finishAffinity(this);
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecreateEvent(LocaleChangedEvent event) {
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAccountChangedEvent(AccountChangedEvent event) {
        LogUtil.v(TAG, "onAccountChangedEvent");
        LogUtil.d(TAG, BuxiAccount.getUserId(getContext(), BuxiAccount.getCurrentAccount(getContext())));
        // The API client is switched to the current account before subclasses update themselves in
        // changeAccount.
        getBuxiApi().changeAccount(BuxiAccount.getCurrentAccount(getContext()));
        changeAccount(event.userInfo, event.isSearchTicketList);

        // The activity is rebuilt only when the event asks for a restart.
        if (event.getRestart() == true) {
            Log.d(TAG, "onAccountChangedEvent called recreate");
            recreate();
        }
    }

    /*
     * subClass Override 필요
     */
    protected void changeAccount(UserInfoDO info, boolean isSearchTicketList) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tells other components that this activity came back from the stopped state.
        EventBus.getDefault().post(new RestartEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the app's current one each time it resumes.
        App.setCurrentActivity(this);
        MasterUpdateHandler.execute(getBuxiApi(), false);

        MaintenanceHandler.getInstance(this).playForeground();

        // Any layout with a view whose id is back gets it wired to onBack automatically.
        View back = findViewById(R.id.back);

        if (back != null) {
            back.setOnClickListener((v) -> onBack());
        }

        // Applies a recreate that was deferred in the background; the foreground path of recreate
        // clears the flag again.
        if (needToRecreateOnResume) {
            LogUtil.v(TAG, "recreate on resume");
            recreate();
        }
    }

    /**
     * By default back cancels the screen, and subclasses may override this.
     */
    protected void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Marks the app as having stopped at least once; this is the only place here that sets the
        // flag, and it only sets it to true.
        if (!getApp().getIsRestart()) {
            getApp().setIsRestart(true);
        }
    }

    public void showHint(int messageResId) {
        showMessage(getString(messageResId));
    }

    public App getApp() {
        return (App) getApplication();
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }

    public BuxiApi getBuxiApi() {
        // A client is obtained from ApiFactory with the application context on every call, and
        // nothing is cached here.
        return ApiFactory.createBuxi(getApplicationContext());
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }
}
