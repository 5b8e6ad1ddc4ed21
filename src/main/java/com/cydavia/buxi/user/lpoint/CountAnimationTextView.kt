package com.cydavia.buxi.user.lpoint

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * TextView that shows a point count with thousands separators, e.g. "12,345", counting up to it
 * over the animation duration.
 */
class CountAnimationTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val format = DecimalFormat("#,###", DecimalFormatSymbols(Locale.US))
    private var animationDuration = 1000L
    private var animator: ValueAnimator? = null

    /**
     * Returns this view, so countAnimation can be chained.
     */
    fun setAnimationDuration(duration: Long): CountAnimationTextView {
        animationDuration = duration
        return this
    }

    /**
     * Counts from fromValue to toValue. With animate false, toValue is shown at once. A new call
     * stops the count still running.
     */
    fun countAnimation(fromValue: Int, toValue: Int, animate: Boolean) {
        animator?.cancel()
        animator = null
        if (!animate || fromValue == toValue) {
            text = format.format(toValue.toLong())
            return
        }
        animator = ValueAnimator.ofInt(fromValue, toValue).apply {
            duration = animationDuration
            addUpdateListener { text = format.format((it.animatedValue as Int).toLong()) }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
