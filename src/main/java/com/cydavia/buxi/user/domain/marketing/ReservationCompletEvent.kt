/*
 * Event that records which discounts a completed reservation used: a coupon, mileage or points.
 */
package com.cydavia.buxi.user.domain.marketing

data class ReservationCompletEvent(
    val isUsedCoupon: Boolean,
    val isUseMileage: Boolean,
    val isUseLPoint: Boolean,
)
