/*
 * Abstracts opening the app's settings screen from a given Context.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.permission

import android.content.Context

interface GoApplicationSetting {
    fun go(context: Context)
}
