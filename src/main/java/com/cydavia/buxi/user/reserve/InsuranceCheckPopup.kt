/*
 * Lets the user confirm or edit the name of the person who will actually use a reservation, in one
 * of two modes chosen from the launch arguments. With a change argument, the entered name goes
 * back to the caller as an activity result. Otherwise the name is pre-filled from the temporarily
 * saved reservation row for the current user, or from the account's user info, saved back to that
 * row on submit, and the payment popup is opened. Text input and clicks go to the view model, and
 * its LiveData drives the screen and the final action.
 */
package com.cydavia.buxi.user.reserve

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.activeandroid.content.ContentProvider
import com.cydavia.buxi.common.util.BundleBuilder
import com.cydavia.buxi.common.util.Util
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.account.BuxiAccount
import com.cydavia.buxi.user.common.constant.LoaderId
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO
import com.cydavia.buxi.user.common.event.PaymentSuccessEvent
import com.cydavia.buxi.user.common.ui.BasePopupActivity
import com.cydavia.buxi.user.common.util.TextUtil
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView

import java.io.Serializable
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.popup_insurance_check.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.subscriptions.CompositeSubscription

class InsuranceCheckPopup : BasePopupActivity(), LoaderManager.LoaderCallbacks<Cursor> {

    override fun getScreenName(): String {
        return "실제이용자성함 팝업"
    }

    /**
     * If EXTRA_CHANGE is among the launch arguments, the popup runs in Change mode.
     * RESULT_USERNAME is the result-intent key that carries the confirmed name back.
     */
    companion object {
        const val EXTRA_CHANGE = "extra_change"
        const val RESULT_USERNAME = "result_username"
    }

    /**
     * Holds the text and click subscriptions made in initPopup so that onDestroy can clear them
     * together.
     */
    private val compositeSubscription by lazy { CompositeSubscription() }

    /**
     * Assigned only in initViewModel. The click handler below reads it only when a click arrives,
     * which is after initPopup has finished.
     */
    lateinit var viewModel: InsuranceCheckPopupViewModel

    override fun getPopupTitle(): CharSequence {
        return getString(R.string.insurance_1)
    }

    override fun getLayoutResource(): Int {
        return R.layout.popup_insurance_check
    }

