package com.cydavia.buxi.user.domain

/**
 * A partner's business code, forced on new reservations by a deep link. value is sent to the
 * server as it is.
 */
data class BusinessCode(val value: String)
