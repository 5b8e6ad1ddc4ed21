/*
 * Event that names which booking kind completed: sharing or charter.
 */
package com.cydavia.buxi.user.domain.marketing

data class BookTypeCompleteEvent(val type: Type) {
    enum class Type {
        SHARING_COMPLETE,
        CHARTER_COMPLETE
    }
}
