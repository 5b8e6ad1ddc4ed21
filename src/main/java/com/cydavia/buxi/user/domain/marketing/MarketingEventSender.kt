/*
 * Receives each tag name with its key/value arguments; the handler writes only through this
 * interface.
 */
package com.cydavia.buxi.user.domain.marketing

interface MarketingEventSender {
    fun send(name: String, argument: Map<String, Any>)
}
