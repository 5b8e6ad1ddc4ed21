/*
 * Shows a popup of sharing guidance as five text blocks, each made of bullet-style paragraphs, and
 * closes it with a slide-down animation. onCreate inflates the layout and then fills the text
 * views. The on-screen back button and the system back key both go through onBackPressed, so the
 * same exit animation plays either way. getScreenName gives this screen a fixed name.
 */
package com.cydavia.buxi.user.people.popup

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.Extension
import com.cydavia.buxi.user.common.ui.BaseActivity

class SharingInfoPopupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initResources runs, because its findViewById calls need
        // the inflated views to exist.
        setContentView(R.layout.activity_sharing_info_popup)

        initResources()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the default exit animation. It runs right after the back handling, so it
        // applies to this screen's closing transition.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
    }

    /**
     * Each text view gets string resources joined with blank lines ("\n\n"), and each string is
     * passed through Extension.makeLeftDotSpannable first. The third block has two items and the
     * others have three. The first block is built in the order desc_03, desc_04, desc_02. Each
     * cast throws if the id is missing or the view is of another type.
     */
    private fun initResources() {
        (findViewById<View>(R.id.btnBack) as ImageView).setOnClickListener { onBackPressed() }

        (findViewById<View>(R.id.txtSharingInfoDesc1) as TextView).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_sharing_info_desc_03)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_sharing_info_desc_04)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_sharing_info_desc_02)))

        (findViewById<View>(R.id.txtSharingInfoDesc2) as TextView).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.sharing_min_people_desc_01)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.sharing_min_people_desc_02)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.sharing_min_people_desc_03)))

        (findViewById<View>(R.id.txtSharingInfoDesc3) as TextView).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_sharing_1_or_2_desc_01)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_sharing_1_or_2_desc_02)))

        (findViewById<View>(R.id.txtSharingInfoDesc4) as TextView).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_confirm_desc_01)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_confirm_desc_02)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_confirm_desc_03)))

        (findViewById<View>(R.id.txtSharingInfoDesc5) as TextView).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_wait_01)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_wait_02)))
                .append("\n\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.reserve_wait_03)))
    }

    /**
     * Returns the same fixed label on every call.
     */
    override fun getScreenName(): String {
        return "인원"
    }
}
