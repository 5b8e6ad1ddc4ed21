/*
 * Contract for turning an Intent into at most one DeepLink, delivered through a Maybe.
 */
package com.cydavia.buxi.user.refactor.presentation.deeplink.parser

import android.content.Intent
import com.cydavia.buxi.user.refactor.presentation.deeplink.DeepLink
import io.reactivex.Maybe

interface DeepLinkParser {
    fun parse(intent: Intent): Maybe<DeepLink>
}
