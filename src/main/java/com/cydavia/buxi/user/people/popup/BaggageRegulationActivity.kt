/*
 * Shows the luggage rules popup in one of two variants, chosen by a boolean intent extra. onCreate
 * inflates the layout, reads the extra into isGroup and only then fills the views, because every
 * branch of the filling step depends on that flag. Each rule section is a SpannableStringBuilder
 * whose lines come from string resources passed through Extension.makeLeftDotSpannable. The cancel
 * icon and the back key both close through onBackPressed, which adds a slide-down exit animation.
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

class BaggageRegulationActivity : BaseActivity() {
    /**
     * Stays false until initIntent runs. It also stays false when the extra is missing, which
     * selects the sharing variant.
     */
    var isGroup: Boolean = false

    companion object {
        /**
         * Intent extra key. A caller sets it to true to open the group variant of this popup.
         */
        const val ARG_IS_GROUP = "ARG_IS_GROUP"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regulation_popup)

        // initIntent must come before initResources. Otherwise every section would be built for
        // the non-group case whatever the extra says.
        initIntent()
        initResources()
    }

    /**
     * The back key and the cancel icon both end here. The transition is set right after the
     * activity finishes, so the screen below holds still while this popup slides out downward.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
    }

    private fun initIntent() {
        isGroup = intent.getBooleanExtra(ARG_IS_GROUP, false)
    }

    private fun initResources() {
        findViewById<ImageView>(R.id.btn_baggage_regulation_cancel).setOnClickListener {
            onBackPressed()
        }

        // The title resource is charter_luggage_terms when isGroup is true and
        // sharing_luggage_terms otherwise.
        if(isGroup) {
            findViewById<TextView>(R.id.txt_baggage_regulation_title).text = resources.getString(R.string.charter_luggage_terms)
        } else {
            findViewById<TextView>(R.id.txt_baggage_regulation_title).text = resources.getString(R.string.sharing_luggage_terms)
        }

        // Visibility is set in both branches, so the result does not depend on the layout's
        // initial state. Only the non-group variant shows the small carrier section, which has
        // five lines.
        if(isGroup) {
            //타입이 그룹일 경우 소형 캐리어는 보여줄 필요 없다.
            findViewById<TextView>(R.id.txt_small_carrier_title).visibility = View.GONE
            findViewById<TextView>(R.id.txt_small_carrier_desc).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_small_carrier_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_small_carrier_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_small_carrier_desc).text = SpannableStringBuilder()
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_small_desc_01))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_small_desc_02))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_small_desc_03))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_small_desc_04))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_small_desc_05))).append("\n")
        }

        // The group variant lists the first two middle-size lines and the non-group variant lists
        // all four. Every appended line ends with a newline, the last one included, so the text
        // ends with a line break.
        if(isGroup) {
            //타입이 그룹일 경우 중형 반입가능 수량은
            findViewById<TextView>(R.id.txt_middle_baggage_desc).text = SpannableStringBuilder()
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_middle_desc_01))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_middle_desc_02))).append("\n")
        } else {
            findViewById<TextView>(R.id.txt_middle_baggage_desc).text = SpannableStringBuilder()
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_middle_desc_01))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_middle_desc_02))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_middle_desc_03))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_middle_desc_04))).append("\n")
        }

        // The large-luggage section shows the same three lines in both variants.
        findViewById<TextView>(R.id.txt_big_baggage_desc).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_big_desc_01))).append("\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_big_desc_02))).append("\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.carrier_big_desc_03))).append("\n")

        // This section is the reverse of the small carrier one: it is shown with two lines only
        // for groups and hidden otherwise.
        if(isGroup) {
            findViewById<TextView>(R.id.txt_max_luggage_count_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_max_luggage_count_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_max_luggage_count_desc).text = SpannableStringBuilder()
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.max_luggage_count_desc_01))).append("\n")
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.max_luggage_count_desc_02))).append("\n")
        } else {
            findViewById<TextView>(R.id.txt_max_luggage_count_title).visibility = View.GONE
            findViewById<TextView>(R.id.txt_max_luggage_count_desc).visibility = View.GONE
        }

        // Exactly one pre-reservation line is shown: ask_before_reservation_desc_02 for groups and
        // ask_before_reservation_desc_01 for sharing.
        if(isGroup) {
            findViewById<TextView>(R.id.txt_require_before_reserve).text = SpannableStringBuilder()
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.ask_before_reservation_desc_02))).append("\n")
        } else {
            findViewById<TextView>(R.id.txt_require_before_reserve).text = SpannableStringBuilder()
                    .append(Extension.makeLeftDotSpannable(resources.getString(R.string.ask_before_reservation_desc_01))).append("\n")
        }

        // The free luggage lines are the same in both variants.
        findViewById<TextView>(R.id.txt_free_luggage_desc).text = SpannableStringBuilder()
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.free_luggage_desc_01))).append("\n")
                .append(Extension.makeLeftDotSpannable(resources.getString(R.string.free_luggage_desc_02))).append("\n")
    }

    /**
     * Returns the same screen name as the other popups in this package.
     */
    override fun getScreenName(): String = "인원"
}
