/*
 * Splash screen that first resets the startup contract and then parses the launching intent for a
 * deep link. It waits INITIAL_DELAY milliseconds and applies any recognized link, either chat
 * preferences or a forced business code. It then hands over to StartupActivity through doFinally,
 * so the handover happens whether parsing succeeds or fails.
 */
package com.cydavia.buxi.user

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.cydavia.buxi.common.util.Util
import com.cydavia.buxi.user.chat.PreferenceUtils
import com.cydavia.buxi.user.refactor.application.AppRegistry
import com.cydavia.buxi.user.refactor.presentation.deeplink.DeepLink
import com.cydavia.buxi.user.refactor.presentation.deeplink.parser.EntireDeepLinkParser

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    companion object {
        const val ARG_RECEIPT_NO = "ARG_RECEIPT_NO"
        /**
         * Delay in milliseconds. It is mutable and is read each time onCreate builds the stream.
         */
        var INITIAL_DELAY = 1500
    }

    private val deepLinkParser = EntireDeepLinkParser()
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val contractServicePresenter = AppRegistry.startupContractService

        // Runs before the subscriber below, so a forced business code from a deep link is applied
        // after this reset.
        contractServicePresenter.resetContract()

        compositeDisposable.add(
            deepLinkParser.parse(intent)
                .delay(INITIAL_DELAY.toLong(), TimeUnit.MILLISECONDS)
                .doFinally {
                    Util.newActivity(this, StartupActivity::class.java).start()
                    overridePendingTransition(R.anim.fade_in, R.anim.hold)
                    finish()
                }
                .subscribe({ deepLink ->
                    when (deepLink) {
                        is DeepLink.ChatNotificationClicked -> {
                            // A clicked chat notification stores chat status, author and channel
                            // so later screens can pick them up.
                            PreferenceUtils.setChatStatus(this, true)
                            PreferenceUtils.setNickname(this, deepLink.channelAuthor)
                            PreferenceUtils.setReceiptNo(this, deepLink.channelName)
                        }
                        is DeepLink.ForceBusinessCodeDeepLink ->
                            AppRegistry.startupContractService.forceBusinessCode(deepLink.businessCode)
                    }
                }, { error -> error.printStackTrace() })
        )

        Log.d("fdfdfdzzfvvv", "ffff")
    }

    /**
     * Left empty so back presses are ignored while the splash delay runs.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        // Disposes the delayed parse stream together with this activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
