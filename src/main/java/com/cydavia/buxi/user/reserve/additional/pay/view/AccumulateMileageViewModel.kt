/*
 * Holds the selected earn type, mileage and tap callbacks that AccumulateMileageView reads. Its
 * fields are mutable, and changing them does not redraw the view.
 */
package com.cydavia.buxi.user.reserve.additional.pay.view

import com.cydavia.buxi.common.EmptyRunnable

data class AccumulateMileageViewModel(
    var accumulateType: MileageType = MileageType.BUXI,
    var mileage: Double = 0.0,
    var onEarnMileageSelected: Runnable = EmptyRunnable(),
    var onEarnLPointSelected: Runnable = EmptyRunnable(),
    var onEarnAsianaSelected: Runnable = EmptyRunnable()
) {
    enum class MileageType {BUXI, LPOINT, ASIANA}
    fun changeTypeWithMileage(type: MileageType, mileage: Double) {
        accumulateType = type
        this.mileage = mileage
    }
}
