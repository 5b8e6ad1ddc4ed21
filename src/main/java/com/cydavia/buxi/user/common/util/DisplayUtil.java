package com.cydavia.buxi.user.common.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

    /**
     * Converts dp to pixels for the context's screen, unrounded. At density 3, 56 dp gives 168.
     */
    public static float dipToPixels(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}
