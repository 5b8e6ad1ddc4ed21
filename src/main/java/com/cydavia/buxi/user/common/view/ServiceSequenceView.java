/*
 * Draws one step of a vertical step sequence: a circle showing the step's state and a vertical
 * connector line through it, so stacked views read as a timeline. Every shape is centred on the
 * point (selectedR, selectedR), the middle of a 2×selectedR square in the top-left corner. Sizes,
 * paints and the check bitmap are set once in init. The first/final flags come from XML attributes
 * or setFinal, setStatus picks one of three looks, and both setters trigger a redraw.
 */
package com.cydavia.buxi.user.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;

public class ServiceSequenceView extends View {

    private float notSelectedR; // 처리되지 않은 단계들에 대한 원 r
    /**
     * Radius of the SELECTED disc (13dp). It is also the x and y of every circle centre, the
     * line's centre x, and the basis of the measured minimum size.
     */
    private float selectedR; // 현재 단계에 대한 원의 반지름
    private float lineWidth; // 선 넓이

    ServiceSequenceView.Status status = ServiceSequenceView.Status.FUTURE;
    private float height; // view의 height : padding 제외

    private static final float DESIRED_SELECTED_STATUS_RADIUS = 13f;
    private static final float DESIRED_NOT_SELECTED_STATUS_RADIUS = 10f;
    private static final float DESIRED_LINE_WIDTH = 2f;

    private Paint blueBorderPaint;
    private Paint innerSolidPaint;
    private Paint innerBorderPaint;
    private Paint currentAreaSolidPaint;

    private Bitmap checkIcon;

    /**
     * The source rect covers the whole decoded bitmap, and newIconRect is the destination square,
     * so drawBitmap scales the icon to the exact desired size.
     */
    private Rect originIconRect;
    private Rect newIconRect;
    private float dp1;

    // 구간이 가장 앞단계이다.
    boolean isFirst = false;
    // 구간이 가장 뒷단계이다.
    boolean isFinal = false;

    public ServiceSequenceView(Context context) {
        super(context);
        // This constructor reads no attributes, so isFirst and isFinal stay false.
        init();
    }

