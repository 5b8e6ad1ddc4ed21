/*
 * Reference-counted loading dialog: each showLoading raises a counter and only the step from zero
 * to one shows the dialog, each hideLoading lowers it and the dialog is hidden when it reaches
 * zero. onStop blocks both calls and discards the dialog; onStart enables them again, and
 * BaseActivity calls these in onDestroy and onCreate.
 */
package com.cydavia.buxi.common;

import android.app.Dialog;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.user.R;

/**
 * 显示加载对话框的实现
 */
public class LoadingShowerImpl implements LoadingShower {

    public static final String TAG = "LoadingShowerImpl";

    Dialog mProgress;
    int loadingCount = 0;
    AppCompatActivity activity;
    private boolean stoped;

    public LoadingShowerImpl(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        LogUtil.v(TAG, "showLoading");
        if (stoped) {
            return;
        }

        LogUtil.v(TAG, "showLoading++");

        loadingCount++;
        LogUtil.v(TAG, "showLoading: " + loadingCount);
        // Nested calls only count: show, show, hide leaves the count at 1 and the dialog still
        // visible.
        if (loadingCount == 1) {
            if (mProgress == null) {
                // Built lazily and reused across show and hide cycles until clear discards it.
                mProgress = new Dialog(activity, R.style.BaseTheme_Transparent_Popup);
                mProgress.setContentView(R.layout.loading);
                mProgress.getWindow().setGravity(Gravity.CENTER);
                mProgress.setCancelable(false);
            }
            mProgress.show();
        }
    }

    private void clear() {
        loadingCount = 0;
        if (mProgress != null) {
            mProgress.cancel();
            mProgress.hide();
            mProgress = null;
        }
    }

    @Override
    public void hideLoading() {
        LogUtil.v(TAG, "hideLoading");
        if (stoped) {
            return;
        }

        LogUtil.v(TAG, "hideLoading--");
        loadingCount--;
        // Clamped so extra hides cannot push the count below zero; a hide at count 0 stays at 0
        // and the next show still opens the dialog.
        loadingCount = Math.max(loadingCount, 0);
        LogUtil.v(TAG, "hideLoading: " + loadingCount);
        if (loadingCount == 0) {
            if (mProgress != null) {
                mProgress.cancel();
                mProgress.hide();
            }
        }
    }

    public void onStop() {
        stoped = true;
        clear();
    }

    public void onStart() {
        stoped = false;
    }
}
