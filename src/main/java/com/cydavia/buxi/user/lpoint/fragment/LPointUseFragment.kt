/*
 * Lets the user enter how many points to spend, capped by the suggested amount, and returns the
 * choice to the calling activity. View model LiveData drives the card number, the animated point
 * counters, the edit field's enabled state and the use-all checkbox. View events go back to the
 * view model: focus, keyboard Done, the clear button, the use-all toggle and the throttled use
 * button. A text watcher groups the typed number, caps it and stores the result in
 * `selectedPoints`. When `clickConfirm` delivers a pair, it is returned as a `MembershipCardInfo`
 * with `useType` 2 replaced by 1, and the activity finishes.
 */
package com.cydavia.buxi.user.lpoint.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.cydavia.buxi.core.model.MembershipCardInfo
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.lpoint.ClearFocusEditText
import com.cydavia.buxi.user.lpoint.CountAnimationTextView
import com.cydavia.buxi.user.lpoint.LPointUtils
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import kotlin.Pair
import kotlin.math.min
import rx.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class LPointUseFragment : LPointBaseFragment() {
    override val inflaterView = R.layout.fragment_lpoint_use

    override fun initViewModel() {

        viewModel.cardNumber.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_card_number_input).text =
                LPointUtils.getCardString(it)
        }
        // One flag drives all four properties, and a null value counts as false, so the field is
        // locked unless the flag is explicitly true.
        viewModel.editTextEnable.observe(viewLifecycleOwner) {
            requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).apply {
                isClickable = it == true
                isEnabled = it == true
                isFocusable = it == true
                isFocusableInTouchMode = it == true
            }
        }
        // Counts up from 0 to the held points, and a null value animates to 0.
        viewModel.possessionPoints.observe(viewLifecycleOwner) {
            val possessionPoints = it ?: 0
            requireView().findViewById<CountAnimationTextView>(R.id.tv_possession_points).setAnimationDuration(
                1000L).countAnimation(
                0,
                possessionPoints,
                true
            )
        }
        // The suggested amount is a Double and is truncated for display, so 1234.9 shows as 1234.
        viewModel.suggestMileage.observe(viewLifecycleOwner) {
            val possessionPoints = it ?: 0.0
            requireView().findViewById<CountAnimationTextView>(R.id.tv_available_points).setAnimationDuration(
                1000L).countAnimation(
                0,
                possessionPoints.toInt(),
                false
            )
        }
        // When use-all is on, the held points are written into the field. That runs the text
        // watcher, which sees use-all and replaces the text with the formatted suggested amount.
        // When use-all is off, clicking the clear button empties the field.
        viewModel.useAllPoints.observe(viewLifecycleOwner) {
            requireView().findViewById<CheckBox>(R.id.cb_use_all_points).isChecked = it == true
            if (it == true) {
                // With zero held points the field is emptied rather than set to "0", so the
                // watcher's empty branch sets `selectedPoints` to 0.
                if (viewModel.possessionPoints.value == 0) {
                    requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
                        .setText("")
                } else {
                    requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
                        .setText(viewModel.possessionPoints.value.toString())
                }
            } else {
                // `callOnClick` reaches the listener installed by `RxView.clicks`. Use-all is
                // already false here, so that handler only empties the field and does not toggle
                // again.
                requireView().findViewById<RelativeLayout>(R.id.clear_point_number).callOnClick()
            }
        }
        viewModel.message.observe(viewLifecycleOwner) {
            // An error response is either a string resource id, or a pair of a format resource id
            // and the argument put into it.
            if (it is LPointViewModel.ResultMsg.ErrorMessage) {
                if (it.response is Int)
                    showMessage(it.response)
                if (it.response is Pair<*, *>)
                    showMessage(
                        getString(
                            it.response.first.toString().toInt(),
                            it.response.second.toString()
                        )
                    )
            }
        }
        // Same result as the earn screen except for `useType` 1.
        viewModel.clickConfirm.observe(viewLifecycleOwner) {
            if (it is Pair<*, *>) {
                val intent = Intent()

                val card = MembershipCardInfo().apply {
                    membershipCardType = 1
                    useType = 1
                    cardNo = it.first.toString()
                    password = viewModel.passWord.value
                    point = it.second.toString().toDouble()
                }
                intent.putExtra("extra_lpoint_result", card as Serializable)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    override fun initContent() {
        compositeSubscription.add(
            RxView.focusChanges(requireView().findViewById<ClearFocusEditText>(R.id.et_use_points))
                .subscribe {
                    // The row's selected state mirrors the field's focus, and the text watcher
                    // later checks it to decide whether to show the clear button.
                    requireView().findViewById<RelativeLayout>(R.id.rl_use_points).isSelected = it
                    if (it) {
                        // On focus the clear button appears only if points are already chosen. On
                        // blur it becomes INVISIBLE, which keeps its layout space.
                        if (viewModel.selectedPoints > 0)
                            requireView().findViewById<RelativeLayout>(R.id.clear_point_number).visibility =
                                View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.clear_point_number).visibility =
                            View.INVISIBLE
                    }
                }
        )

        compositeSubscription.apply {
            add(
                RxTextView.editorActionEvents(requireView().findViewById<ClearFocusEditText>(R.id.et_use_points))
                    .filter {
                        // Only the Done action is handled. Clearing focus then hides the clear
                        // button through the focus subscription.
                        it.actionId() == EditorInfo.IME_ACTION_DONE
                    }
                    .subscribe {
                        requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
                            .clearFocus()
                    }
            )
        }
        // Whenever the container gains focus, the soft keyboard is hidden using the container's
        // window token.
        requireView().findViewById<RelativeLayout>(R.id.container)
            .setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                        hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
            }

        // If use-all is on, it is toggled before the field is emptied. Emptying runs the watcher's
        // empty branch, which sets `selectedPoints` to 0.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.clear_point_number)).subscribe {
            if (viewModel.useAllPoints.value == true) viewModel.toggleUseAll()
            requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).setText("")
        }.let { compositeSubscription.add(it) }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_use_all_points)).subscribe {
            viewModel.toggleUseAll()
        }.let { compositeSubscription.add(it) }

        // Repeated taps within 400 ms of the first are dropped, so `clickUsePoint` runs once per
        // burst.
        RxView.clicks(requireView().findViewById<CardView>(R.id.cv_use))
            .throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.clickUsePoint()
            }
            .let { compositeSubscription.add(it) }

        val editText = requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
        editText.addTextChangedListener(object :
            TextWatcher {
            // The length of the text as typed, before reformatting, used to detect whether
            // formatting lengthened it.
            var beforeLength = 0
            // The cursor position as typed, restored after `setText` moves it.
            var currentSelection = 0
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Empty input just zeroes `selectedPoints`; the text is not rewritten.
                if (editable.isEmpty()) {
                    viewModel.selectedPoints = 0
                } else {

                    beforeLength = editable.length
                    // Text longer than 13 characters is left as typed. `selectedPoints` keeps its
                    // old value and the clear-button update below is skipped.
                    if (beforeLength > 13) {
                        return
                    }

                    currentSelection =
                        requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).selectionStart
                    // Detached while the text is reformatted so the change does not re-trigger this watcher
                    editText.removeTextChangedListener(this)
                    // The cap is the suggested amount, or 0.0 when it is unset.
                    val possessionPoints = viewModel.suggestMileage.value ?: 0.0
                    if (viewModel.useAllPoints.value == true) {
                        requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
                            .setText(numberFormat().format(possessionPoints))
                    } else {
                        // Separators are stripped before parsing. For example, typing "12,3456"
                        // with a suggested amount of 5000.7 gives 123456, capped to `min(123456,
                        // 5000)` = 5000 and shown as "5,000".
                        val userNumber = editable.toString().replace(",", "").toLong()
                        requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).setText(
                            numberFormat().format(
                                min(
                                    userNumber,
                                    possessionPoints.toInt().toLong()
                                )
                            )
                        )

                        // If formatting lengthened the text, the cursor moves one place right,
                        // clamped to the new length. For example, "1234" with the cursor at 4
                        // becomes "1,234", so the cursor lands at 5.
                        requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
                            .setSelection(
                                min(
                                    requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).text?.length
                                        ?: 0,
                                    if (requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).text?.length ?: 0 > beforeLength)
                                        currentSelection + 1
                                    else
                                        currentSelection
                                )
                            )
                        // Input above the cap ends editing by dropping focus, which also hides the
                        // clear button.
                        if (userNumber > possessionPoints) {
                            requireView().findViewById<ClearFocusEditText>(R.id.et_use_points)
                                .clearFocus()
                        }
                    }

                    // `selectedPoints` is parsed back from the displayed, already capped text, so
                    // it matches what the user sees.
                    viewModel.selectedPoints =
                        requireView().findViewById<ClearFocusEditText>(R.id.et_use_points).text?.let {
                            if (it.isNotEmpty()) {
                                it.toString().replace(",", "").toInt()
                            } else 0
                        } ?: 0
                    // The listener is re-attached only after every `setText` above has run.
                    editText.addTextChangedListener(this)
                }
                // The clear button is updated only while the row shows focus: GONE at zero points
                // and VISIBLE otherwise.
                if (requireView().findViewById<RelativeLayout>(R.id.rl_use_points).isSelected) {
                    requireView().findViewById<RelativeLayout>(R.id.clear_point_number).visibility =
                        if (viewModel.selectedPoints <= 0) View.GONE
                        else View.VISIBLE
                }
            }
        })
    }
}
