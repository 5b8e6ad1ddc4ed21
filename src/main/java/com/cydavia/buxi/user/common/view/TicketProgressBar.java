/*
 * Draws a horizontal ticket-status bar: a label line on top and, below it, a pill-shaped track
 * with one marker per visible status. The current status gets a checked circle, its title, and a
 * blue fill from the start up to it. The slots are the Status constants in declaration order,
 * filtered by isStandbyProcess. viewSizeChange computes the geometry and per-slot coordinates, and
 * onDraw walks the same filtered order to use them, so both must skip the same constants.
 */
package com.cydavia.buxi.user.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;

public class TicketProgressBar extends View {
    private float height;
    private float leftPaddingForProgressBar;
    private float rightPaddingForProgressBar;
    private float topPaddingForProgressBar;
    private float bottomPaddingForProgressBar;

    private Paint textAndCheckBgPaint;
    private Paint blueBorderPaint;
    private Paint innerSolidPaint;
    private Paint innerBorderPaint;
    private Paint outerSolidPaint;
    private Paint outerBorderPaint;
    private Paint currentAreaSolidPaint;

    private Bitmap checkIcon;
    private Rect originIconRect;
    private Rect[] iconRect;

    private float innerRectLeft;
    private float innerRectRight;
    private float innerRectTop;
    private float innerRectCenterY;
    private float innerRectHeight;
    /**
     * Indexed by visible slot, not by enum ordinal.
     */
    private float[] iconXCords;
    private float[] textXCords;
    private float textSize;

    private float desiredProgressBarIndicatorSize;

    // 기본 상태는 PAYMENT_VERIFYING
    private Status status = Status.PAYMENT_VERIFYING;
    // Standby Process에 해당하는 프로그래스 재조정 여부
    private boolean isStandbyProcess = false;

    public static final int DESIRED_PROGRESS_BAR_HEIGHT = 20;
    public static final int TEXT_SIZE = 12;
    public static final float DESIRED_PROGRESS_BAR_INDICATOR_SIZE = 2f;
    private static final float DESIRED_SELECTED_STATUS_RADIUS = 13f;


    public TicketProgressBar(Context context) {
        super(context);
        init();
    }

