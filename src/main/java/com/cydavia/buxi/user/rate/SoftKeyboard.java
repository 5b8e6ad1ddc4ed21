/*
 * Detects the soft keyboard by sitting over the whole window and, on each resize, treating the
 * window height minus the status bar minus its own height as the keyboard height. mShownKeyboard
 * remembers the last state, so the shown and hidden listeners fire only when that state flips, not
 * on every resize.
 */
package com.cydavia.buxi.user.rate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class SoftKeyboard extends View {

    private boolean mShownKeyboard;

    private OnShownKeyboardListener mOnShownSoftKeyboard;

    private OnHiddenKeyboardListener onHiddenSoftKeyboard;


    public SoftKeyboard(Context context) {
        super(context);
    }

    public SoftKeyboard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SoftKeyboard(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // The view must be created with an Activity context, since the cast is needed to read the
        // window frame and the display.
        final Activity activity = (Activity) getContext();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Rect activityRect = new Rect(rect);
        final int statusBarHeight = activityRect.top;

        final WindowManager wm = activity.getWindowManager();
        final int windowHeight = wm.getDefaultDisplay().getHeight();

        final int topWithoutStatusBar = windowHeight - statusBarHeight;

        // Space not covered by this view is taken to be the soft keyboard
        final int keyboardHeight = topWithoutStatusBar - h;

        // Take a 1920 window with a 72 status bar: a height of 1848 gives 0, read as hidden, while
        // 1000 gives 848, read as shown. A result of exactly 100 changes nothing.
        if (keyboardHeight > 100 && !mShownKeyboard) {
            mShownKeyboard = true;
            onShownSoftKeyboard();
        } else if (keyboardHeight < 100 && mShownKeyboard) {
            mShownKeyboard = false;
            onHiddenSoftKeyboard();
        }
        super.onSizeChanged(w, h, oldW, oldH);
    }

    public void onHiddenSoftKeyboard() {
        if (onHiddenSoftKeyboard != null) {
            onHiddenSoftKeyboard.onHiddenSoftKeyboard();
        }
    }

    public void onShownSoftKeyboard() {
        if (mOnShownSoftKeyboard != null) {
            mOnShownSoftKeyboard.onShowSoftKeyboard();
        }
    }

    public interface OnShownKeyboardListener {
        void onShowSoftKeyboard();
    }

    public interface OnHiddenKeyboardListener {
        void onHiddenSoftKeyboard();
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void setOnShownKeyboard(OnShownKeyboardListener keybordListener) {
        mOnShownSoftKeyboard = keybordListener;
    }

    public void setOnHiddenKeyboard(OnHiddenKeyboardListener keyboardListener) {
        onHiddenSoftKeyboard = keyboardListener;
    }

}
