package com.cydavia.buxi.user.domain.permission

/**
 * Every method except hasPermission reports back through the given Callback.
 */
interface PermissionRequester {

    fun noticeRequestReason(permission: Permission, callback: Callback)

    fun requestPermission(permission: Permission, callback: Callback)

    fun showGoToSetting(permission: Permission, callback: Callback)

    fun hasPermission(permission: Permission): Boolean
}
