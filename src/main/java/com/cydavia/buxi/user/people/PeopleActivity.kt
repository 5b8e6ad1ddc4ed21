/*
 * Lets the user set how many adults, children and toddlers are travelling and how many car seats
 * they need, then hands those counts back to the caller as result extras. onCreate reads the
 * starting counts from the intent under the same RESULT_* keys, wires every plus and minus button,
 * and renders the HTML texts. Each click handler changes one passenger category and totalCount by
 * the same step, or changes carSeatCount, and then calls setText to redraw the numbers, the
 * summary line and the on/off icons. totalCount is capped by master.limitPerson, and carSeatCount
 * is held at or below both totalCount and MAX_CARSEAT_COUNT.
 */
package com.cydavia.buxi.user.people

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.cydavia.buxi.common.util.Util
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.chat.ImageUtils.Glide
import com.cydavia.buxi.user.common.database.MasterDO
import com.cydavia.buxi.user.common.ui.BaseActivity
import com.cydavia.buxi.user.people.popup.CarSeatPopupActivity
import com.cydavia.buxi.user.people.popup.ChildToddlerInfoActivity

import kotlinx.android.synthetic.main.activity_people.*

class PeopleActivity : BaseActivity() {

    // Running passenger total compared against master.limitPerson to block additions. These
    // starting values are replaced in initIntent.
    private var totalCount = 3
    private var adultCount = 3      // 어른
    private var childCount = 0
    private var toddlerCount = 0
    private var carSeatCount = 0
    // Shared record whose limitPerson is the one cap used by all three passenger plus buttons.
    val master: MasterDO = MasterDO.get()
    private var typefaceM: Typeface? = null

