/*
 * A screen that slides up from the bottom when it opens and slides back down when it finishes,
 * showing its layout under a toolbar with an empty title. Callers build its launch intent with
 * newIntent, which stores a TYPE and a Double amount as extras.
 */
package com.cydavia.buxi.user.lpoint

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.ui.BaseActivity

import java.io.Serializable

class LPointActivity : BaseActivity() {

    override fun getScreenName(): String = "LPOINT SCREEN"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Entry animation: this screen slides in from the bottom while the screen beneath holds
        // still.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lpoint)
        initTitleBar()
    }

    private fun initTitleBar() {
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun finish() {
        // Exit animation: this screen slides down while the screen beneath holds still.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom)
        super.finish()
    }

    companion object {
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_VALUE = "extra_value"
        const val EXTRA_LPOINT_RESULT = "extra_lpoint_result"

        @JvmStatic
        fun newIntent(context: Context, type: TYPE, value: Double): Intent {
            val intent = Intent(context, LPointActivity::class.java)
            // TYPE is Serializable, so this resolves to the Serializable overload of putExtra.
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_VALUE, value)
            return intent
        }
    }

    enum class TYPE : Serializable {
        USE,
        EARN
    }
}
