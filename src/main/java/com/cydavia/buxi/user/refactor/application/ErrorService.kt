/*
 * Turns an error code into display text by delegating to an ErrorMessageFactory.
 */
package com.cydavia.buxi.user.refactor.application

import android.content.Context
import com.cydavia.buxi.user.refactor.presentation.error.ErrorMessageFactory

class ErrorService(private val errorMessageFactory: ErrorMessageFactory) {

    fun createErrorMessage(context: Context,errorCode: String): String {
        // blockingGet holds the calling thread until the factory's result arrives.
        return errorMessageFactory.createErrorMessage(context,errorCode).blockingGet()
    }
}
