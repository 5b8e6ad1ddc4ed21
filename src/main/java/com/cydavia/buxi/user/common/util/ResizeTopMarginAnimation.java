/*
 * Animates a view's top margin inside a RelativeLayout from one value to another, requesting a new
 * layout on each frame.
 */
package com.cydavia.buxi.user.common.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ResizeTopMarginAnimation extends Animation {
    private View view;
    /**
     * Set only by setParams, which must run before the animation starts; otherwise both stay 0 and
     * the margin is pinned to 0.
     */
    private int startMargin, deltaMargin;

    public ResizeTopMarginAnimation(View v) {
        this.view = v;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Throws ClassCastException when the view's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Example: from 100 to 300 at interpolated time 0.5 gives 100 + 200 * 0.5 = 200.
        p.topMargin = (int)(startMargin + deltaMargin * interpolatedTime);
        view.requestLayout();

    }

    public void setParams(int fromMargin, int toMargin) {
        startMargin = fromMargin;
        deltaMargin = toMargin - fromMargin;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
