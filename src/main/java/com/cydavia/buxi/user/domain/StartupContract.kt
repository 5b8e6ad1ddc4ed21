/*
 * Holds an optional BusinessCode override that starts as null and returns to null on reset().
 */
package com.cydavia.buxi.user.domain

class StartupContract {
    var forceBusinessCode: BusinessCode? = null

    fun reset() {
        forceBusinessCode = null
    }
}
