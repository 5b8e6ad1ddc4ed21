/*
 * Shows car seat information as a popup with bulleted text blocks and one sentence that has a
 * colored fragment, all built once in onCreate from string resources. The back key and the close
 * icon both go through onBackPressed for the slide-down exit.
 */
package com.cydavia.buxi.user.people.popup

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.Extension
import com.cydavia.buxi.user.common.ui.BaseActivity

class CarSeatPopupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carseat_popup)

        initResources()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
    }

    private fun initResources() {
        findViewById<ImageView>(R.id.btn_carseat_info_cancel).setOnClickListener {
            onBackPressed()
        }

        // No newline follows the second line, so this block ends without a line break.
        findViewById<TextView>(R.id.txt_under_72_months_desc).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.under_72_months_desc))).append("\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.under_72_months_desc_1)))

        val highlightText = resources.getString(R.string.installed_seat_desc)
        val highlightColoredText = resources.getString(R.string.installed_seat_desc_highlight)
        // The highlight resource is expected to appear inside installed_seat_desc, and only its
        // first occurrence is colored.
        val highlightTextStart = highlightText.indexOf(highlightColoredText)

        val spannableString = SpannableStringBuilder(highlightText)
        // The span covers the range from start up to start plus the highlight length. For example,
        // a highlight found at index 4 with length 3 colors characters 4 to 6 red.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#d0021b")),
                highlightTextStart,
                highlightColoredText.length + highlightTextStart,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.txt_installed_carseat_desc).text = spannableString

        val infantsSeatDesc = SpannableStringBuilder()
        infantsSeatDesc.append(Extension.makeLeftDotSpannable(resources.getString(R.string.carseat_model_desc_type_1)))
        infantsSeatDesc.append("\n")
        infantsSeatDesc.append(Extension.makeLeftDotSpannable(resources.getString(R.string.carseat_model_desc_type_2)))
        infantsSeatDesc.append("\n")
        findViewById<TextView>(R.id.txt_carseat_model_desc2).text = infantsSeatDesc

        // The same builder is emptied and refilled for the private car seat block instead of a new
        // one being created.
        infantsSeatDesc.clear()

        infantsSeatDesc.append(Extension.makeLeftDotSpannable(resources.getString(R.string.private_carseat_desc_2)))
        infantsSeatDesc.append("\n")
        infantsSeatDesc.append(Extension.makeLeftDotSpannable(resources.getString(R.string.private_carseat_desc_3)))
        infantsSeatDesc.append("\n")
        // No newline follows the last private car seat line, unlike the model block above.
        infantsSeatDesc.append(Extension.makeLeftDotSpannable(resources.getString(R.string.private_carseat_desc_4)))

        findViewById<TextView>(R.id.txt_private_carseat_desc_2).text = infantsSeatDesc
    }

    override fun getScreenName(): String = "인원"
}
