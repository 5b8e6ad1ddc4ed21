/*
 * TextView that gives a hanging indent to text starting with "-", "※" or "*". setText measures the
 * marker with the view's paint and applies a LeadingMarginSpan over the whole text, so wrapped
 * lines start under the text after the marker instead of under the marker itself. Null text and
 * text starting with any other character are passed to the superclass unchanged.
 */
package com.cydavia.buxi.user.custom;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class IndentTextView extends AppCompatTextView {


    /**
     * Computed once, from the density of the first instance that initializes it, and then shared
     * by every instance.
     */
    private static int DP_1;

    public IndentTextView(Context context) {
        super(context);
        init(context);
    }


    public IndentTextView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndentTextView(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(
            Context context
    ) {
        if (DP_1 == 0) {
            float scale = context.getResources().getDisplayMetrics().density;
            DP_1 = (int) (scale * 1); // dp to px
        }
    }

    @Override
    public void setText(
            CharSequence text,
            TextView.BufferType type
    ) {
        // A return value of -1 means there is no recognized marker; null text also takes that
        // branch.
        int indent = text == null ? -1 : getIndentSize(text.toString());
        if (indent != -1) {
            SpannableString paragraphSpannableString = new SpannableString(text);
            // The first line keeps a margin of 0 and the lines after it are indented by the
            // measured marker width in pixels.
            paragraphSpannableString.setSpan(new LeadingMarginSpan.Standard(0, indent), 0, paragraphSpannableString.length(), 0);
            text = paragraphSpannableString;
            super.setText(text, type);
        } else
            super.setText(text, type);
    }

    private int getIndentSize(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        if (text.startsWith("-")) {
            stringBuilder.append("-");
        } else if (text.startsWith("※")) {
            stringBuilder.append("※");
        } else if (text.startsWith("*")) {
            stringBuilder.append("*");
        } else
            return -1;
        Rect r = new Rect();
        // When a space follows the marker, "(" is measured in its place and 1dp is subtracted. For
        // "- item" the indent is the width of "-(" minus 1dp; for "-item" it is the width of "-"
        // alone.
        boolean spaceAfterMark = text.length() > 1 && text.charAt(1) == ' ';
        if (spaceAfterMark)
            stringBuilder.append("(");
        // The measurement uses the paint's text size at the time setText runs.
        getPaint().getTextBounds(stringBuilder.toString(), 0, stringBuilder.toString().length(), r);
        return r.width() - (spaceAfterMark ? DP_1 : 0);
    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(
            int w,
            int h,
            int oldw,
            int oldh
    ) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
