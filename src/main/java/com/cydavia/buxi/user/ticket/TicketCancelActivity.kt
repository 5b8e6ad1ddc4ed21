/*
 * Drives a reservation-cancellation screen: the user types a short code, picks an agree or
 * disagree radio option and taps the lookup card. Input events become Rx subscriptions held in one
 * CompositeSubscription, which onDestroy clears. Each tap hands the typed code to
 * TicketCancelViewModel, whose cancelReservation LiveData answers with one of four ResultMsg cases
 * that show or hide error views. Only the Result case sends the cancel request to the server, and
 * a completed request opens the finish screen and closes this one. initContent runs before
 * initViewModel, so handlers that touch viewModel first check that it is initialized.
 */
package com.cydavia.buxi.user.ticket

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cydavia.buxi.common.util.TimeUtil
import com.cydavia.buxi.common.util.Util
import com.cydavia.buxi.core.protocol.CancelReservationRequest
import com.cydavia.buxi.core.protocol.CancelReservationResponse
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.database.RentReservationDO
import com.cydavia.buxi.user.common.event.TicketCancelledEvent
import com.cydavia.buxi.user.common.model.PGType
import com.cydavia.buxi.user.common.ui.BaseActivity
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxRadioGroup
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_ticket_cancel.*

import org.greenrobot.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class TicketCancelActivity : BaseActivity() {
    /**
     * Built on the first add in initContent; clear() in onDestroy unsubscribes every handler added
     * there.
     */
    private val compositeSubscription: CompositeSubscription by lazy {
        CompositeSubscription()
    }

    private lateinit var viewModel: TicketCancelViewModel

    /**
     * Starts false so the first focus-loss event of the code field resets the views without an
     * error and then sets it to true; later focus losses with a code that does not match show the
     * error state.
     */
    private var isUserFocused = false

    private var isStandReservation = false

    companion object {
        const val ARG_DRIVING_ID = "ARG_DRIVING_ID"

        const val ARG_RECEIPT_NO = "ARG_RECEIPT_NO"

        const val ARG_IS_STAND_BY_RESERVATION = "ARG_IS_STAND_BY_RESERVATION"
    }

    override fun getScreenName(): String {
        return "계약 취소 화면"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ticket_cancel)

        // Falls back to false when the intent carries no ARG_IS_STAND_BY_RESERVATION extra.
        isStandReservation = if (Util.hasArg(this, ARG_IS_STAND_BY_RESERVATION)) {
            Util.getBooleanArg(this, ARG_IS_STAND_BY_RESERVATION)
        } else {
            false
        }

        initTitleBar()
        initContent()
        initViewModel()

        // Has to run after initViewModel because it reads viewModel.receiptNo. The info panel
        // appears only when the stored reservation's payment-gateway code equals that PGType value
        // and the default locale language is Korean.
        if (RentReservationDO.byUniqueKey(viewModel.receiptNo.value).pgCode == PGType.NAVER_PAY && TimeUtil.getDefaultLocale().language == "ko") {
            findViewById<LinearLayout>(R.id.naverpay_info).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Handlers are released before super.onDestroy, so none of them fires against a destroyed
        // activity.
        compositeSubscription.clear()
        super.onDestroy()
    }

    private fun initTitleBar() {
        toolbar.title = ""
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.btn_back)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun initContent() {
        // AllCaps turns lowercase input into uppercase and LengthFilter keeps at most 4
        // characters, so typing "ab12c" leaves "AB12".
        et_contract_number.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(4))

        // throttleFirst drops any further tap within 400 ms of the last accepted one. Moving focus
        // to viewDummy first hides the keyboard and fires the field's focus-loss handler, so its
        // styling is updated before the view model checks the code.
        compositeSubscription.add(RxView.clicks(cv_lookup).throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            viewDummy.requestFocus()
            viewModel.cancelReservation(et_contract_number.text.toString())
        })

        // Hide the soft keyboard whenever the dummy view takes the focus
        compositeSubscription.add(RxView.focusChanges(viewDummy).distinctUntilChanged().subscribe {
            if (it) {
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
        })

        // On focus loss, a non-empty code that equals viewModel.ticketNumber is marked correct and
        // the remaining branches are skipped. For example, ticketNumber "AB12" with typed "AB12"
        // calls setCorrected and hides tv_error.
        compositeSubscription.add(RxView.focusChanges(et_contract_number).distinctUntilChanged().subscribe {
            if (!it) {
                if (::viewModel.isInitialized) {
                    if (et_contract_number.text != null && et_contract_number.text.isNotEmpty()) {
                        if (et_contract_number.text.toString() == viewModel.ticketNumber.value) {
                            iv_clear.setCorrected()
                            tv_error.visibility = View.INVISIBLE
                            et_contract_number.isSelected = false
                            return@subscribe
                        }
                    }
                }
                // The else branch runs only while isUserFocused is still false and shows no error.
                // After that, every mismatched focus loss shows the clear icon in its selected
                // state, the error text and the selected field.
                if (isUserFocused) {
                    iv_clear.isSelected = isUserFocused
                    iv_clear.visibility = View.VISIBLE
                    tv_error.visibility = View.VISIBLE
                    et_contract_number.isSelected = true
                } else {
                    iv_clear.isSelected = isUserFocused
                    iv_clear.visibility = View.INVISIBLE
                    tv_error.visibility = View.INVISIBLE
                    et_contract_number.isSelected = false
                    isUserFocused = true
                }
            } else {
                // Gaining focus removes all error styling; the clear icon stays visible only if
                // the field already holds text.
                et_contract_number.isSelected = false
                iv_clear.isSelected = false
                tv_error.visibility = View.INVISIBLE
                if (et_contract_number.text != null && et_contract_number.text.isNotEmpty()) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.INVISIBLE
                }
            }
        })

        compositeSubscription.add(RxTextView.textChanges(et_contract_number).subscribe {
            if (it.isNotEmpty()) {
                iv_clear.visibility = View.VISIBLE
            } else {
                iv_clear.visibility = View.INVISIBLE
            }
        })

        // The clear icon empties the field only while the field has focus, so a tap on it in any
        // other state does nothing.
        compositeSubscription.add(RxView.clicks(iv_clear).subscribe {
            if (et_contract_number.isFocused) {
                et_contract_number.setText(null)
            }
        })

        // The Done key does not submit anything. It only moves focus to viewDummy, which hides the
        // keyboard and triggers the focus-loss check, throttled like the lookup tap.
        compositeSubscription.add(RxTextView.editorActionEvents(et_contract_number).filter {
            it.actionId() == EditorInfo.IME_ACTION_DONE
        }.throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            viewDummy.requestFocus()
        })

        // isAgreePolicy is true only for rb_ok. Picking the other option leaves tv_error_radio as
        // it is. Events that arrive before initViewModel has run are not passed on to the view
        // model.
        compositeSubscription.add(RxRadioGroup.checkedChanges(rg_cancel).subscribe {
            val isAgreePolicy = it == R.id.rb_ok
            if (isAgreePolicy) {
                tv_error_radio.visibility = View.INVISIBLE
            }
            if (::viewModel.isInitialized) {
                viewModel.setAgreePolicy(isAgreePolicy)
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(TicketCancelViewModel::class.java)
        // The receipt number comes from the ARG_RECEIPT_NO intent extra and has to be set before
        // the observers and the check in onCreate read view-model state.
        viewModel.init(Util.getStringArg(this, ARG_RECEIPT_NO))

        viewModel.ticketNumber.observe(this, Observer {
            tv_ticket.text = it
        })

        viewModel.cancelReservation.observe(this, Observer { result ->
            when (result) {
                is TicketCancelViewModel.ResultMsg.Default -> {
                    tv_error_radio.visibility = View.INVISIBLE
                    tv_error.visibility = View.INVISIBLE
                }
                is TicketCancelViewModel.ResultMsg.TicketError -> {
                    tv_error.visibility = View.VISIBLE
                    iv_clear.isSelected = true
                    et_contract_number.isSelected = true
                    iv_clear.visibility = View.VISIBLE
                }

                is TicketCancelViewModel.ResultMsg.RadioError -> {
                    tv_error_radio.visibility = View.VISIBLE
                }

                is TicketCancelViewModel.ResultMsg.Result -> {
                    // Only a Result from the view model leads to a server call; the other three
                    // cases only change visibility.
                    init(cv_lookup, result.receiptNo)
                }
            }
        })
    }

    /**
     * Builds the cancel request for receiptNo inside oneClickListener's handler for view.
     * drivingId is null when the intent has no ARG_DRIVING_ID extra.
     */
    fun init(view: View, receiptNo: String) {
        oneClickListener.onClick(view) {
            val request = CancelReservationRequest()
            request.receiptNo = receiptNo
            request.drivingId = if (Util.hasArg(this, ARG_DRIVING_ID)) {
                Util.getStringArg(this, ARG_DRIVING_ID)
            } else {
                null
            }
            toForeground(buxiApi.cancelReservation(request)).subscribe(object : Subscriber<CancelReservationResponse>() {
                override fun onCompleted() {
                    // The finish screen is opened only once the stream completes, and this screen
                    // then closes itself.
                    startActivity(TicketCancelFinishActivity.newIntent(activity))
                    finish()
                }

                override fun onError(e: Throwable) {
                    // Releasing the lock on error lets the user tap again and retry.
                    oneClickListener.releaseLock(view)
                }

                override fun onNext(t: CancelReservationResponse) {
                    oneClickListener.releaseLock(view)
                    // Posts TicketCancelledEvent with the receipt number on the default EventBus,
                    // so any registered subscriber learns of the cancellation.
                    EventBus.getDefault().post(TicketCancelledEvent(receiptNo))
                }
            })
        }
    }
}
