/*
 * Wires a bottom sheet for choosing a service on the given activity and selects the ride option at
 * startup. Tapping the dimmed background or the close button collapses the sheet and sets the
 * first-use flag to false. Sheet state changes drive the background: it fades in when the sheet
 * expands and is hidden when it collapses. bindViews must run before any other method, because it
 * sets the activity, the views and bottomSheetBehavior that they all use.
 */
package com.cydavia.buxi.user.reserve;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.SharedPref;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ServiceSelectVCO {
    private BaseActivity activity;
    private ViewGroup layoutBuxiRide;
    private ViewGroup layoutBuxiNite;

    /**
     * Public so other code can drive the sheet; it stays null until bindViews runs.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    private CheckBox checkboxRide;
    private View viewBackground;

    public void bindViews(BaseActivity activity) {
        this.activity = activity;
        viewBackground = Util.findView(activity, R.id.viewBackground);

        // Either tap also sets the flag stored under PREF_FIRST_TYPE_SERVICE_SELECT to false.
        Util.onClick(activity, new int[]{R.id.viewBackground, R.id.btnCloseBottomSheet}, v -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            SharedPref.setFirst(activity, "PREF_FIRST_TYPE_SERVICE_SELECT", false);
        });

        ViewGroup btnSelectService = Util.findView(activity, R.id.btnSelectService);
        layoutBuxiRide = Util.findView(activity, R.id.layoutBuxiRide);
        layoutBuxiNite = Util.findView(activity, R.id.layoutBuxiNite);
        bottomSheetBehavior = BottomSheetBehavior.from(Util.findView(activity, R.id.bottomSheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View v, int newState) {

                // Only the expanded and collapsed states change the background; dragging and
                // settling leave it as it is.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    showBackgroundView();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    hideBackgroundView();
                }
            }

            @Override
            public void onSlide(@NonNull View v, float slideOffset) {
            }
        });

        btnSelectService.setOnClickListener(v -> {

        });

        checkboxRide = Util.findView(activity, R.id.checkboxRide);
        // Choosing ride also clears the first-use flag, so both this tap and closing the sheet
        // mark the selection as seen.
        Util.onClick(activity, new int[]{R.id.btnBuxiRide}, v -> {
            if (v.getId() == R.id.btnBuxiRide) {
                serviceBuxiRide();
            }
            SharedPref.setFirst(activity, "PREF_FIRST_TYPE_SERVICE_SELECT", false);
        });

        Handler h = new Handler();
        h.postDelayed(() -> {
        }, 500);

        // Ride is selected by default every time views are bound, which also collapses the sheet.
        serviceBuxiRide();
    }

    /**
     * Collapses the sheet, checks only the ride box and fades the ride layout in, then after 100
     * ms makes the other layout invisible, which keeps its space in the layout.
     */
    private void serviceBuxiRide() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        unCheckAll();

        checkboxRide.setChecked(true);
        layoutBuxiRide.setVisibility(View.VISIBLE);
        layoutBuxiRide.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));

        Handler h = new Handler();
        h.postDelayed(() -> layoutBuxiNite.setVisibility(View.INVISIBLE), 100);
    }

    /**
     * The ride checkbox is the only one held here, so it is the only one cleared.
     */
    private void unCheckAll() {
        checkboxRide.setChecked(false);
    }

    private void showBackgroundView() {
        viewBackground.setVisibility(View.VISIBLE);
        viewBackground.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
    }

    /**
     * GONE removes the view from the layout, so it takes no space and receives no taps.
     */
    private void hideBackgroundView() {
        viewBackground.setVisibility(View.GONE);
        viewBackground.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
    }
}
