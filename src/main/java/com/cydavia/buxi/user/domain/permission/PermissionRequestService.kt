/*
 * Runs one runtime-permission request at a time. It first checks whether the permission is already
 * granted. If not, it shows a one-time explanation, asks the system, and on denial offers a
 * settings prompt. isRequesting is set when the wrapped callback is created and cleared when that
 * callback fires or when the settings prompt succeeds. A required permission that is still refused
 * after the settings prompt shuts the app down through AppKiller. All UI and storage go through
 * the injected requester and repository.
 */
package com.cydavia.buxi.user.domain.permission

import com.cydavia.buxi.user.domain.AppKiller

import java.util.concurrent.atomic.AtomicBoolean

class PermissionRequestService(
    private val lastPermissionNoticeTimeRepository: LastPermissionNoticeTimeRepository,
    private val appKiller: AppKiller
) {

    /**
     * Guards against overlapping requests. It is set to true in createWrappedCallback and reset by
     * the wrapped callback or by an accepted settings prompt.
     */
    var isRequesting = AtomicBoolean(false)

    fun request(permissionRequester: PermissionRequester, permission: Permission, callback: Callback) {
        // A call made while another request is in flight returns without invoking its callback, so
        // that caller gets neither onSuccess nor onFailed.
        if (isRequesting.get()) {
            return
        }

        // Wrapping sets the flag before any check, so even the already-granted path sets it to
        // true and then back to false.
        val wrappedCallback = createWrappedCallback(callback)

        // Permission 부여 확인.
        if (hasPermission(permissionRequester, permission)) {
            wrappedCallback.onSuccess()
            return
        }

        // 사용자에게 요청 사유 안내.
        if (lastPermissionNoticeTimeRepository.getLastNoticeTime(permission) == null) {
            permissionRequester.noticeRequestReason(permission, object : Callback {
                override fun onSuccess() {
                    lastPermissionNoticeTimeRepository.setLastNoticeTime(permission)
                    requestSystemPermission(permissionRequester, permission, wrappedCallback)
                }

                override fun onFailed() {
                    // Declining the explanation fails without asking the system at all.
                    wrappedCallback.onFailed()
                }
            })
        } else {
            // The reason was already shown once, so the request goes straight to the system
            // prompt.
            requestSystemPermission(permissionRequester, permission, wrappedCallback)
        }
    }

    private fun requestSystemPermission(permissionRequester: PermissionRequester, permission: Permission, callback: Callback) {
        permissionRequester.requestPermission(permission, object : Callback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onFailed() {
                // A system denial is not reported yet; the user is offered the settings prompt
                // first.
                requestGoToSetting(permissionRequester, permission, callback)
            }
        })
    }

    private fun requestGoToSetting(permissionRequester: PermissionRequester, permission: Permission, callback: Callback) {
        permissionRequester.showGoToSetting(permission, object : Callback {
            override fun onSuccess() {
                // Accepting the settings prompt only clears the flag. Neither the wrapped callback
                // nor the caller's callback is invoked on this path.
                isRequesting.set(false)
            }
            override fun onFailed() {
                callback.onFailed()
                // The wrapped onFailed has already cleared the flag. For example, a refused
                // LOCATION (not optional) kills the app, while a refused CAMERA only reports
                // failure.
                if (!permission.isOptional) {
                    appKiller.kill()
                }
            }
        })
    }

    /**
     * Creating the wrapper marks a request as in progress. Both outcomes clear the flag before
     * forwarding to the caller.
     */
    private fun createWrappedCallback(callback: Callback): Callback {
        isRequesting.set(true)
        return object : Callback {
            override fun onSuccess() {
                isRequesting.set(false)
                callback.onSuccess()
            }

            override fun onFailed() {
                isRequesting.set(false)
                callback.onFailed()
            }
        }
    }

    fun hasPermission(permissionRequester: PermissionRequester, permission: Permission): Boolean {
        return permissionRequester.hasPermission(permission)
    }
}
