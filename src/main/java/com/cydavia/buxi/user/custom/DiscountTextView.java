/*
 * Custom View that draws a single line made of a label (displayText) followed by a price. When the
 * discount rate is 0, the price is shown alone in the bold paint. Otherwise the original price is
 * drawn struck through, followed by the discounted price. setDiscount formats both price strings
 * for the currency and stores the rate. setTextSize sizes the paints and measures textHeight and
 * spaceWidth. onDraw uses those measurements to place each part from left to right. Call
 * setDisplayText and setDiscount before the view is drawn, because the initial rate of 1 selects
 * the strikethrough layout with empty strings.
 */
package com.cydavia.buxi.user.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DiscountTextView extends View {

    /**
     * Shared by all instances and overwritten by each init with 2dp in pixels; it is used as small
     * offsets in onDraw and as extra height in onMeasure.
     */
    private static int DP_2;
    private static int DEFAULT_TEXT_SIZE = 14;// sp
    private float textHeight; // text 높이
    private float spaceWidth; // 스페이스 너비
    private String currencyString; // 해당 국가 화폐 표시 string;
    private Paint mNormalTextPaint;
    private Paint mBoldTextPaint;
    private Paint mStrikePaint;
    private String displayText;
    private String priceString;
    private String discountPriceString;
    private double rate = 1;
    private Context mContext;

    public DiscountTextView(Context context) {
        super(context);
        init(context);
    }

    public DiscountTextView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        init(context);
    }

    public DiscountTextView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(
            Context context
    ) {
        this.mContext = context;
        this.displayText = "";
        this.priceString = "";
        this.discountPriceString = "";
        float scale = context.getResources().getDisplayMetrics().density;
        DP_2 = (int) (scale * 2); // px
        int colors[] = Util.getColor(getResources(), R.color.app_textcolor_red, R.color.app_text_under_desc_gray);
        int priceColor = colors[0];
        int normalTextColor = colors[1];

        mStrikePaint = new Paint();
        mStrikePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
        mStrikePaint.setColor(priceColor);
        mStrikePaint.setAntiAlias(true);

        mNormalTextPaint = new Paint();
        mNormalTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mNormalTextPaint.setColor(normalTextColor);
        mNormalTextPaint.setAntiAlias(true);

        mBoldTextPaint = new Paint();
        mBoldTextPaint.setAntiAlias(true);
        mBoldTextPaint.setColor(normalTextColor);
        mBoldTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        // Also measures textHeight and spaceWidth at the 14sp default; later setTextSize calls
        // re-measure them.
        setTextSize(DEFAULT_TEXT_SIZE);
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setDiscount(
            double price,
            double rate
    ) {
        setDiscount(price, rate, Currency.KRW);
    }

    /**
     * @param price 금액 적게 자리수까지 입력
     * @param rate  할인율 (0 일 경우 할인이 없는 것을 의미)
     */
    public void setDiscount(
            double price,
            double rate,
            Currency currencyCode
    ) {
        // The rate must lie in [0, 1]. A value of 0 means no discount and 1 makes the discounted
        // price 0; anything outside the range throws.
        if (rate < 0 || rate > 1)
            throw new RuntimeException("is rate value error");
        this.rate = rate;
        // Example: price 10000 with rate 0.2 gives a discountPrice of 8000.
        double discountPrice = price * (1 - rate);
        currencyString = TextUtil.getCurrencyUtil(mContext, currencyCode);
        NumberFormat currencyFormat;
        switch (currencyCode) {
            // For KRW both amounts are floored to whole units and grouped with Korean formatting
            // (10000 becomes "10,000"). The currency text is appended without a space. The
            // original price only gets the currency text when rate is 0, since it is then the only
            // amount shown.
            case KRW:
                currencyFormat = NumberFormat.getInstance(new Locale("ko"));
                priceString = currencyFormat.format(Math.floor(price));
                if (rate == 0)
                    priceString += currencyString;
                discountPriceString = currencyFormat.format(Math.floor((discountPrice))) + currencyString;

                break;
            default:
                // The pattern groups thousands and always shows two decimals, so 1234.5 becomes
                // "1,234.50".
                currencyFormat = new DecimalFormat("###,###,##0.00");
                // The original price is printed with its cents.
                priceString = currencyFormat.format(price);
                if (rate == 0)
                    priceString += " " + currencyString;
                // The discounted amount is truncated, not rounded, to cents. Example: 19.99 at
                // rate 0.35 gives 12.9935, then floor(1299.35) / 100 = 12.99, shown as "12.99 "
                // plus the currency text.
                discountPriceString = currencyFormat.format(Math.floor(discountPrice * 100) / 100) + " " + currencyString;
                break;
        }
        invalidate();
    }

    public void setTextSize(int textSize) {
        Resources r = mContext.getResources();
        // Converts sp to pixels with the system display metrics, and applies the same size to both
        // text paints.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, Resources.getSystem().getDisplayMetrics());
        mBoldTextPaint.setTextSize(px);
        mNormalTextPaint.setTextSize(px);
        Rect bounds = new Rect();
        // A single "(" is the reference glyph: its height becomes textHeight, which is used as the
        // baseline offset and for onMeasure, and its width becomes spaceWidth, the gap between
        // segments.
        mNormalTextPaint.getTextBounds("(", 0, 1, bounds);
        textHeight = bounds.height();
        spaceWidth = bounds.width();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        float startY = 0;
        // The baseline sits textHeight below the top padding, so glyph tops line up with the
        // padding.
        startY = getPaddingTop() + textHeight;
        // Without a discount, the bold price starts one spaceWidth after the label's measured
        // width.
        if (rate == 0) {
            Rect r = new Rect();
            mNormalTextPaint.getTextBounds(displayText, 0, displayText.length(), r);
            canvas.drawText(displayText, paddingLeft, startY, mNormalTextPaint);
            canvas.drawText(priceString, paddingLeft + r.width() + spaceWidth, startY, mBoldTextPaint);
        } else {
            Rect r = new Rect();
            mNormalTextPaint.getTextBounds(displayText, 0, displayText.length(), r);
            canvas.drawText(displayText, paddingLeft, startY, mNormalTextPaint);
            // With a discount, the struck original price starts an extra DP_2 further right than
            // the no-discount layout.
            float startX = paddingLeft + (r.width() + spaceWidth + DP_2);
            r = new Rect();
            mNormalTextPaint.getTextBounds(priceString, 0, priceString.length(), r);
            canvas.drawText(priceString, startX, startY, mNormalTextPaint);

            // The strike line runs 4dp longer than the measured price text.
            int lineWidth = (int) (r.width() + (4 * getContext().getResources().getDisplayMetrics().density));//4는 여유공간.
            // The line is placed half the price's text height above the baseline and then moved
            // down by DP_2 / 2 (1dp). It also starts 1dp left of the text.
            float strike = startY - r.height() / 2.0f;
            canvas.drawLine(startX - DP_2 / 2.0f, strike + DP_2 / 2.0f, startX + lineWidth + DP_2 / 2.0f, strike + DP_2 / 2.0f, mStrikePaint);

            // The discounted price follows the strike line after a spaceWidth gap, pulled back by
            // DP_2.
            startX += lineWidth + spaceWidth - DP_2;
            canvas.drawText(discountPriceString, startX, startY, mBoldTextPaint);
        }

    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the current height equals only the vertical padding, the layout height is forced to
        // textHeight plus padding plus DP_2 and a new layout is requested. This requires layout
        // params to be set.
        if (getHeight() == (getPaddingTop() + getPaddingBottom())) {
            getLayoutParams().height = (int) (textHeight + getPaddingTop() + getPaddingBottom() + DP_2);
            requestLayout();
        }
    }

}
