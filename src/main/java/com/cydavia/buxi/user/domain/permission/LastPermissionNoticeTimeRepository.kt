/*
 * Stores, per permission, when its request reason was last shown; the service treats a null read
 * as never shown.
 */
package com.cydavia.buxi.user.domain.permission

import java.util.Date

interface LastPermissionNoticeTimeRepository {

    fun setLastNoticeTime(permission: Permission)

    fun getLastNoticeTime(permission: Permission): Date?
}
