/*
 * A FrameLayout that, when built from code with a Context, inflates view_horizontal_divider into
 * itself.
 */
package com.cydavia.buxi.user.common.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.cydavia.buxi.user.R;

public class HorizontalDivider extends FrameLayout {
    public HorizontalDivider(Context context) {
        super(context);
        inflate(context, R.layout.view_horizontal_divider, this);
    }
}
