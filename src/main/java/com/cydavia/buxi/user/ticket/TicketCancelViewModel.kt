/*
 * Holds the cancel-screen state: the receipt number, the ticket number taken from it, the policy
 * agreement flag and a result LiveData. cancelReservation sets error results at once, then pushes
 * the input into a subject. The pipeline built in the init block turns that input into a Result
 * carrying the receipt number only when the input equals the ticket number and the policy is
 * agreed. init(receiptNo) must run first; until then the ticket number is null and no input
 * matches.
 */
package com.cydavia.buxi.user.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class TicketCancelViewModel : ViewModel() {

    private val subscriptions = CompositeDisposable()

    private val mutableTicketNumber = MutableLiveData<String>()

    val ticketNumber: LiveData<String>
            get() = mutableTicketNumber

    private val mutableReceiptNo = MutableLiveData<String>()
    val receiptNo: LiveData<String>
            get() = mutableReceiptNo

    private val agreePolicy = MutableLiveData<Boolean>()

    private val mutableCancelReservation = MutableLiveData<ResultMsg>()

    val cancelReservation: LiveData<ResultMsg>
        get() = mutableCancelReservation

    /**
     * Carries each submitted input into the pipeline set up in the init block.
     */
    private val resultSubscriptions: PublishSubject<String> = PublishSubject.create()

    init {
        agreePolicy.value = false
        // Starts as Default, so observers get a value before any submission.
        mutableCancelReservation.value = ResultMsg.Default
        // Publishes the receipt number once the input matches the ticket number and the policy is agreed
        subscriptions.add(resultSubscriptions.filter { it.isNotEmpty() && it == mutableTicketNumber.value }
                .filter { agreePolicy.value == true }
                .map { mutableReceiptNo.value }
                .subscribe({
                    // The map yields null if init was never called, so no Result is posted then.
                    if (it != null) mutableCancelReservation.value = ResultMsg.Result(it)
                }, {}))


    }

    override fun onCleared() {
        // Disposing ends the subject pipeline along with the ViewModel.
        subscriptions.dispose()
        super.onCleared()
    }

    fun init(receiptNo: String) {
        mutableReceiptNo.value = receiptNo
        // For example, "A_123_X" gives "123". A receipt with no "_" throws
        // IndexOutOfBoundsException.
        mutableTicketNumber.value = receiptNo.split("_")[1]
    }

    fun setAgreePolicy(isAgree: Boolean) {
        agreePolicy.value = isAgree
    }

    fun cancelReservation(input: String) {
        val hasInput = input.isNotEmpty()

        // Both checks can apply. When both fail, RadioError is set last and becomes the value left
        // in the LiveData.
        if (!hasInput || input != mutableTicketNumber.value)
            mutableCancelReservation.value = ResultMsg.TicketError
        if (agreePolicy.value != true) {
            mutableCancelReservation.value = ResultMsg.RadioError
        }
        // The input is always pushed; only the pipeline's filters decide whether a Result follows.
        resultSubscriptions.onNext(input)
    }


    sealed class ResultMsg {

        object Default : ResultMsg()
        object TicketError : ResultMsg()
        object RadioError : ResultMsg()
        data class Result(val receiptNo: String) : ResultMsg()
    }


}
