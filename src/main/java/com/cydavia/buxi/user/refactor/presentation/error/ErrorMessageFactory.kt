/*
 * Produces readable error message text for an error code, given an Android Context.
 */
package com.cydavia.buxi.user.refactor.presentation.error

import android.content.Context
import io.reactivex.Single

interface ErrorMessageFactory {
    /**
     * The message arrives asynchronously.
     */
    fun createErrorMessage(context: Context, code: String): Single<String>
}
