/*
 * Event that records which of three sign-up types a user registered with.
 */
package com.cydavia.buxi.user.domain.marketing

data class RegistrationEvent(val type: Type) {
    enum class Type {
        EMAIL, FACEBOOK, KAKAO
    }
}
