/*
 * Forwards marketing events to the Singular SDK. An empty argument map sends a bare event;
 * otherwise each entry is copied into a JSONObject sent with the event.
 */
package com.cydavia.buxi.user.refactor.infrastruecture

import com.cydavia.buxi.user.domain.marketing.MarketingEventSender
import com.singular.sdk.Singular
import org.json.JSONObject

class SingularMarketingEventSender : MarketingEventSender {

    override fun send(name: String, argument: Map<String, Any>) {

        if (argument.isEmpty()) {
            Singular.event(name)
        } else {
            val json = JSONObject()

            for ((key, value) in argument) {
                json.put(key, value)
            }

            Singular.eventJSON(name, json)
        }
    }
}
