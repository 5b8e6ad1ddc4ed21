/*
 * Sends every published event through one PublishSubject. Each on() call adds its own
 * subscription, stored under the listener in the map, and off() disposes it. Delivery is
 * synchronous on the publishing thread, and events published before on() never reach that
 * listener.
 */
package com.cydavia.buxi.user.domain.event

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.LinkedHashMap

/**
 * RxJava 2 PublishSubject를 이용한 단순 이벤트 버스 구현
 */
class RxEventBus : EventBus {

    private val subject: Subject<Any> = PublishSubject.create()

    private val listenerMap: MutableMap<(Any) -> Unit, Disposable> = LinkedHashMap()

    override fun <T : Any> on(eventType: Class<T>, listener: (T) -> Unit) {
        val disposable = subject
                .subscribe {
                    // The class must match exactly, so a subclass of eventType is skipped; only
                    // Any::class.java receives everything.
                    if (eventType == it::class.java || eventType == Any::class.java) @Suppress("UNCHECKED_CAST")
                        listener(it as T)
                }

        listenerMap[listener as (Any) -> Unit] = disposable
    }

    override fun <T : Any> off(eventType: Class<T>, listener: (T) -> Unit) {
        // Lookup uses the listener object itself, so off needs the same instance that was passed
        // to on; eventType plays no part.
        listenerMap.remove(listener as (Any) -> Unit)?.dispose()
    }

    override fun publish(event: Any) {
        subject.onNext(event)
    }
}
