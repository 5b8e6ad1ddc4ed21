/*
 * Permissions the app asks for; isOptional decides whether a final refusal ends the app.
 */
package com.cydavia.buxi.user.domain.permission

enum class Permission(val isOptional: Boolean) {
    LOCATION(false), CAMERA(true)
}
