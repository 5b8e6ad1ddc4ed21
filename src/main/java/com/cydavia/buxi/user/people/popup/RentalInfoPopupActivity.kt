/*
 * Shows a rental information popup whose single text view holds two resource lines, each passed
 * through Extension.makeLeftDotSpannable. Closing goes through onBackPressed for the slide-down
 * exit.
 */
package com.cydavia.buxi.user.people.popup

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView

import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.Extension
import com.cydavia.buxi.user.common.ui.BaseActivity

class RentalInfoPopupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rental_info_popup)

        initResources()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
    }

    private fun initResources() {
        // The close icon calls onBackPressed, so it shares the back key's exit animation.
        val btnBack: ImageView = findViewById(R.id.btnBack)
        btnBack.setOnClickListener {
            onBackPressed()
        }

        val builder = SpannableStringBuilder().apply {
            append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_rental_info_desc_01)))
            // A double newline leaves a blank line between the two entries. The other popups in
            // this package use single newlines.
            append("\n\n")
            append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_rental_info_desc_02)))
        }

        val txtRentalInfoDesc: TextView = findViewById(R.id.txtRentalInfoDesc)
        txtRentalInfoDesc.text = builder
    }

    override fun getScreenName(): String = "인원"
}
