/*
 * Shows a collapsible mileage summary with three mutually exclusive earn-type checks, driven by an
 * AccumulateMileageViewModel. Callers hand in a model through bind or the model property, and
 * expansion through state. Either setter re-runs updateView, which sets the checks, the expand
 * container and the header text. Taps on the option containers only forward to the model's
 * Runnables, so choosing a type and recomputing mileage happen outside, followed by a new bind.
 */
package com.cydavia.buxi.user.reserve.additional.pay.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.cydavia.buxi.common.util.LogUtil
import com.cydavia.buxi.common.util.TimeUtil
import com.cydavia.buxi.user.R
import com.jakewharton.rxbinding.view.RxView
import kotlinx.android.synthetic.main.view_point_info.view.*
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor

// 로직에 대한 처리는 밖에서 해줘야한다.
@SuppressLint("ViewConstructor")
class AccumulateMileageView : LinearLayout {
    companion object {
        private const val TAG = "AccumulateMileageView"
        /**
         * Shared by every instance and read once per subscription in init, so changing it only
         * affects views built afterwards.
         */
        var PREVENT_CLICK_TIME: Long = 300
    }

    data class State(
        var isExpanded: Boolean = true,
    )

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * Only reassigning state refreshes the view. Setting isExpanded on the current object bypasses
     * this setter, which is why the header click uses copy.
     */
    var state: State = State()
        set(value) {
            field = value
            updateView()
        }
    /**
     * The same rule as state applies: changing fields of the current model, for example through
     * changeTypeWithMileage, shows nothing until a model is assigned again. The initial defaults
     * skip the setter.
     */
    var model = AccumulateMileageViewModel()
        set(value) {
            field = value
            updateView()
        }

    fun bind(modelAccumulate: AccumulateMileageViewModel) {
        LogUtil.d(
            TAG, "bind type: ${modelAccumulate.accumulateType}"
        )
        model = modelAccumulate
    }

    private fun init() {
        orientation = VERTICAL
        LogUtil.d(TAG, "init")
        // Inflating into this must come before the synthetic view references below, which resolve
        // children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_point_info, this)

        // Only the first tap in each PREVENT_CLICK_TIME window passes, so a quick double tap
        // toggles once.
        RxView.clicks(mileageText).throttleFirst(PREVENT_CLICK_TIME, TimeUnit.MILLISECONDS).subscribe {
            state = state.copy(isExpanded = !state.isExpanded)
        }


        RxView.clicks(buxiContainer).throttleFirst(PREVENT_CLICK_TIME, TimeUnit.MILLISECONDS).subscribe {
            model.onEarnMileageSelected.run()
        }

        RxView.clicks(lPointContainer).throttleFirst(PREVENT_CLICK_TIME, TimeUnit.MILLISECONDS).subscribe {
            model.onEarnLPointSelected.run()
        }

        // The Asiana line is shown only while the Korean-locale calendar date is before the cutoff
        // in this condition; otherwise it keeps its layout visibility.
        if (Calendar.getInstance(Locale.KOREA)
                .run { this.get(Calendar.YEAR) == 2020 && (this.get(Calendar.MONTH) < Calendar.MARCH || (this.get(Calendar.MONTH) == Calendar.MARCH && this.get(Calendar.DATE) < 25)) }
        ) {
            asianaLine.visibility = View.VISIBLE
        }

        RxView.clicks(asianaContainer).throttleFirst(PREVENT_CLICK_TIME, TimeUnit.MILLISECONDS).subscribe {
            model.onEarnAsianaSelected.run()
        }

    }

    /**
     * At 0 or less, the arrow is removed and a no-mileage message is shown. Otherwise the fraction
     * is dropped and grouped for the default locale, so 1234.9 becomes 1,234 where commas group.
     * The arrow points down while expanded.
     */
    private fun setMileageText(isExpanded: Boolean, mileage: Double) {
        if (mileage <= 0) {
            mileageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mileageText.text = context.getString(R.string.noMileageReturn)
        } else {
            mileageText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (isExpanded) R.drawable.expand_arrow_down else R.drawable.expand_arrow_up,
                0
            )
            // The FROM_HTML_MODE_LEGACY overload needs API 24; older releases use the one-argument
            // form.
            mileageText.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        context.getString(
                            R.string.lpoint_saveresult_row,
                            NumberFormat.getInstance(TimeUtil.getDefaultLocale())
                                .format(floor(mileage))
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    Html.fromHtml(
                        context.getString(
                            R.string.lpoint_saveresult_row,
                            NumberFormat.getInstance(TimeUtil.getDefaultLocale())
                                .format(floor(mileage))
                        )
                    )
                }
        }


    }

    private fun updateView() {
        LogUtil.d(TAG, "updateView type: ${model.accumulateType}")
        // The details appear only when expanded and with positive mileage, matching the header
        // that loses its arrow at zero.
        expandContainer.visibility =
            if (state.isExpanded && model.mileage > 0) View.VISIBLE else View.GONE

        var isBuxiChecked = false
        var isLPointChecked = false
        var isAsianaChecked = false

        // Every MileageType is covered, so exactly one check ends up set.
        when (model.accumulateType) {
            AccumulateMileageViewModel.MileageType.BUXI -> isBuxiChecked = true
            AccumulateMileageViewModel.MileageType.LPOINT -> isLPointChecked = true
            AccumulateMileageViewModel.MileageType.ASIANA -> isAsianaChecked = true
        }

        buxiCheck.isChecked = isBuxiChecked
        lPointCheck.isChecked = isLPointChecked
        asianaCheck.isChecked = isAsianaChecked

        setMileageText(state.isExpanded, model.mileage)
    }
}