    public ServiceSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(context, attrs);
    }

    public ServiceSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttrs(context, attrs);
    }

    public ServiceSequenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttrs(context, attrs);
    }


    /**
     * View Xml Attr 얻어오기
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        // Both flags default to false when the attribute is absent. The TypedArray is recycled in
        // finally so a read failure still releases it.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ServiceSequenceView, 0, 0);

        try {
            isFirst = a.getBoolean(R.styleable.ServiceSequenceView_isFirst, false);
            isFinal = a.getBoolean(R.styleable.ServiceSequenceView_isFinal, false);
        } finally {
            a.recycle();
        }


    }

    /**
     * 해당 구간의 오더 상태를 변경한다.
     *
     * @param status 오더 상태
     */
    public void setStatus(ServiceSequenceView.Status status) {
        this.status = status;
        invalidate();
    }

    /**
     * 해당 View가 시퀀스의 마지막부분인지 지정한다.
     *
     * @param isFinal
     */
    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int minw = (int) selectedR * 2;
        // The cast binds before the multiply. With selectedR 19.5px (density 1.5) this gives
        // (int)19.5*2 = 38, not 39.
        int minh = (int) selectedR * 2;

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the disc size by it (minw 38, limit 30 →
        // 30), and UNSPECIFIED keeps the disc size.
        int chosenWidth = minw;
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            // Allowed to be an explicit value.
            chosenWidth = widthSize;
        } else if (widthMeasureMode == MeasureSpec.AT_MOST) {
            // cannot be larger than the given size.
            chosenWidth = Math.min(minw, widthSize);
        }

        int chosenHeight = minh;
        if (heightMeasureMode == MeasureSpec.EXACTLY) {
            chosenHeight = heightSize;
        } else if (heightMeasureMode == MeasureSpec.AT_MOST) {
            chosenHeight = Math.min(minh, heightSize);
        }

        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    private void init() {
        notSelectedR = dp(DESIRED_NOT_SELECTED_STATUS_RADIUS);
        selectedR = dp(DESIRED_SELECTED_STATUS_RADIUS);
        lineWidth = dp(DESIRED_LINE_WIDTH);

        blueBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blueBorderPaint.setColor(getResources().getColor(R.color.ticket_progressbar_blue_border));
        innerSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerSolidPaint.setColor(getResources().getColor(R.color.ticket_progressbar_inner_solid));
        innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerBorderPaint.setColor(getResources().getColor(R.color.ticket_progressbar_inner_border));
        currentAreaSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentAreaSolidPaint.setColor(getResources().getColor(R.color.ticket_progressbar_before_select_solid));
        dp1 = dp(1);

        float desiredCheckIconSize = dp(10.8333333f);
        checkIcon = getResizedBitmap(R.drawable.icon_check, desiredCheckIconSize, desiredCheckIconSize);
        originIconRect = new Rect(0, 0, checkIcon.getWidth(), checkIcon.getHeight());
        // At density 2, selectedR is 26px and the icon is 21.67px wide. That gives left/top
        // (int)15.17 = 15 and right/bottom (int)36.83 = 36, centred on the disc.
        newIconRect = new Rect((int) (selectedR - desiredCheckIconSize / 2), (int) (selectedR - desiredCheckIconSize / 2),
                (int) (selectedR + desiredCheckIconSize / 2), (int) (selectedR + desiredCheckIconSize / 2));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // Only the vertical padding is removed; connector lines that reach the bottom end at this
        // y.
        height = h - (getPaddingTop() + getPaddingBottom());


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn before circles, so each circle hides the part of the line inside it.
        switch (status) {
            case FUTURE:
                // A step that is both first and final gets no connector. A final step draws from
                // the top to the circle centre. A first step starts at selectedR/2, inside the
                // circle (6.5dp versus a ring top at 13 − 10 = 3dp), and runs to the bottom. A
                // middle step spans the full height.
                if (!(isFirst && isFinal)) {
                    if (isFinal) {
                        canvas.drawRect(selectedR - lineWidth / 2, 0, selectedR + lineWidth / 2, selectedR, innerBorderPaint);
                    } else if (isFirst) {
                        canvas.drawRect(selectedR - lineWidth / 2, selectedR / 2, selectedR + lineWidth / 2, height, innerBorderPaint);
                    } else {
                        canvas.drawRect(selectedR - lineWidth / 2, 0, selectedR + lineWidth / 2, height, innerBorderPaint);
                    }
                }
                // Two concentric circles make a 2dp ring: the border-coloured circle, then a fill
                // circle 2dp smaller.
                canvas.drawCircle(
                        selectedR,
                        selectedR,
                        notSelectedR,
                        innerBorderPaint);
                canvas.drawCircle(selectedR, selectedR, notSelectedR - dp1 * 2, innerSolidPaint);

                break;

            case SELECTED:

                // Above the centre the line is blue and below it grey. In the middle case the two
                // overlap between selectedR/2 and selectedR, and the disc of radius selectedR
                // covers that overlap.
                if (!(isFirst && isFinal)) {
                    if (isFinal) {
                        canvas.drawRect(selectedR - lineWidth / 2, 0, selectedR + lineWidth / 2, selectedR, blueBorderPaint);
                    } else if (isFirst) {
                        canvas.drawRect(selectedR - lineWidth / 2, selectedR / 2, selectedR + lineWidth / 2, height, innerBorderPaint);
                    } else {
                        canvas.drawRect(selectedR - lineWidth / 2, 0, selectedR + lineWidth / 2, selectedR, blueBorderPaint);
                        canvas.drawRect(selectedR - lineWidth / 2, selectedR / 2, selectedR + lineWidth / 2, height, innerBorderPaint);
                    }
                }
                // The current step is a full blue disc of the larger radius, with the check icon
                // scaled into newIconRect on top.
                canvas.drawCircle(
                        selectedR,
                        selectedR,
                        selectedR,
                        blueBorderPaint);
                canvas.drawBitmap(checkIcon, originIconRect, newIconRect, null);
                break;

            case PASSED:
                if (!(isFirst && isFinal)) {
                    if (isFinal) {
                        canvas.drawRect(selectedR - lineWidth / 2, 0, selectedR + lineWidth / 2, selectedR, blueBorderPaint);
                    } else if (isFirst) {
                        canvas.drawRect(selectedR - lineWidth / 2, selectedR / 2, selectedR + lineWidth / 2, height, blueBorderPaint);
                    } else {
                        canvas.drawRect(selectedR - lineWidth / 2, 0, selectedR + lineWidth / 2, height, blueBorderPaint);
                    }
                }

                canvas.drawCircle(
                        selectedR,
                        selectedR,
                        notSelectedR,
                        blueBorderPaint);
                canvas.drawCircle(selectedR, selectedR, notSelectedR - dp1 * 2, currentAreaSolidPaint);

                break;
        }
    }


    private float dp(float dipValue) {
        return Util.dipToPixels(getContext(), dipValue);
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth/outHeight.
     * The second decodes pixels with inSampleSize set to the truncated smaller ratio. Example: a
     * 44px image for a 21.7px target gives 2.03 → sample 2 → 22px. A ratio below 1 truncates to 0,
     * which the decoder treats as 1.
     */
    public Bitmap getResizedBitmap(int id, float desiredWidth, float desiredHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);

        float imageWidth = options.outWidth;
        float imageHeight = options.outHeight;

        float scaleWidth = imageWidth / desiredWidth;
        float scaleHeight = imageHeight / desiredHeight;
        float scale = Math.min(scaleWidth, scaleHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) scale;
        options.inPurgeable = true;
        return BitmapFactory.decodeResource(getResources(), id, options);
    }

    public enum Status {
        FUTURE, // 처리하지 않은 단계
        SELECTED, // 현재 단계
        PASSED // 처리된 단계
    }
}
