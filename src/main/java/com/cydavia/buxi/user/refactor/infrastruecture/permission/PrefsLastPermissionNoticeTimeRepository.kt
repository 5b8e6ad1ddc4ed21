/*
 * Keeps, per Permission, the time of the last notice as epoch milliseconds in Prefs, and returns
 * null when nothing has been stored yet.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.permission

import com.cydavia.buxi.common.util.Prefs
import com.cydavia.buxi.user.domain.permission.LastPermissionNoticeTimeRepository
import com.cydavia.buxi.user.domain.permission.Permission
import java.util.Date

class PrefsLastPermissionNoticeTimeRepository : LastPermissionNoticeTimeRepository {
    override fun getLastNoticeTime(permission: Permission): Date? {
        val time = Prefs.getLong(getPrefsKey(permission), -1L)
        // The -1 default is returned for an absent key, so it reads as never noticed.
        if (time == -1L) {
            return null
        }
        return Date(time)
    }

    /**
     * The key is built from the enum name, so renaming a constant orphans its stored time.
     */
    private fun getPrefsKey(permission: Permission): String = "permission_${permission.name}"

    override fun setLastNoticeTime(permission: Permission) {
        Prefs.putLong(getPrefsKey(permission), Date().time)
    }
}
