/*
 * Base for dialog-like activities that draw a shared popup frame with a title, an optional close
 * button and the subclass content. onCreate makes the status bar transparent, lets a tap outside
 * finish the activity and calls initPopup. initPopup inflates the layout from getLayoutResource
 * into one of two view stubs, chosen by isLayoutInScrollView. Subclasses supply the layout and
 * title, and they may hide the close button or place content outside the scroll view.
 */
package com.cydavia.buxi.user.common.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;

abstract public class BasePopupActivity extends BaseActivity {
    protected TextView mTitle;
    protected ViewStub mViewStub;
    protected ViewStub mViewStub2;
    protected View close;
    protected ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Lollipop and newer have a status-bar color to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(true);

        initPopup();

        // The close button is optional: layouts without iv_close skip this block, and getClose
        // then returns null.
        if((close = findViewById(R.id.iv_close)) != null){
            if (isHideClose()) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                close.setVisibility(View.INVISIBLE);
            }

            close.setOnClickListener(v -> finish());
        }
    }

    public View getClose() {
        return close;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so every touch that reaches the activity counts as consumed,
        // whatever the base class returned.
        super.onTouchEvent(event);
        return true;
    }

    protected void initPopup() {
        setContentView(R.layout.popup_base);

        mTitle = findViewById(R.id.mTitle);

        scrollView = Util.findView(this, R.id.scrollView);

        mTitle.setText(getPopupTitle());

        mViewStub = findViewById(R.id.mViewStub);
        mViewStub2 = findViewById(R.id.mViewStub2);
        // Exactly one stub is used. Content meant for the scroll view goes into mViewStub and the
        // other stub is hidden; otherwise the whole scroll view is hidden and the content goes
        // into mViewStub2.
        if (isLayoutInScrollView()) {
            mViewStub2.setVisibility(View.GONE);
            mViewStub.setLayoutResource(getLayoutResource());
            mViewStub.inflate();
        } else {
            scrollView.setVisibility(View.GONE);
            mViewStub2.setLayoutResource(getLayoutResource());
            mViewStub2.inflate();
        }
    }

    protected ScrollView getScrollView(){
        return scrollView;
    }

    /**
     * Applies the same margins to contentBody and to both stubs, whichever of them holds the
     * content.
     */
    protected void setContentsMargin(int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) Util.findView(this, R.id.contentBody).getLayoutParams();
        marginParams.setMargins(left, top, right, bottom);
        marginParams = (ViewGroup.MarginLayoutParams) mViewStub2.getLayoutParams();
        marginParams.setMargins(left, top, right, bottom);
        marginParams = (ViewGroup.MarginLayoutParams) mViewStub.getLayoutParams();
        marginParams.setMargins(left, top, right, bottom);
    }

    protected abstract int getLayoutResource();

    protected abstract CharSequence getPopupTitle();

    protected boolean isLayoutInScrollView() {
        return true;
    }

    protected boolean isHideClose() {
        return false;
    }
}
