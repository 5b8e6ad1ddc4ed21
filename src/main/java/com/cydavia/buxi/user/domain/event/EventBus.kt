/*
 * Declares listener registration (on) and removal (off) keyed by event class, plus publishing of
 * any event object.
 */
package com.cydavia.buxi.user.domain.event

/**
 * 이벤트 버스 추상화 인터페이스
 */
interface EventBus {

    fun <T : Any> on(eventType: Class<T>, listener: (T) -> Unit)

    fun <T : Any> off(eventType: Class<T>, listener: (T) -> Unit)

    fun publish(event: Any)
}