    companion object {
        /**
         * These keys serve both ways: initIntent reads the starting counts under them and the
         * Complete button writes the results under them.
         */
        const val RESULT_TOTAL_COUNT = "RESULT_TOTAL_COUNT"
        const val RESULT_ADULT_COUNT = "RESULT_ADULT_COUNT"
        const val RESULT_CHILD_COUNT = "RESULT_CHILD_COUNT"
        const val RESULT_TODDLER_COUNT = "RESULT_TODDLER_COUNT"
        const val RESULT_CARSEAT_COUNT = "RESULT_CARSEAT_COUNT"

        /**
         * The adult minus button stops here, unlike children and toddlers, which may drop to zero.
         */
        private const val MIN_ADULT_COUNT = 1
        /**
         * Fixed car seat cap; the plus handler also stops once seats equal totalCount.
         */
        private const val MAX_CARSEAT_COUNT = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)
        // initIntent must come first because the view setup and setText in initResources read the
        // counts it loads.
        initIntent()
        initResources()
    }

    override fun onBackPressed() {
        // Cancel also routes here, so neither the back key nor Cancel sets a result; both slide
        // the screen out to the bottom.
        super.onBackPressed()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
    }

    override fun getScreenName(): String {
        return "인원"
    }

    private fun initIntent() {
        // Each count is read under its own key.
        totalCount = Util.getIntegerArg(this, RESULT_TOTAL_COUNT)
        adultCount = Util.getIntegerArg(this, RESULT_ADULT_COUNT)
        childCount = Util.getIntegerArg(this, RESULT_CHILD_COUNT)
        toddlerCount = Util.getIntegerArg(this, RESULT_TODDLER_COUNT)
        carSeatCount = Util.getIntegerArg(this, RESULT_CARSEAT_COUNT)
    }

    private fun initResources() {
        typefaceM = ResourcesCompat.getFont(this, R.font.robotolight_regular)

        initAdultView()
        initChildView()
        initToddlerView()
        initCarSeatView()

        btnCancel.setOnClickListener {
            onBackPressed()
        }

        // Returns all five current counts with RESULT_OK and closes this screen.
        btnSelectComplete.setOnClickListener {
            val extras = Intent()

            extras.putExtra(RESULT_TOTAL_COUNT, totalCount)
            extras.putExtra(RESULT_ADULT_COUNT, adultCount)
            extras.putExtra(RESULT_CHILD_COUNT, childCount)
            extras.putExtra(RESULT_TODDLER_COUNT, toddlerCount)
            extras.putExtra(RESULT_CARSEAT_COUNT, carSeatCount)
            setResult(Activity.RESULT_OK, extras)
            finish()
        }

        // Parsed as HTML below; setTextTotal shows it only while at least one toddler is selected.
        val desc = getString(R.string.reservation_desc)

        // Every image tag in the description is drawn with the notice icon
        val imageGetter = Html.ImageGetter {
            val drawable: Drawable
            // Lollipop and later use the overload that takes a theme, here null; older versions
            // use the single-argument form.
            drawable = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                resources.getDrawable(R.drawable.pc_ic_norice_red, null)
            } else {
                resources.getDrawable(R.drawable.pc_ic_norice_red)
            }
            // An ImageGetter drawable needs bounds before it can be drawn in the text, so it gets
            // its intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }

        // The flagged fromHtml overload exists only from Android N; older versions use the form
        // without flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            txtDesc.text = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
        } else {
            txtDesc.text = Html.fromHtml(desc, imageGetter, null)
        }

        // Draws the initial state of every count, summary and button icon, replacing the partial
        // icon setup done above.
        setText()
    }

    /**
     * 어른
     */
    private fun initAdultView() {
        txtAdultCount.text = adultCount.toString()
        // Only the "off" icons are set here; the matching "on" icons come from setText.
        if(adultCount == MIN_ADULT_COUNT) {
            Glide(activity, R.drawable.ic_remove_off, btnMinusAdult)
        }

        if(totalCount == master.limitPerson) {
            Glide(activity, R.drawable.ic_add_off, btnPlusAdult)
        }

        btnMinusAdult.setOnClickListener {
            if (adultCount <= MIN_ADULT_COUNT) {
                return@setOnClickListener
            }

            // Keeps car seats from outnumbering passengers after a removal: with total 2 and 2 car
            // seats, removing one adult leaves total 1 and 1 car seat.
            if (carSeatCount >= totalCount) {
                carSeatCount--
            }
            adultCount--
            totalCount--
            setText()
        }

        btnPlusAdult.setOnClickListener {
            // At the cap nothing changes and a message is shown; with limitPerson 4 and total 4,
            // tapping plus leaves every count as it is.
            if(totalCount >= master.limitPerson) {
                showMessage(R.string.people_count_over_desc)
                return@setOnClickListener
            }

            adultCount++
            totalCount++
            setText()
        }
    }

    private fun initChildView() {
        if(totalCount == master.limitPerson) {
            Glide(activity, R.drawable.ic_add_off, btnPlusChild)
        }

        if(childCount == 0){
            Glide(activity, R.drawable.ic_remove_off, btnMinusChild)
        }

        btnMinusChild.setOnClickListener {
            // Children can go down to zero.
            if (childCount <= 0) {
                return@setOnClickListener
            }

            // The same car seat clamp as for adults, applied before totalCount drops.
            if (carSeatCount >= totalCount) {
                carSeatCount--
            }
            childCount--
            totalCount--
            setText()
        }

        btnPlusChild.setOnClickListener {
            if(totalCount >= master.limitPerson) {
                showMessage(R.string.people_count_over_desc)
                return@setOnClickListener
            }

            childCount++
            totalCount++
            setText()
        }
    }

    private fun initToddlerView() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Wraps the string in HTML that underlines and colours it so it reads as a link.
            btnDescriptionToddler.text = Html.fromHtml("<u><font color='#3190ff'>" +
                    resources.getString(R.string.child_reserve_info) + "</font></u>", Html.FROM_HTML_MODE_LEGACY)

        }else {
            btnDescriptionToddler.text = Html.fromHtml("<u><font color='#3190ff'>" +
                    resources.getString(R.string.child_reserve_info) + "</font></u>")
        }

        btnDescriptionToddler.setOnClickListener {
            // Opens the info screen sliding up from the bottom while this screen holds still.
            startActivity(Intent(activity, ChildToddlerInfoActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
        }

        if(totalCount == master.limitPerson) {
            Glide(activity, R.drawable.ic_add_off, btnPlusChild)
        }

        if(childCount == 0){
            Glide(activity, R.drawable.ic_remove_off, btnMinusChild)
        }

        btnMinusToddler.setOnClickListener {
            // Toddlers can go down to zero.
            if (toddlerCount <= 0) {
                return@setOnClickListener
            }

            // The same car seat clamp as for the other categories.
            if (carSeatCount >= totalCount) {
                carSeatCount--
            }
            toddlerCount--
            totalCount--
            setText()
        }

        btnPlusToddler.setOnClickListener {
            // Toddlers share the same total cap as adults and children.
            if(totalCount >= master.limitPerson) {
                showMessage(R.string.people_count_over_desc)
                return@setOnClickListener
            }

            toddlerCount++
            totalCount++
            setText()
        }
    }

    private fun initCarSeatView() {
        btnInfoCarSeat.setOnClickListener {
            showMessage(R.string.carseat_info_desc)
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The view is taken as nullable here, so the text is set only when the view exists.
            btnShowCarseatDesc?.let {
                it.text = Html.fromHtml("<u><font color='#3190ff'>" + resources?.getString(R.string.show_carseat).let { it } +
                        "</font></u>", Html.FROM_HTML_MODE_LEGACY)
            }

        }else {
            btnShowCarseatDesc?.let {
                it.text = Html.fromHtml("<u><font color='#3190ff'>" + resources?.getString(R.string.show_carseat).let { it } +
                        "</font></u>")
            }
        }

        btnShowCarseatDesc.setOnClickListener{
            startActivity(Intent(activity, CarSeatPopupActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
        }

        btnCarSeatMinus.setOnClickListener {
            // Already at zero: the count is pinned to 0 and nothing is redrawn.
            if (carSeatCount <= 0) {
                carSeatCount = 0
                return@setOnClickListener
            }

            carSeatCount--
            setText()
        }

        btnCarSeatPlus.setOnClickListener {
            // At the cap the count is pinned to MAX_CARSEAT_COUNT and a message explains the
            // limit.
            if (carSeatCount >= MAX_CARSEAT_COUNT){
                carSeatCount = MAX_CARSEAT_COUNT
                showMessage(R.string.carseat_over_desc)
                return@setOnClickListener
            }
            // There can be no more car seats than passengers
            if (carSeatCount >= totalCount){
                // Only the car seat icons are refreshed; no count changes and no message is shown.
                checkBtnCarSeat()
                return@setOnClickListener
            }

            carSeatCount++
            setText()
        }
    }

    // Every handler calls this after changing a count; it reads all fields directly, so it takes
    // no arguments.
    private fun setText() {
        setTextCount()
        setTextTotal()
        checkBtnAdult()
        checkBtnChild()
        checkBtnToddler()
        checkBtnCarSeat()
    }

    private fun setTextCount() {
        txtAdultCount.text = adultCount.toString()
        txtChildCount.text = childCount.toString()
        txtToddlerCount.text = toddlerCount.toString()
        // Set through a safe call, so the count is written only when this view is present.
        txtCarSeatCount?.text = carSeatCount.toString()
    }

    private fun setTextTotal() {
        // The format string receives total, adult, child and toddler counts as strings in that
        // order, so its placeholders must follow that order.
        txtTotalCount.text = String.format(resources.getString(R.string.reservation_totalCount), totalCount.toString(), adultCount.toString(), childCount.toString(), toddlerCount.toString())
        // The car seat summary row appears only when at least one seat is chosen.
        if (carSeatCount > 0) {
            layoutCarSeatCount.visibility = View.VISIBLE
            txtTotalCarSeatCount.text = resources.getString(R.string.carSeat) + " " + String.format(resources.getString(R.string.count), carSeatCount.toString())
        }else{
            layoutCarSeatCount.visibility = View.GONE
        }

        if (toddlerCount > 0) {
            txtDesc.visibility = View.VISIBLE
        }else{
            txtDesc.visibility = View.GONE
        }

        // Shown from nine passengers up: a total of 9 shows it and 8 hides it.
        txtOver9People.visibility = if(totalCount > 8) View.VISIBLE else View.GONE
    }

    private fun checkBtnAdult() {
        checkBtnAll()
        // With 2 adults the minus icon is on; with 1 it is off.
        if (adultCount > MIN_ADULT_COUNT) {
            Glide(activity, R.drawable.ic_remove_on, btnMinusAdult)
        } else {
            Glide(activity, R.drawable.ic_remove_off, btnMinusAdult)
        }
    }

    private fun checkBtnChild() {
        checkBtnAll()
        if (childCount > 0) {
            Glide(activity, R.drawable.ic_remove_on, btnMinusChild)
        } else {
            Glide(activity, R.drawable.ic_remove_off, btnMinusChild)
        }
    }

    private fun checkBtnToddler() {
        checkBtnAll()
        if (toddlerCount > 0) {
            Glide(activity, R.drawable.ic_remove_on, btnMinusToddler)
        } else {
            Glide(activity, R.drawable.ic_remove_off, btnMinusToddler)
        }
    }

    private fun checkBtnAll() {
        // All three plus buttons share one cap, so they switch together: once totalCount reaches
        // limitPerson, every one of them turns off.
        if(totalCount >= master.limitPerson) {
            Glide(activity, R.drawable.ic_add_off, btnPlusAdult);
            Glide(activity, R.drawable.ic_add_off, btnPlusChild)
            Glide(activity, R.drawable.ic_add_off, btnPlusToddler)
        }else{
            Glide(activity, R.drawable.ic_add_on, btnPlusAdult)
            Glide(activity, R.drawable.ic_add_on, btnPlusChild)
            Glide(activity, R.drawable.ic_add_on, btnPlusToddler)
        }
    }

    private fun checkBtnCarSeat() {
        if (carSeatCount <= 0) {
            Glide(activity, R.drawable.ic_remove_off, btnCarSeatMinus)
        } else {
            Glide(activity, R.drawable.ic_remove_on, btnCarSeatMinus)
        }

        // Plus turns off when either limit is reached; with 1 passenger and 1 seat it is off even
        // though MAX_CARSEAT_COUNT is 2.
        if (carSeatCount >= MAX_CARSEAT_COUNT || carSeatCount >= totalCount) {
            Glide(activity, R.drawable.ic_add_off, btnCarSeatPlus)
        } else {
            Glide(activity, R.drawable.ic_add_on, btnCarSeatPlus)
        }
    }
}
