/*
 * A spinner that reports a selection to its item-selected listener even when that position is
 * already selected. Both setSelection overloads check for a repeat first, delegate to the base
 * class, and call the listener themselves only for a repeat.
 */
package com.cydavia.buxi.user.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 같은 항목 선택시에도 listener 호출 */
    @Override
    public void setSelection(int position, boolean animate) {
        // The check must come before super.setSelection, which moves the current position.
        // Example: current 2, request 2 gives true, so the listener fires here; request 3 gives
        // false.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, this.getSelectedView(), position, this.getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, this.getSelectedView(), position, this.getSelectedItemId());
        }
    }

}
