/*
 * Event that records which login method the user completed.
 */
package com.cydavia.buxi.user.domain.marketing

/**
 * 로그인
 */
data class LoginEvent(val type: Type) {

    /**
     * 로그인 종류
     */
    enum class Type {
        EMAIL, FACEBOOK, KAKAO
    }
}
