/*
 * Two-outcome listener that reports whether each permission step succeeded or failed.
 */
package com.cydavia.buxi.user.domain.permission

interface Callback {

    fun onSuccess()

    fun onFailed()
}
