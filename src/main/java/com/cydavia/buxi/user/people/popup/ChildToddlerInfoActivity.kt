/*
 * Shows the fare and notes popup for children and toddlers. initResources fills three TextViews
 * with lines from string resources, each passed through Extension.makeLeftDotSpannable. The close
 * icon and the back key both leave through onBackPressed with a slide-down exit.
 */
package com.cydavia.buxi.user.people.popup

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.widget.ImageView
import android.widget.TextView

import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.Extension
import com.cydavia.buxi.user.common.ui.BaseActivity

class ChildToddlerInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_toddler_info)

        initResources()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
    }

    private fun initResources() {
        findViewById<ImageView>(R.id.btn_cancel_child_toddler).setOnClickListener {
            onBackPressed()
        }

        //서비스 요금
        val servicePrice = SpannableStringBuilder()
        val serviceChargesDesc = resources.getString(R.string.service_charges_desc)
        val boldSpan = SpannableString(serviceChargesDesc)
        // BulletSpan(20) places a bullet with a 20-pixel gap in front of the whole service charge
        // text.
        boldSpan.setSpan(
            BulletSpan(20),
            0, boldSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        servicePrice.append(boldSpan)
        servicePrice.append("\n")

        // The fare view builds service_charges_desc on its own through makeLeftDotSpannable,
        // followed by service_charges_desc_1 with no trailing newline.
        findViewById<TextView>(R.id.txt_fare).text = SpannableStringBuilder()
            .append(Extension.makeLeftDotSpannable(resources.getString(R.string.service_charges_desc))).append("\n")
            .append(Extension.makeLeftDotSpannable(resources.getString(R.string.service_charges_desc_1)))

        findViewById<TextView>(R.id.txt_toddler_free).text = SpannableStringBuilder()
            .append(Extension.makeLeftDotSpannable(resources.getString(R.string.toddler_free_desc_1))).append("\n")
            .append(Extension.makeLeftDotSpannable(resources.getString(R.string.toddler_free_desc_2)))

        // The notes reuse under_72_months_desc_1, the same resource that ends the first block of
        // the car seat popup.
        findViewById<TextView>(R.id.txt_notes).text = SpannableStringBuilder()
            .append(Extension.makeLeftDotSpannable(resources.getString(R.string.under_72_months_desc_1)))
    }

    override fun getScreenName(): String = "인원"
}
