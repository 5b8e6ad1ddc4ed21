/*
 * Shows a two-choice screen and records an analytics event for whichever choice is tapped. The air
 * choice just closes the screen. The wedding choice opens WebViewActivity with the URL from the
 * MasterDO record and then closes the screen. Both click listeners fill and send the same Bundle.
 */
package com.cydavia.buxi.user

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.cydavia.buxi.common.util.BundleBuilder
import com.cydavia.buxi.common.util.Util
import com.cydavia.buxi.user.common.database.MasterDO
import com.cydavia.buxi.user.reserve.WebViewActivity
import com.google.firebase.analytics.FirebaseAnalytics

class GoldWeddingActivity : AppCompatActivity() {

    private var master: MasterDO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the bottom slide-in animation is applied as this screen
        // opens.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select)

        val fbAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()

        master = MasterDO.get()

        findViewById<RelativeLayout>(R.id.airView).setOnClickListener {
            bundle.putString("selected_air", "selected_air")
            fbAnalytics.logEvent("selected_air", bundle)
            finish()
        }

        findViewById<RelativeLayout>(R.id.weddingView).setOnClickListener {
            // If master or golfWeddingUrl is null, nothing is logged or opened, but the screen
            // still finishes at the next step.
            master?.golfWeddingUrl?.let { url ->
                bundle.putString("selected_golfwedding", "selected_golfwedding")
                fbAnalytics.logEvent("selected_golfwedding", bundle)
                Util.newActivity(this, WebViewActivity::class.java)
                    .arg(
                        BundleBuilder().put(
                            "ARG_TITLE", getString(R.string.booking_inquiry)
                        ).put("ARG_URL", url)
                    ).start()
            }
            finish()
        }
    }
}
