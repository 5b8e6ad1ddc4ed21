/*
 * Checks, requests and explains the camera and location runtime permissions for a BaseActivity,
 * and reports each outcome through a Callback. Each Permission maps to one or more manifest
 * permission names, and it counts as granted only when every one of those names is granted.
 * requestPermission registers a listener on the activity before asking the system. The request
 * code comes from PermissionId, so the listener ignores results for other types and unregisters
 * itself once its own result arrives. Both dialogs block back press and outside touch, so their
 * callbacks fire only from a button.
 */
package com.cydavia.buxi.user.refactor.infrastruecture.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.cydavia.buxi.common.BaseActivity
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.constant.PermissionId
import com.cydavia.buxi.user.domain.permission.Callback
import com.cydavia.buxi.user.domain.permission.Permission
import com.cydavia.buxi.user.domain.permission.PermissionRequester

/**
 * goApplicationSetting is used only after the settings dialog's positive button, and only once the
 * caller's callback has run.
 */
class AlertPermissionRequester(val activity: BaseActivity, val goApplicationSetting: GoApplicationSetting) : PermissionRequester {
    override fun hasPermission(permission: Permission): Boolean = isPermissionGranted(getPermissionStrings(permission))

    /**
     * Stops at the first name that is not granted. For LOCATION with coarse granted but fine
     * denied, this returns false.
     */
    private fun isPermissionGranted(permissions: Array<out String>): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun requestPermission(permission: Permission, callback: Callback) {
        // Below API 23, permissions are granted at install time, so success is reported without
        // prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSuccess()
            return
        }
        // The PermissionId type becomes the request code, and the listener uses it to recognise
        // its own result.
        val type = when (permission) {
            Permission.CAMERA -> PermissionId.Type.CAMERA
            Permission.LOCATION -> PermissionId.Type.LOCATION
        }
        val permissions = getPermissionStrings(permission)

        // When everything is already granted, no listener is registered and no system prompt is
        // shown.
        if (isPermissionGranted(permissions)) {
            callback.onSuccess()
            return
        }
        // Registration happens before requestPermissions so the result cannot arrive before anyone
        // is listening.
        activity.registerListener(object : BaseActivity.AbstractListener() {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                // Results for another type leave this listener registered, and it keeps waiting
                // for its own.
                if (PermissionId.get(requestCode) != type) {
                    return
                }
                activity.unregisterListener(this)
                // Success is decided by re-querying the current grant state of the names returned
                // with the result, not by reading grantResults.
                if (isPermissionGranted(permissions)) {
                    callback.onSuccess()
                } else {
                    callback.onFailed()
                }
            }
        })
        // The request code is the type's ordinal, mapped back through PermissionId.get in the listener
        activity.requestPermissions(permissions, type.ordinal)
    }

    /**
     * LOCATION asks for both fine and coarse location, so hasPermission needs both to be granted.
     */
    private fun getPermissionStrings(permission: Permission): Array<String> {
        return when (permission) {
            Permission.CAMERA -> arrayOf(Manifest.permission.CAMERA)
            Permission.LOCATION -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    /**
     * Wraps the caller's callback. Settings reports success and then opens the app settings;
     * cancel only reports failure.
     */
    override fun showGoToSetting(permission: Permission, callback: Callback) {
        val title: String
        val content: String
        when (permission) {
            Permission.CAMERA -> {
                title = activity.resources.getString(R.string.go_to_setting_dialog_camera_title)
                content = activity.resources.getString(R.string.go_to_setting_dialog_camera_content)
            }
            Permission.LOCATION -> {
                title = activity.resources.getString(R.string.go_to_setting_dialog_location_title)
                content = activity.resources.getString(R.string.go_to_setting_dialog_location_content)
            }
        }
        showGotoSettingDialog(title, content, object : Callback {
            override fun onSuccess() {
                callback.onSuccess()
                // Runs after callback.onSuccess, so the caller reacts before navigation leaves the
                // screen.
                goApplicationSetting.go(activity)
            }

            override fun onFailed() {
                callback.onFailed()
            }
        })
    }

    /**
     * Builds the message as a leading newline, "label : description", a blank line and a closing
     * note, all from string resources.
     */
    override fun noticeRequestReason(permission: Permission, callback: Callback) {
        val title: String
        val content: String
        when (permission) {
            Permission.CAMERA -> {
                title = activity.resources.getString(R.string.term_selective_01)
                content = "\n" + activity.resources.getString(R.string.term_camera_01) + " : " + activity.resources.getString(R.string.term_camera_02) + "\n\n" + activity.resources.getString(
                    R.string.term_01
                )
            }
            Permission.LOCATION -> {
                title = activity.resources.getString(R.string.term_essential_01)
                content = "\n" + activity.resources.getString(R.string.term_location_01) + " : " + activity.resources.getString(R.string.term_location_02) + "\n\n" + activity.resources.getString(
                    R.string.term_require
                )
            }
        }
        showNoticeRequestDialog(title, content, permission, callback)
    }

    private fun showNoticeRequestDialog(title: String, content: String, permission: Permission, callback: Callback) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(content)
        builder.setPositiveButton(activity.getString(com.cydavia.buxi.user.R.string.xml_addinfo_15)) { dialog, _ ->
            dialog.dismiss()
            callback.onSuccess()
        }
        // Only an optional permission gets a cancel button. For a required one this dialog can
        // only end in onSuccess.
        if (permission.isOptional) {
            builder.setNegativeButton(activity.getString(com.cydavia.buxi.user.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                callback.onFailed()
            }
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // Together with the line above, this leaves the buttons as the only way to close the
        // dialog, so the callback is never skipped.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showGotoSettingDialog(title: String, content: String, callback: Callback) {
        val builder = AlertDialog.Builder(activity)
        // The title is merged into the message, and the dialog has no separate title bar.
        builder.setMessage("$title\n\n$content")
        builder.setPositiveButton(activity.getString(com.cydavia.buxi.user.R.string.settings)) { dialog, _ ->
            dialog.dismiss()
            callback.onSuccess()
        }
        builder.setNegativeButton(activity.getString(com.cydavia.buxi.user.R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
            callback.onFailed()
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
