/*
 * Turns a chat-notification Intent into a ChatNotificationClicked deep link when its extras hold
 * both a receipt number and a name. Otherwise it emits nothing.
 */
package com.cydavia.buxi.user.refactor.presentation.deeplink.parser

import android.content.Intent
import com.cydavia.buxi.common.util.LogUtil
import com.cydavia.buxi.user.refactor.presentation.deeplink.DeepLink
import io.reactivex.Maybe

class ChatDeepLinkParser : DeepLinkParser {
    override fun parse(intent: Intent): Maybe<DeepLink> {
        LogUtil.d(this::class.java.simpleName, "parse started")
        val bundle = intent.extras ?: return Maybe.empty()
        val receiptNo =
            bundle.getString("EXTRA_START_CHAT_RECEIPT_NO")
        val savedName =
            bundle.getString("EXTRA_START_CHAT_NAME")

        // Both extras must be present. Only one of them, or a missing extras bundle, gives an
        // empty Maybe rather than an error.
        return if (receiptNo != null && savedName != null) {
            LogUtil.d(this::class.java.simpleName, "ChatNotificationClicked")
            Maybe.just(DeepLink.ChatNotificationClicked(receiptNo, savedName))
        } else {
            LogUtil.d(this::class.java.simpleName, "empty")
            Maybe.empty()
        }
    }

}
