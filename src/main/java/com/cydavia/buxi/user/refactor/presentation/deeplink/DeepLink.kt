/*
 * A closed set of deep link targets, each with its string payload, so a when over it can be
 * exhaustive.
 */
package com.cydavia.buxi.user.refactor.presentation.deeplink

sealed class DeepLink {
    data class ChatNotificationClicked(val channelName: String, val channelAuthor: String) : DeepLink()
    data class ForceBusinessCodeDeepLink(val businessCode: String) : DeepLink()

}
