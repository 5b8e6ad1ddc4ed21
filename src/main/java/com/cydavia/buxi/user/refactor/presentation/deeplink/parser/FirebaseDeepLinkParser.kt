/*
 * Wraps the asynchronous Firebase Dynamic Links lookup for an Intent in a Maybe. It emits a
 * ForceBusinessCodeDeepLink only for a link whose type query parameter is reserve and which
 * carries a businessCode. Every other outcome completes the Maybe empty, so the combining parser
 * never receives an error from this source. That includes no link, another type, a missing code or
 * a failed lookup.
 */
package com.cydavia.buxi.user.refactor.presentation.deeplink.parser

import android.content.Intent
import com.cydavia.buxi.common.util.LogUtil
import com.cydavia.buxi.user.refactor.presentation.deeplink.DeepLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.reactivex.Maybe

class FirebaseDeepLinkParser : DeepLinkParser {
    override fun parse(intent: Intent): Maybe<DeepLink> {
        // The lookup starts on each subscription, not when parse is called.
        return Maybe.create { emitter ->
            LogUtil.d(this::class.java.simpleName, "parse started")
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener { data ->
                    if (data == null) {
                        LogUtil.d(this::class.java.simpleName, "onComplete (PendingDynamicLinkData == null)")
                        emitter.onComplete()
                        return@addOnSuccessListener
                    }

                    val uri = data.link
                    LogUtil.d(this::class.java.simpleName, "uri: $uri")
                    val type = uri.getQueryParameter("type")
                    LogUtil.d(this::class.java.simpleName, "type: $type")
                    // Example: a link with type=reserve and businessCode=X emits X. With
                    // type=reserve but no businessCode, control falls through to the empty
                    // completion below.
                    if (type == "reserve") {
                        val businessCode = uri.getQueryParameter("businessCode")
                        if (businessCode != null) {
                            LogUtil.d(this::class.java.simpleName, "ForceBusinessCodeDeepLink: $businessCode")
                            emitter.onSuccess(DeepLink.ForceBusinessCodeDeepLink(businessCode))
                            return@addOnSuccessListener
                        }
                    }

                    LogUtil.d(this::class.java.simpleName, "onComplete(unknown type)")
                    emitter.onComplete()
                }
                .addOnFailureListener {
                    LogUtil.d(this::class.java.simpleName, "exception occurred")
                    it.printStackTrace()
                    emitter.onComplete()
                }
        }
    }
}
