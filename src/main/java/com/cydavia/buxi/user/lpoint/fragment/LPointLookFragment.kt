/*
 * Drives a screen where the user types a 16-digit membership card number into four 4-digit fields
 * plus a password, then looks up the card's points. initContent wires RxBinding streams that move
 * focus forward, toggle the clear buttons and validate input before the lookup click is forwarded
 * to the shared viewModel. Whether a clear button may appear is carried by the container views'
 * isSelected flag, which the focus subscribers set and the text subscribers read. initViewModel
 * observes the view model: it sends the joined number and hashed password, refills the fields from
 * a stored number, and shows an error or navigates on success. It then initializes the view model
 * from the host activity's intent.
 */
package com.cydavia.buxi.user.lpoint.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import com.cydavia.buxi.core.protocol.GetMembershipCardPointResponse
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.lpoint.ClearFocusEditText
import com.cydavia.buxi.user.lpoint.LPointActivity
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel.ResultMsg
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import org.apache.commons.codec.digest.DigestUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * All subscriptions go into compositeSubscription from the base class, and every handler looks
 * views up through requireView(), so they only work while the view exists.
 */
class LPointLookFragment : LPointBaseFragment() {

    /**
     * Lazy, so the lookups run on first use after the view is created; the list order is the order
     * the four 4-digit parts are joined and split.
     */
    private val cardNumberList: List<EditText> by lazy {
        val et_card_number = requireView().findViewById<ClearFocusEditText>(R.id.et_card_number)
        val et_card_number2 = requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2)
        val et_card_number3 = requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3)
        val et_card_number4 = requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4)

        return@lazy mutableListOf(et_card_number, et_card_number2, et_card_number3, et_card_number4)
    }

    /**
     * Layout resource handed to the base class for inflation.
     */
    override val inflaterView = R.layout.fragment_lpoint_lookup

    /**
     * Registers every view listener; the field streams below are built once and reused by several
     * subscriptions.
     */
    override fun initContent() {

        val observableCardNumber1 = RxTextView.afterTextChangeEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number))
        val observableCardNumber2 = RxTextView.afterTextChangeEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2))
        val observableCardNumber3 = RxTextView.afterTextChangeEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3))
        val observableCardNumber4 = RxTextView.afterTextChangeEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4))
        val observablePassword = RxTextView.afterTextChangeEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_password))

        // Any of the four card fields gaining or losing focus highlights or unhighlights the
        // shared card container.
        compositeSubscription.add(
            Observable.merge(
                RxView.focusChanges(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number)),
                RxView.focusChanges(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2)),
                RxView.focusChanges(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3)),
                RxView.focusChanges(requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4))
            ).subscribe {

                // This selected flag is also read by the combined-length subscriber below, so the
                // clear button only reacts to typing while a card field has focus.
                requireView().findViewById<LinearLayout>(R.id.li_cardnumber_container).isSelected = it

                if(it){

                    var card_number = ""

                    // Joins the parts in list order, e.g. "1234" and "56" with two empty fields
                    // give "123456".
                    for(et in cardNumberList){
                        card_number += et.text
                    }

                    // On gaining focus the clear button appears only if some digits exist; an
                    // empty number leaves it as it was.
                    if(card_number.isNotEmpty()){
                        requireView().findViewById<RelativeLayout>(R.id.clear_card_number).visibility = RelativeLayout.VISIBLE
                    }

                }else{
                    // Losing focus always hides the button, even if digits remain.
                    requireView().findViewById<RelativeLayout>(R.id.clear_card_number).visibility = RelativeLayout.INVISIBLE
                }

            }
        )

        // Same highlight and clear-button logic as the card fields, for the single password field.
        compositeSubscription.add(
            RxView.focusChanges(requireView().findViewById<ClearFocusEditText>(R.id.et_password)).subscribe{
                requireView().findViewById<RelativeLayout>(R.id.rl_password_container).isSelected = it

                if(it){
                    val password = (requireView().findViewById<ClearFocusEditText>(R.id.et_password).text ?: "")
                    if(!password.isNullOrEmpty()){
                        requireView().findViewById<RelativeLayout>(R.id.clear_password).visibility = RelativeLayout.VISIBLE
                    }
                }else{
                    requireView().findViewById<RelativeLayout>(R.id.clear_password).visibility = RelativeLayout.INVISIBLE
                }
            }
        )

        // Pressing the keyboard's Done action on the password drops its focus, which in turn hides
        // its clear button through the focus subscriber above.
        compositeSubscription.add(
            RxTextView.editorActionEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_password))
                .filter {
                    return@filter (it.actionId() == EditorInfo.IME_ACTION_DONE)
                }.subscribe {
                    requireView().findViewById<ClearFocusEditText>(R.id.et_password).clearFocus()
                }
        )

        // Whenever the outer container takes focus the soft keyboard is hidden; the lookup click
        // relies on this by focusing the container.
        requireView().findViewById<RelativeLayout>(R.id.container).setOnFocusChangeListener { view , hasFocus ->
            if(hasFocus){
                (context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // Once a part reaches exactly 4 characters, focus moves to the next focusable view to the
        // right; this also fires when setText fills a field programmatically.
        compositeSubscription.add(
            observableCardNumber1.filter {
                return@filter (it.editable().length == 4)
            }.subscribe {
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number).focusSearch(View.FOCUS_RIGHT).requestFocus()
            }
        )

        compositeSubscription.add(
            observableCardNumber2.filter {
                return@filter (it.editable().length == 4)
            }.subscribe {
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2).focusSearch(View.FOCUS_RIGHT).requestFocus()
            }
        )

        compositeSubscription.add(
            observableCardNumber3.filter {
                return@filter (it.editable().length == 4)
            }.subscribe {
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3).focusSearch(View.FOCUS_RIGHT).requestFocus()
            }
        )

        compositeSubscription.add(
            observableCardNumber4.filter {
                return@filter (it.editable().length == 4)
            }.subscribe {
                // For the last part the move goes to whatever view is to the right of it.
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4).focusSearch(View.FOCUS_RIGHT).requestFocus()
            }
        )



        // Sums the four part lengths; combineLatest only emits after each field has produced at
        // least one event, then on every later change. E.g. 4+4+2+0 gives 10, so the clear button
        // shows.
        compositeSubscription.add(
            Observable.combineLatest(
                observableCardNumber1,
                observableCardNumber2,
                observableCardNumber3,
                observableCardNumber4
            ) { cardNumber1, cardNumber2, cardNumber3, cardNumber4 ->

                return@combineLatest cardNumber1.editable().length +
                        cardNumber2.editable().length +
                        cardNumber3.editable().length +
                        cardNumber4.editable().length
            }.subscribe {

                // Only touches the button while the card container is selected, i.e. a card field
                // is focused.
                if(requireView().findViewById<LinearLayout>(R.id.li_cardnumber_container).isSelected){
                    requireView().findViewById<RelativeLayout>(R.id.clear_card_number).visibility = if(it > 0) RelativeLayout.VISIBLE else RelativeLayout.INVISIBLE
                }
            }
        )

        // Shows the password clear button while the field is focused and non-empty, hides it when
        // emptied.
        compositeSubscription.add(
            observablePassword
                .subscribe {

                    val editable = it.editable()

                    if(requireView().findViewById<RelativeLayout>(R.id.rl_password_container).isSelected){
                        requireView().findViewById<RelativeLayout>(R.id.clear_password).visibility = if(editable.isEmpty()) RelativeLayout.INVISIBLE else RelativeLayout.VISIBLE
                    }

                }
        )

        // Taps within 400 ms of an accepted tap are dropped, so one lookup is not started twice.
        compositeSubscription.add(
            RxView.clicks(requireView().findViewById<CardView>(R.id.cv_lookup))
                .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .flatMap {

                    // first incomplete input field, or null when every field is filled
                    val et = when{
                        ((requireView().findViewById<ClearFocusEditText>(R.id.et_card_number).text?.length ?: 0) < 4) ->{
                            requireView().findViewById<ClearFocusEditText>(R.id.et_card_number)
                        }

                        ((requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2).text?.length ?: 0) < 4) ->{
                            requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2)
                        }

                        ((requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3).text?.length ?: 0) < 4) ->{
                            requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3)
                        }

                        ((requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4).text?.length ?: 0) < 4) ->{
                            requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4)
                        }

                        (requireView().findViewById<ClearFocusEditText>(R.id.et_password).text?.length == 0) ->{
                            requireView().findViewById<ClearFocusEditText>(R.id.et_password)
                        }

                        else ->{
                            null
                        }
                    }

                    // Emits either the field that needs attention or a marker string; the
                    // subscriber tells them apart by type.
                    if(et != null){
                        Observable.just(et)
                    }else{
                        Observable.just("success")
                    }

                }.subscribe {

                    // Validation fails in field order: e.g. parts of 4, 3, 0 and 4 digits focus
                    // the second part first.
                    if(it is EditText){
                        inputValidation(it)
                    }else{
                        // Focusing the container first hides the keyboard via its focus listener,
                        // then the view model is asked to start the lookup.
                        requireView().findViewById<RelativeLayout>(R.id.container).requestFocus()
                        viewModel.clickLookUp()
                    }
                }
        )


        // The help link opens an external page through whatever app handles ACTION_VIEW for it.
        compositeSubscription.add(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tv_find_card_number_and_password))
                .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe {

                    val lpoint_url = "https://www.lpoint.com/app/point/LHPG100100.do"

                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(lpoint_url)))
            }
        )

        // Emptying the password fires its text event, which then hides this clear button.
        compositeSubscription.add(
            RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.clear_password)).subscribe {

                requireView().findViewById<ClearFocusEditText>(R.id.et_password).setText("")
            }
        )

        // Clears all four parts; the combined length drops to 0, which hides the card clear
        // button.
        compositeSubscription.add(
            RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.clear_card_number)).subscribe {

                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number).setText("")
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number2).setText("")
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number3).setText("")
                requireView().findViewById<ClearFocusEditText>(R.id.et_card_number4).setText("")
            }
        )

    }


    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * re-registered if it is recreated.
     */
    override fun initViewModel() {

        // Triggered by clickLookUp from the click handler; the loading indicator is hidden again
        // by the message observer.
        viewModel.clickLookUp.observe(
            viewLifecycleOwner,
            {
                showLoading()

                var card_number = ""
                for(et in cardNumberList){
                    card_number +=  et.text
                }

                // The password is sent only as a lowercase 32-character MD5 hex digest, never as
                // typed text.
                val password = DigestUtils.md5Hex(requireView().findViewById<ClearFocusEditText>(R.id.et_password).text.toString())

                viewModel.getMembershipCardPoint(
                    card_number,
                    password
                )
            }
        )

        // Pushes a card number held by the view model back into the fields.
        viewModel.cardNumber.observe(
            viewLifecycleOwner,
            {
                var card_number = ""
                for (et in cardNumberList) {
                    card_number += et.text
                }

                // Skipping an equal value avoids rewriting the fields, which would fire the text
                // and focus-jump subscribers again.
                if(card_number != it){
                    // split the 16 digit card number into the four 4 digit fields
                    if(it?.length == 16){
                        var index = 0
                        for(et in cardNumberList){
                            // Part index i takes characters 4*i up to 4*(i+1), e.g. index 2 takes
                            // substring(8, 12); numbers of any other length are ignored.
                            val start = index * 4
                            val end = ( index + 1 ) * 4
                            et.setText(it.substring(start, end))
                            index++
                        }
                    }
                }
            }
        )

        // Every result ends the loading state before it is handled.
        viewModel.message.observe(
            viewLifecycleOwner,
            { msg ->
                hideLoading()
                if(msg is ResultMsg.LookUpSuccess){

                    // Target screen follows the mode set by initialize from the intent.
                    val fragment_id = when(viewModel.type){
                        LPointActivity.TYPE.USE -> R.id.fragment_lpoint_use
                        LPointActivity.TYPE.EARN -> R.id.fragment_lpoint_earn
                    }

                    val navOpt = NavOptions.Builder().apply {
                        setEnterAnim(R.anim.push_left_in)
                        setExitAnim(R.anim.push_left_out)
                        setPopEnterAnim(R.anim.anim_slide_in_right)
                        setPopExitAnim(R.anim.anim_slide_out_left)
                        // Popping inclusively removes this lookup screen from the back stack, so
                        // Back from the target skips it.
                        setPopUpTo(R.id.fragment_lpoint_lookup, true)
                    }.build()

                    NavHostFragment.findNavController(this).navigate(fragment_id, null, navOpt)
                }else if(msg is ResultMsg.ErrorMessage){

                    // A response object maps its result code to a string, a Throwable goes to the
                    // base class's handleError without a message here, and anything else shows the
                    // generic error.
                    val message = when(val response = msg.response){
                        is GetMembershipCardPointResponse ->{

                            // result 1: not a member, 2: wrong password, 3: password must be reset
                            when(response.result){

                                1 -> getString(R.string.lpoint_non_member)

                                2 -> {
                                    // Fills the wrong-password text with the server's count of
                                    // failed attempts.
                                    String.format(getString(R.string.lpoint_pass_error_count),
                                        response.invalidPasswordCnt
                                    )
                                }

                                3 -> getString(R.string.lpoint_pass_error_reset)

                                else -> getString(R.string.unknown_error)
                            }
                        }

                        is Throwable ->{
                            handleError(response)
                            return@observe
                        }
                        else ->{
                            getString(R.string.unknown_error)
                        }
                    }
                    showMessage(message)
                }
            }
        )

        // Reads the mode from the host activity's intent; with a missing or unknown type nothing
        // is initialized, and a missing value defaults to 0.0.
        activity?.intent?.let { intent ->
            when (intent.getSerializableExtra("extra_type")) {
                LPointActivity.TYPE.USE -> {
                    // Both modes pass the same extra to a mode-specific setter after initialize.
                    val value = intent.getDoubleExtra("extra_value", 0.0)
                    viewModel.initialize(LPointActivity.TYPE.USE)
                    viewModel.setUseParam(value)
                }
                LPointActivity.TYPE.EARN -> {
                    viewModel.initialize(LPointActivity.TYPE.EARN)
                    val value = intent.getDoubleExtra("extra_value", 0.0)
                    viewModel.setEarnParam(value)
                }
            }
        }
    }

    /**
     * Sends the user to a field that failed the lookup checks.
     */
    private fun inputValidation(et: EditText){

        et.requestFocus()
        // Puts the cursor after the existing text so typing continues the entry.
        et.setSelection(et.text.length)
    }

}
