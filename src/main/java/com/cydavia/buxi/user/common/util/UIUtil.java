/*
 * Switches a confirm-style TextView between an enabled and a disabled look by swapping its
 * background drawable and text color.
 */
package com.cydavia.buxi.user.common.util;

import android.os.Build;
import android.widget.TextView;

import com.cydavia.buxi.user.R;

public class UIUtil {

    public static void activationConfirmButton(boolean isEnable, TextView textView) {
        if (isEnable) {
            textView.setBackgroundResource(R.drawable.btn_rf_theme);
            // Context.getColor exists from API 23; older versions fall back to Resources.getColor.
            textView.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? textView.getContext().getColor(R.color.app_white) : textView.getContext().getResources().getColor(R.color.app_white));
        } else {
            textView.setBackgroundResource(R.drawable.btn_r_white_disabled);
            textView.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? textView.getContext().getColor(R.color.md_grey_700) : textView.getContext().getResources().getColor(R.color.md_grey_700));
        }
    }
}
