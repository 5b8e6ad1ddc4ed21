/*
 * Shows the membership card number and the estimated points to earn, and returns a card result to
 * the calling activity once the view model confirms. Taps on the confirm button are throttled and
 * forwarded to the view model. The view model answers through `clickConfirm` with a pair of card
 * number and points. That pair is packed into a `MembershipCardInfo` with `useType` 2, set as the
 * activity result, and the activity finishes.
 */
package com.cydavia.buxi.user.lpoint.fragment

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.cydavia.buxi.core.model.MembershipCardInfo
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.lpoint.LPointUtils
import com.jakewharton.rxbinding.view.RxView
import kotlin.Pair
import rx.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class LPointEarnFragment : LPointBaseFragment() {
    override fun initViewModel() {
        viewModel.cardNumber.observe(viewLifecycleOwner){
            requireView().findViewById<TextView>(R.id.tv_card_number_input).text = LPointUtils.getCardString(it)
            // The estimated points are refreshed only when the card number changes, reading
            // `earnMileage` at that moment and truncating it to Int before formatting.
            requireView().findViewById<TextView>(R.id.tv_estimated_earning_points).text = numberFormat().format(viewModel.earnMileage.toInt())
        }
        viewModel.clickConfirm.observe(viewLifecycleOwner) {
            // Only Pair payloads are handled: `first` becomes the card number and `second` is
            // parsed as a Double through its string form, so a non-numeric value would throw.
            if (it is Pair<*, *>) {
                val intent = Intent()
                val card = MembershipCardInfo().apply {
                    membershipCardType = 1
                    useType = 2
                    cardNo = it.first.toString()
                    password = viewModel.passWord.value
                    point = it.second.toString().toDouble()
                }
                // The cast makes `putExtra` take its Serializable overload.
                intent.putExtra("extra_lpoint_result", card as Serializable)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    override fun initContent() {
        // `throttleFirst` passes the first tap and drops any further taps in the next 400 ms, so
        // `clickEarnPoint` is not called twice by a double tap.
        compositeSubscription.add(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tv_confirm))
                .throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { viewModel.clickEarnPoint() }
        )
    }

    override val inflaterView = R.layout.fragment_lpoint_earn
}
