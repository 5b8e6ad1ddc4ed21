/*
 * Event reporting whether a booking change failed or completed.
 */
package com.cydavia.buxi.user.domain.marketing

data class BookingChangeEvent(val type: Type) {
    enum class Type {
        CHANGE_FAIL,
        CHANGE_COMPLETE
    }
}
