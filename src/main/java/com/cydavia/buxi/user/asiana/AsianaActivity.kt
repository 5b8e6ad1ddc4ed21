/*
 * Screen where the user types a membership number to register it for mileage. The caller passes an
 * amount and a group flag through newIntent, and these become the title. Tapping lookup sends the
 * number to AsianaViewModel.validate. Its doSubmit result either returns a MembershipCardInfo to
 * the caller with RESULT_OK or puts the input into its error look. All view event streams live in
 * one CompositeSubscription that is cleared in onDestroy.
 */
package com.cydavia.buxi.user.asiana

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cydavia.buxi.core.model.MembershipCardInfo
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.ui.BaseActivity
import com.cydavia.buxi.user.lpoint.ClearFocusEditText
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class AsianaActivity : BaseActivity() {

    /**
     * Created on first use and holds every view subscription made in initContent.
     */
    private val compositeSubscription: CompositeSubscription by lazy { CompositeSubscription() }

    override fun getScreenName(): String = "아시아나클럽마일리지 화면"

    companion object {
        const val EXTRA_VALUE = "extra_value"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_ASIANA_RESULT = "extra_asiana_result"
        /**
         * Opened in an external viewer by the find-number link set up in initContent.
         */
        const val ASIANA_FIND_IDPASS = "https://flyasiana.com/I/kr/ko/ViewFindAcno.do"

        @JvmStatic
        fun newIntent(context: Context, value: Double, isGroup: Boolean): Intent {
            val intent = Intent(context, AsianaActivity::class.java)
            intent.putExtra(EXTRA_VALUE, value)
            intent.putExtra(EXTRA_TYPE, isGroup)
            return intent
        }
    }

    /**
     * Assigned in initViewModel. The click handler in initContent uses it only on user taps, which
     * come after onCreate has finished.
     */
    private lateinit var viewModel: AsianaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_asiana_earn)
        initTitleBar()
        // The handlers registered here reference viewModel, but they run only on view events, so
        // it is fine that initViewModel runs after them.
        initContent()
        initViewModel()
    }

    override fun onDestroy() {
        compositeSubscription.clear()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return true
    }

    /**
     * Closing through the menu calls no setResult, so the caller gets Android's default cancelled
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_close -> {
                finish()
                true
            }
            else -> super@AsianaActivity.onOptionsItemSelected(item)
        }
    }

    private fun initTitleBar() {
        // Blanks the title before the toolbar becomes the action bar, so no label shows.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    private fun initContent() {
        // throttleFirst turns taps within 400 ms into a single validate call. Focus is cleared
        // first so the focus-loss handler below updates the field's error look before validation
        // runs.
        compositeSubscription.add(
            RxView.clicks(findViewById<CardView>(R.id.cv_lookup))
                .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { aVoid ->
                    findViewById<ClearFocusEditText>(R.id.et_user_number).clearFocus()
                    viewModel.validate(findViewById<ClearFocusEditText>(R.id.et_user_number).text.toString())
                })
        // When the dummy view takes focus, the soft keyboard is hidden. distinctUntilChanged skips
        // repeated identical focus values.
        compositeSubscription.add(
            RxView.focusChanges(findViewById<View>(R.id.viewDummy))
                .distinctUntilChanged()
                .subscribe { it ->
                    if (it) {
                        (context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(window.decorView.windowToken, 0)
                    }
                })
        // On focus loss, a length from 1 to 8 counts as invalid: a 5-character entry shows the
        // error text and clear icon. Lengths of 0 or 9 and above hide both. On focus gain the
        // error look is reset, and the clear icon appears only if text exists.
        compositeSubscription.add(
            RxView.focusChanges(findViewById<ClearFocusEditText>(R.id.et_user_number))
                .distinctUntilChanged()
                .subscribe { it ->
                    if (!it) {
                        val length = findViewById<ClearFocusEditText>(R.id.et_user_number).text?.length ?: 0
                        val isSelect = length in 1..8
                        findViewById<ClearFocusEditText>(R.id.et_user_number).isSelected = isSelect
                        findViewById<ImageView>(R.id.iv_clear).isSelected = isSelect
                        findViewById<TextView>(R.id.tv_error).visibility = if (isSelect) View.VISIBLE else View.INVISIBLE
                        if (findViewById<ImageView>(R.id.iv_clear).isSelected)
                            findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                        else
                            findViewById<ImageView>(R.id.iv_clear).visibility = View.INVISIBLE
                    } else {
                        findViewById<ClearFocusEditText>(R.id.et_user_number).isSelected = false
                        findViewById<ImageView>(R.id.iv_clear).isSelected = false
                        findViewById<TextView>(R.id.tv_error).visibility = View.INVISIBLE
                        if ((findViewById<ClearFocusEditText>(R.id.et_user_number).text?.length ?: 0) > 0)
                            findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                    }
                })
        // RxTextView.textChanges also emits the current text on subscribe, so the clear icon
        // starts out correct.
        compositeSubscription.add(RxTextView.textChanges(findViewById<ClearFocusEditText>(R.id.et_user_number)).subscribe { it ->
            if (it.isNotEmpty())
                findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
            else
                findViewById<ImageView>(R.id.iv_clear).visibility = View.INVISIBLE
        })
        // The field is cleared only while it has focus, so taps on the icon after focus has left
        // do nothing.
        compositeSubscription.add(
            RxView.clicks(findViewById<ImageView>(R.id.iv_clear))
                .subscribe {
                    if (findViewById<ClearFocusEditText>(R.id.et_user_number).isFocused)
                        findViewById<ClearFocusEditText>(R.id.et_user_number).setText(null)
                })
        // The keyboard Done action only clears focus. That triggers the length check above but not
        // validate.
        compositeSubscription.add(
            RxTextView.editorActionEvents(findViewById<ClearFocusEditText>(R.id.et_user_number))
                .filter { it ->
                    it.actionId() == EditorInfo.IME_ACTION_DONE
                }
                .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    findViewById<ClearFocusEditText>(R.id.et_user_number).clearFocus()
                })
        // Opens ASIANA_FIND_IDPASS with ACTION_VIEW, throttled like the other taps.
        compositeSubscription.add(RxView.clicks(findViewById<TextView>(R.id.tv_find_card_number_and_password))
            .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(ASIANA_FIND_IDPASS))
                )
            })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AsianaViewModel::class.java)

        // In the title pair, second is the first format argument, then the mileage label, then
        // first. API 24 and above use FROM_HTML_MODE_LEGACY; older versions use the
        // single-argument fromHtml.
        viewModel.title.observe(this, Observer { pair ->
            findViewById<TextView>(R.id.tv_save_point).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    getString(
                        R.string.asiana_text_3,
                        pair!!.second,
                        getString(R.string.mileage),
                        pair.first
                    ), Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                Html.fromHtml(
                    getString(
                        R.string.asiana_text_3,
                        pair!!.second,
                        getString(R.string.mileage),
                        pair.first
                    )
                )
            }
        })

        // A Result packs the returned userId into a MembershipCardInfo with type and use type 2.
        // It hands this back as a Serializable extra under EXTRA_ASIANA_RESULT and closes the
        // screen.
        viewModel.doSubmit().observe(this, Observer { msg ->
            when (msg) {
                is AsianaViewModel.ResultMsg.Result -> {
                    val intent = Intent()
                    val membershipCardInfo = MembershipCardInfo()
                    membershipCardInfo.membershipCardType = 2
                    membershipCardInfo.useType = 2
                    membershipCardInfo.memberNo = msg.userId
                    intent.putExtra(EXTRA_ASIANA_RESULT, membershipCardInfo as Serializable?)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                is AsianaViewModel.ResultMsg.Error -> {
                    // Any error from the view model shows the error look regardless of input
                    // length.
                    setViewError()
                }
            }
        })


        // Runs after both observers are attached. The flag picks rental_reservaton when true and
        // sharing_reservation otherwise, with the amount defaulting to 0.0.
        viewModel.setTitle(
            getString(
                if (intent.getBooleanExtra(
                        EXTRA_TYPE,
                        false
                    )
                ) R.string.rental_reservaton else R.string.sharing_reservation
            ), intent.getDoubleExtra(EXTRA_VALUE, 0.0)
        )
    }

    /**
     * Forces the invalid look unconditionally, unlike the length-based check in the focus handler,
     * and always shows the clear icon.
     */
    private fun setViewError() {
        findViewById<ClearFocusEditText>(R.id.et_user_number).isSelected = true
        findViewById<ImageView>(R.id.iv_clear).isSelected = true
        findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
    }
}