    override fun onDestroy() {
        compositeSubscription.clear()

        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    override fun initPopup() {

        setContentView(R.layout.popup_insurance_check)
        mTitle = findViewById(R.id.mTitle)
        scrollView = findViewById(R.id.scrollView)
        mTitle.text = getPopupTitle()
        // Posted to the handler so the scroll runs later, after the current call returns and the
        // views have been laid out.
        handler.post {
            Util.scrollBottomToTop(scrollView, 800)
        }
        // Only Latin and Hangul letters, a few dot-like characters and whitespace may be typed
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter { source, start, end, dest, dstart, dend ->
            val ps = Pattern.compile("^[a-zA-Z\u3131-\u3163\uac00-\ud7a3|\u318d\u119e\u11a2\u2022\u2025a\u00b7\ufe55\\s]*$")
            // The filter is applied to each inserted chunk as a whole. If any character in a
            // pasted chunk fails the pattern, the entire chunk is dropped, not just that
            // character.
            if (!ps.matcher(source).matches()) {
                ""
            } else source
        }
        et_2.filters = filters

        // Maps each edit to whether the field is empty, and distinctUntilChanged passes only
        // changes in that state. The error view is therefore cleared when the field switches
        // between empty and non-empty, not on every keystroke.
        compositeSubscription.add(RxTextView.afterTextChangeEvents(et_2).map { it.editable().isNotEmpty() }
            .distinctUntilChanged().subscribe {
                setErrorView(false)
            })

        compositeSubscription.add(RxView.clicks(confirmInsurance).subscribe {
            // Surrounding whitespace is trimmed before validation. The view model decides whether
            // to show an error or emit a submit.
            viewModel.validate(et_2.text.toString().trim())
        })

        initViewModel()
    }

    private fun setErrorView(isError: Boolean) {
        // The selected state marks the field as being in error. INVISIBLE rather than GONE keeps
        // the error text's space in the layout.
        et_2.isSelected = isError
        tv_error.visibility = if(isError) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Queries the temporary reservation rows whose userId equals the current account's id,
        // with no projection or sort order.
        return CursorLoader(
            context, ContentProvider.createUri(
                TemporarySavedReservationDO::class.java, null
            ), null, "userId = ?", arrayOf("${BuxiAccount.getUserId(context)}"), null
        )
    }

    private lateinit var temporarySavedReservationDO: TemporarySavedReservationDO

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        data?.moveToFirst()
        temporarySavedReservationDO = TemporarySavedReservationDO.fromCursor(data)
        // When a coupon code is stored, the only step is clearing it and saving the row. The name
        // is then filled from neither the row nor the account.
        if(temporarySavedReservationDO.couponCode != null) {
            temporarySavedReservationDO.couponCode = null
            temporarySavedReservationDO.save()
        }
        else {
            // An empty stored name falls back to the account's user name, which is written to both
            // the view model and the row. If there is no user info, nothing is filled.
            if (temporarySavedReservationDO.actualUserRealName.isNullOrEmpty()) {
                val userInfo = BuxiAccount.getUserInfo(context)
                userInfo?.let {
                    val name = TextUtil.getUserName(it)
                    viewModel.setActualUserName(name)
                    temporarySavedReservationDO.actualUserRealName = name
                    temporarySavedReservationDO.save()
                }
            } else {
                viewModel.setActualUserName(temporarySavedReservationDO.actualUserRealName)
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(InsuranceCheckPopupViewModel::class.java)

        viewModel.type.observe(this) {
            if (it is InsuranceCheckPopupViewModel.Type.Change) {
                confirmInsurance.text = getString(R.string.confirm)
                viewModel.setActualUserName(it.actualUserName)
            } else if (it is InsuranceCheckPopupViewModel.Type.Reserve) {
                confirmInsurance.text = getString(R.string.xml_addinfo_15)

                // Only the Reserve mode loads the saved row. restartLoader reloads it each time a
                // Reserve type is emitted, and onLoadFinished is what assigns
                // temporarySavedReservationDO.
                supportLoaderManager.restartLoader(
                    LoaderId.ADDITIONAL_INFO_TEMP_SAVED_RESEVATION.ordinal, null, this
                )
            }
        }

        viewModel.actualUserName.observe(this) {
            et_2.setText(it)
            // Moves focus from the input to the container after the name is filled in.
            container.requestFocus()
        }

        viewModel.errorView.observe(this) {
            setErrorView(it)
        }

        viewModel.doSubmit().observe(this) {
            if (it is InsuranceCheckPopupViewModel.Type.Change) {
                val intent = Intent()

                intent.putExtra(RESULT_USERNAME, it.actualUserName)

                setResult(Activity.RESULT_OK, intent)

                finish()
            } else if (it is InsuranceCheckPopupViewModel.Type.Reserve) {
                // Depends on onLoadFinished having run first, because temporarySavedReservationDO
                // is assigned only there.
                temporarySavedReservationDO.actualUserRealName = viewModel.actualUserName.value
                temporarySavedReservationDO.save()

                Util.newActivity(activity, PaymentPopupActivity::class.java).arg(
                    BundleBuilder()
                        .put("ARG_RETURN_TEXT", it.timeSlot)
                        .put("ARG_IS_STANDBY", it.standby)
                        .put("STANDBY_TYPE", it.standbyType as Serializable?)
                        .put("CONFIRM_RESERVATION_TYPE", it.confirmReservationType as Serializable)
                ).start()
            }
        }

        if(Util.hasArg(this, EXTRA_CHANGE)) {
            viewModel.init(InsuranceCheckPopupViewModel.Type.Change(Util.getStringArg(this, EXTRA_CHANGE)))
        }
        else {
            viewModel.init(
                InsuranceCheckPopupViewModel.Type.Reserve(
                    if (Util.hasArg(this, "ARG_IS_STANDBY")) Util.getBooleanArg(this, "ARG_IS_STANDBY") else false,
                    if (Util.hasArg(this, "STANDBY_TYPE")) (Util.getSerializableArg(this, "STANDBY_TYPE")
                            as UseConfirmStandbyCheckPopup.TYPE?) else null,
                    if (Util.hasArg(this, "CONFIRM_RESERVATION_TYPE"))(Util.getSerializableArg(this, "CONFIRM_RESERVATION_TYPE")
                        as UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE) else UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.NON_SELECTED,
                    Util.getIntegerArg(this, "ARG_RETURN_TEXT")
                )
            )
        }
    }

    /**
     * Closes this popup when a payment success event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentSuccessEvent(event: PaymentSuccessEvent) {
        finish()
    }
}
