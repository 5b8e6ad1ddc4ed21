/*
 * Gives fragments the same Store binding and helpers as BaseActivity by handing toForeground,
 * loading indicators, messages and error handling to the hosting BaseActivity. The fragment
 * registers itself as a Store change listener and builds its ActionCreator in onCreate, then
 * unregisters in onDestroy. The helpers reach the activity through getActivity, so they need the
 * fragment to be attached to a BaseActivity host.
 */
package com.cydavia.buxi.user.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.LoadingShower;
import com.cydavia.buxi.common.MessageShower;
import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.core.protocol.AbstractResponseType;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.common.redux.State;
import com.cydavia.buxi.user.common.redux.Store;
import com.cydavia.buxi.user.common.redux.action.Action;
import com.cydavia.buxi.user.common.redux.action.ActionCreator;

import rx.Observable;

public abstract class BaseFragment extends Fragment
        implements MessageShower, LoadingShower, Store.ChangeListener {

    protected ActionCreator action;
    protected OneClickListener oneClickListener = new OneClickListener();

    /*
     * Observable<T> 의 Scheduler를 Foreground로 옮김.
     *
     * AbstractResponse 만 사용해야함
     */
    public <T extends AbstractResponseType> Observable<T> toForeground(Observable<T> source) {
        // getBaseActivity().getActivity() returns the host itself, so the stream uses the host's
        // loading and error handling.
        return getBaseActivity().getActivity().toForeground(source);
    }

    public <T extends AbstractResponseType> Observable<T> toForeground(Observable<T> source, final String onErrorContinueErrorNumber) {
        return getBaseActivity().getActivity().toForeground(source, onErrorContinueErrorNumber);
    }

    public State getState() {
        return getApp().getStore().getState();
    }

    public App getApp() {
        // Reached through getContext, so it needs the fragment to be attached.
        return (App) getContext().getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Store<Action> store = getApp().getStore();
        store.registerChangeListener(this);
        action = new ActionCreator(store);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the Store no longer calls back into a
        // destroyed fragment.
        getApp().getStore().unregisterChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStateChanged() {
    }

    public void handleError(Throwable e) {
        getBaseActivity().handleError(e);
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    @Override
    public void showMessage(int messageResId) {
        // With no activity attached, it falls back to the context cast to BaseActivity, and the
        // message is dropped when there is no context either.
        if(getBaseActivity() == null) {
            if(getContext() != null) {
                ((BaseActivity) getContext()).showMessage(messageResId);
            }
        } else {
            getBaseActivity().showMessage(messageResId);
        }
    }

    @Override
    public void showMessage(CharSequence message) {
        // Null messages are dropped here.
        if(message != null) {
            getBaseActivity().showMessage(message);
        }
    }

    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException for a host that is not a BaseActivity, and a detached
        // fragment gets null.
        return (BaseActivity) getActivity();
    }

    public BuxiApi getBuxiApi() {
        // Built from App's static context rather than from the fragment's own context.
        return ApiFactory.createBuxi(App.getContext());
    }
}
