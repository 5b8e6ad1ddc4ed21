/*
 * Runs the chat and Firebase parsers on the same Intent and keeps the first deep link either
 * emits. It completes empty when neither finds one.
 */
package com.cydavia.buxi.user.refactor.presentation.deeplink.parser

import android.content.Intent
import com.cydavia.buxi.user.refactor.presentation.deeplink.DeepLink
import io.reactivex.Maybe

class EntireDeepLinkParser : DeepLinkParser {
    private val deepLinkParsers = listOf(ChatDeepLinkParser(), FirebaseDeepLinkParser())

    override fun parse(intent: Intent): Maybe<DeepLink> {
        return Maybe.merge(deepLinkParsers.map { it.parse(intent) }).firstElement()
    }

}