    public TicketProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TicketProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TicketProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        // Label line plus track margins plus a 20dp track: 12 + 7 + 3 + 20 = 42dp, or 84px at
        // density 2. Width falls back to the suggested minimum unless the parent fixes or limits
        // it.
        int minh = (int) (textSize + topPaddingForProgressBar + bottomPaddingForProgressBar +
                Util.dipToPixels(getContext(), DESIRED_PROGRESS_BAR_HEIGHT));

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = minw;
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            chosenWidth = widthSize;
        } else if (widthMeasureMode == MeasureSpec.AT_MOST) {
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
        textAndCheckBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textAndCheckBgPaint.setColor(getResources().getColor(R.color.ticket_progressbar_selected_bg));
        textSize = dp(TEXT_SIZE);
        textAndCheckBgPaint.setTextSize(textSize);

        blueBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blueBorderPaint.setColor(getResources().getColor(R.color.ticket_progressbar_blue_border));
        innerSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerSolidPaint.setColor(getResources().getColor(R.color.ticket_progressbar_inner_solid));
        innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerBorderPaint.setColor(getResources().getColor(R.color.ticket_progressbar_inner_border));
        outerSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerSolidPaint.setColor(getResources().getColor(R.color.ticket_progressbar_outer_solid));
        outerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerBorderPaint.setColor(getResources().getColor(R.color.ticket_progressbar_outer_border));
        currentAreaSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentAreaSolidPaint.setColor(getResources().getColor(R.color.ticket_progressbar_before_select_solid));

        leftPaddingForProgressBar = dp(3);
        rightPaddingForProgressBar = dp(3);
        topPaddingForProgressBar = dp(7);
        bottomPaddingForProgressBar = dp(3);

        float desiredCheckIconSize = dp(8.125f); //6.5 * 1.25
        checkIcon = getResizedBitmap(R.drawable.icon_check, desiredCheckIconSize, desiredCheckIconSize);
        originIconRect = new Rect(0, 0, checkIcon.getWidth(), checkIcon.getHeight());
    }

    public void setStatus(Status status, boolean isStandbyProcess) {
        // A null status is ignored and leaves status and mode unchanged. Geometry is recomputed
        // because switching mode changes the number of slots and their spacing.
        if (status == null) return;
        this.isStandbyProcess = isStandbyProcess;
        this.status = status;
        viewSizeChange();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSizeChange();
    }

    private void viewSizeChange() {
        int w = getWidth();
        int h = getHeight();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        float innerRectWidth = w - (paddingLeft + paddingRight);
        height = h - (paddingTop + paddingBottom);

        // The track height is what remains below the label line and the two margins. Left and
        // right are the end-cap centres, pulled in by half the height so the caps stay inside the
        // 3dp margins. Example: 300px wide, 40px track, density 1 → left 23, right 277.
        innerRectHeight = (height - (textSize
                + topPaddingForProgressBar
                + bottomPaddingForProgressBar));
        innerRectLeft = (leftPaddingForProgressBar
                + innerRectHeight / 2f);
        innerRectRight = (innerRectWidth
                - rightPaddingForProgressBar - innerRectHeight / 2f);
        innerRectTop = textSize + topPaddingForProgressBar;
        innerRectCenterY = innerRectTop + innerRectHeight / 2f;

        // There are eight constants. The normal flow drops the one USE_STANDBY constant (7 slots),
        // and the standby flow drops the two USE_NORMAL ones (6 slots).
        int progressbarIndicatorCount = Status.values().length;
        for (Status status : Status.values()) {
                if (this.isStandbyProcess ? status.option.equals(Status.StatusOption.USE_NORMAL) : status.option.equals(Status.StatusOption.USE_STANDBY)) {
                    progressbarIndicatorCount--;
                }
        }
        iconXCords = new float[progressbarIndicatorCount];
        textXCords = new float[progressbarIndicatorCount];
        iconRect = new Rect[progressbarIndicatorCount];
        float desiredIconSize = dp(DESIRED_SELECTED_STATUS_RADIUS);
        Rect bounds = new Rect();

        Status[] statuses = Status.values();
        // i counts visible slots while statusIndex walks the enum and jumps over hidden constants.
        // Standby trace: slots 0 and 1 are PAYMENT_VERIFYING and RESERVATION_STANDBY, indices 2
        // and 3 are skipped, and slot 2 is VEHICLE_ASSIGNED. The skip stays in range because the
        // last constant, DONE, is shown in both flows.
        for (int i = 0, statusIndex = 0; i < iconXCords.length; i++, statusIndex++) {
            // Slots are evenly spaced between the cap centres: with left 23, right 277 and 7
            // slots, the step is 254/6 ≈ 42.3px.
            iconXCords[i] = innerRectLeft
                    + (innerRectRight - innerRectLeft) / (progressbarIndicatorCount - 1) * i;
            iconRect[i] = new Rect((int) (iconXCords[i] - desiredIconSize / 2f), (int) (innerRectCenterY - desiredIconSize / 2f),
                    (int) (iconXCords[i] + desiredIconSize / 2f), (int) (innerRectCenterY + desiredIconSize / 2f));
            // 표시되지 않는 상태는 건너뛴다.
            while (this.isStandbyProcess ? statuses[statusIndex].option.equals(Status.StatusOption.USE_NORMAL) : statuses[statusIndex].option.equals(Status.StatusOption.USE_STANDBY)) {
                statusIndex++;
            }
            Status status = statuses[statusIndex];

            String text = getContext().getString(status.title);
            textAndCheckBgPaint.getTextBounds(text, 0, text.length(), bounds);
            // The label is centred under its marker, then clamped to keep 3dp from both edges.
            // Example at density 1: marker 23 and text 60px wide gives −7, raised to 3. On a 300px
            // view the right limit is 237.
            textXCords[i] = Math.min(
                    Math.max(dp(3), iconXCords[i] - (bounds.width() / 2)),
                    innerRectWidth - bounds.width() - dp(3));
        }

        desiredProgressBarIndicatorSize = dp(DESIRED_PROGRESS_BAR_INDICATOR_SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float borderAndSolidDistance = dp(1);

        // Four nested pills with growing margins: a 1dp outer border, 3dp of outer fill, a 1dp
        // inner border, then the inner fill.
        drawRoundedRect(canvas, 0f, outerBorderPaint);
        drawRoundedRect(canvas, borderAndSolidDistance, outerSolidPaint);
        drawRoundedRect(canvas, 4 * borderAndSolidDistance, innerBorderPaint);
        drawRoundedRect(canvas, 5 * borderAndSolidDistance, innerSolidPaint);

        // cumulativeIndex advances only for shown constants, matching the slots built in
        // viewSizeChange. A current status that is hidden in this flow is skipped, so no slot is
        // highlighted.
        for (int index = 0, cumulativeIndex = 0; index < Status.values().length; index++) {
            Status status = Status.values()[index];
            if (this.isStandbyProcess ? status.option.equals(Status.StatusOption.USE_NORMAL) : status.option.equals(Status.StatusOption.USE_STANDBY)) {
                continue;
            }

            if (this.status.equals(status)) {
                float desiredIconSize = dp(DESIRED_SELECTED_STATUS_RADIUS);
                // The blue pill runs from the left cap to the current marker. It is refilled 1dp
                // further in, so only a 1dp blue outline remains.
                drawRoundRect(canvas, 4 * borderAndSolidDistance, blueBorderPaint, innerRectLeft, iconXCords[cumulativeIndex]);
                drawRoundRect(canvas, 5 * borderAndSolidDistance, currentAreaSolidPaint, innerRectLeft, iconXCords[cumulativeIndex]);

                // The circle radius is 13dp, while iconRect is a 13dp square, so the check fills
                // half the circle's width. The title is drawn with its baseline at y = textSize.
                canvas.drawCircle(iconXCords[cumulativeIndex], innerRectCenterY,
                        desiredIconSize, blueBorderPaint);
                canvas.drawCircle(iconXCords[cumulativeIndex], innerRectCenterY,
                        desiredIconSize - borderAndSolidDistance, textAndCheckBgPaint);
                canvas.drawBitmap(checkIcon, originIconRect, iconRect[cumulativeIndex], null);
                canvas.drawText(getContext().getString(this.status.title), textXCords[cumulativeIndex], textSize, textAndCheckBgPaint);
            } else {
                canvas.drawCircle(iconXCords[cumulativeIndex], innerRectCenterY,
                        desiredProgressBarIndicatorSize, blueBorderPaint);
                canvas.drawCircle(iconXCords[cumulativeIndex], innerRectCenterY,
                        desiredProgressBarIndicatorSize - borderAndSolidDistance, textAndCheckBgPaint);
            }
            cumulativeIndex++;
        }
    }

    private void drawRoundedRect(Canvas canvas, float rectMargin, Paint paint) {
        drawRoundRect(canvas, rectMargin, paint, innerRectLeft, innerRectRight);
    }

    /**
     * innerRectTop + innerRectHeight equals height − bottom margin, so for any margin the caps and
     * the rectangle share the same top and bottom.
     */
    private void drawRoundRect(Canvas canvas, float rectMargin, Paint paint, float left, float right) {
        canvas.drawCircle(left, innerRectCenterY, innerRectHeight / 2f - rectMargin, paint);
        canvas.drawCircle(right, innerRectCenterY,
                innerRectHeight / 2f - rectMargin, paint);
        canvas.drawRect(left,
                innerRectTop + rectMargin,
                right,
                height - bottomPaddingForProgressBar - rectMargin,
                paint);
    }

    private float dp(float dipValue) {
        return Util.dipToPixels(getContext(), dipValue);
    }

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

    /**
     * Declaration order is the left-to-right order on the bar. USE_ALL shows in both flows,
     * USE_STANDBY only when isStandbyProcess is true, and USE_NORMAL only when it is false.
     */
    public enum Status {
        PAYMENT_VERIFYING(R.string.xml_ticket_statuscode10, StatusOption.USE_ALL),
        RESERVATION_STANDBY(R.string.popup_title_standby_reservation, StatusOption.USE_STANDBY),
        RESERVATION_COMPLETE(R.string.xml_ticket_statuscode1, StatusOption.USE_NORMAL),
        VEHICLE_ASSIGNING(R.string.xml_ticket_statuscode3, StatusOption.USE_NORMAL),
        VEHICLE_ASSIGNED(R.string.xml_ticket_statuscode2, StatusOption.USE_ALL),
        VEHICLE_MOVING(R.string.xml_ticket_statuscode12, StatusOption.USE_ALL),
        PENDING_RATE(R.string.xml_ticket_statuscode11, StatusOption.USE_ALL),
        DONE(R.string.xml_ticket_statuscode9, StatusOption.USE_ALL);

        Status(int title, StatusOption option) {
            this.title = title;
            this.option = option;
        }

        public enum StatusOption {
            USE_ALL, USE_STANDBY, USE_NORMAL
        }

        private final int title;
        private final StatusOption option;
    }
}
