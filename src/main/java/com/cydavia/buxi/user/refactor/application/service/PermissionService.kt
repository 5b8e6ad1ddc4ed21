/*
 * Checks and requests permissions by passing calls to one shared PermissionRequestService, built
 * with a prefs-backed last-notice-time repository and an AndroidAppKiller. Each call wraps the
 * given activity in a new AlertPermissionRequester, which also gets the one
 * AndroidGoApplicationSetting this class keeps.
 */
package com.cydavia.buxi.user.refactor.application.service

import com.cydavia.buxi.common.BaseActivity
import com.cydavia.buxi.user.domain.permission.Callback
import com.cydavia.buxi.user.domain.permission.Permission
import com.cydavia.buxi.user.domain.permission.PermissionRequestService
import com.cydavia.buxi.user.refactor.infrastruecture.AndroidAppKiller
import com.cydavia.buxi.user.refactor.infrastruecture.permission.AlertPermissionRequester
import com.cydavia.buxi.user.refactor.infrastruecture.permission.AndroidGoApplicationSetting
import com.cydavia.buxi.user.refactor.infrastruecture.permission.PrefsLastPermissionNoticeTimeRepository

class PermissionService {

    /**
     * Created once per PermissionService, so request and hasPermission calls on the same instance
     * share one repository and one killer.
     */
    private val service = PermissionRequestService(
        PrefsLastPermissionNoticeTimeRepository(),
        AndroidAppKiller(),
    )

    private val goApplicationSetting = AndroidGoApplicationSetting()

    fun requestPermission(
        activity: BaseActivity,
        permission: Permission,
        callback: Callback,
    ) {
        // The requester is rebuilt on every call so it is bound to the activity passed in.
        service.request(
            AlertPermissionRequester(activity, goApplicationSetting),
            permission,
            callback
        )
    }

    fun hasPermission(
        activity: BaseActivity,
        permission: Permission
    ): Boolean {
        return service.hasPermission(
            AlertPermissionRequester(activity, goApplicationSetting),
            permission
        )
    }

}
