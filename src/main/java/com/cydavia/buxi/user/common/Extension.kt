/*
 * Wraps a whole string in a BulletSpan with a 20-pixel gap, so it renders behind a leading bullet.
 */
package com.cydavia.buxi.user.common

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan

object Extension{

    fun makeLeftDotSpannable(str: String): CharSequence {
        val spandable = SpannableString(str)
        spandable.setSpan(BulletSpan(20), 0, spandable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spandable
    }
}
