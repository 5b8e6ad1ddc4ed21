/*
 * Holds screen state for looking up a membership card's point balance, then spending or earning
 * points. initialize sets the mode and prefills the remembered card. getMembershipCardPoint
 * publishes the balance, the spend suggestion and a one-shot result message. Spending amounts are
 * checked against the suggestion before a confirm event is emitted, while earning confirms the
 * preset mileage directly.
 */
package com.cydavia.buxi.user.lpoint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cydavia.buxi.common.util.LogUtil
import com.cydavia.buxi.common.util.Prefs
import com.cydavia.buxi.core.protocol.GetMembershipCardPointRequest
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.lpoint.DisposableViewModel
import com.cydavia.buxi.user.lpoint.LPointActivity.TYPE
import com.cydavia.buxi.user.lpoint.LPointUtils
import com.cydavia.buxi.user.lpoint.SingleLiveEvent
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel.ResultMsg.ErrorMessage
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel.ResultMsg.LookUpSuccess
import com.cydavia.buxi.user.reserve.additional.pay.PayHelper
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LPointViewModel(private val repository: LPointRepository) : DisposableViewModel() {
    /**
     * Must be set through initialize before a lookup succeeds, because the success callback reads
     * it and lateinit throws when it is unset.
     */
    lateinit var type: TYPE
    private var finalValue: Double = 0.0
    var earnMileage: Double = 0.0


    private val _cardNumber = MutableLiveData<String>()
    private val _passWord = MutableLiveData<String>()
    private val _possessionPoints = MutableLiveData<Int>()
    private val _suggestMileage = MutableLiveData<Double>()
    private val _useAllPoints = MutableLiveData<Boolean>()
    private val _editTextEnable = MutableLiveData<Boolean>()

    private val _clickLookUp = SingleLiveEvent<Any>()
    private val _clickConfirm = SingleLiveEvent<Any>()

    private val _message = SingleLiveEvent<ResultMsg>()

    val clickLookUp: LiveData<Any> get() = _clickLookUp

    val cardNumber: LiveData<String> = _cardNumber
    val message: LiveData<ResultMsg> get() = _message
    val passWord: LiveData<String> get() = _passWord
    val possessionPoints: LiveData<Int> get() = _possessionPoints
    val suggestMileage: LiveData<Double> get() = _suggestMileage
    val useAllPoints: LiveData<Boolean> get() = _useAllPoints
    val editTextEnable: LiveData<Boolean> get() = _editTextEnable
    val clickConfirm: LiveData<Any> get() = _clickConfirm


    fun initialize(type: TYPE) {
        this.type = type
        when (type) {
            TYPE.USE ->
                _cardNumber.value = repository.useCardNumber
            TYPE.EARN ->
                _cardNumber.value = repository.earnCardNumber
            else -> {
            }
        }
    }


    fun setUseParam(finalValue: Double) {
        this.finalValue = finalValue
    }

    fun setEarnParam(mileage: Double) {
        this.earnMileage = mileage
    }


    fun getMembershipCardPoint(cardNumber: String, pass: String) {
        val getMembershipCardPointRequest = GetMembershipCardPointRequest()
        getMembershipCardPointRequest.cardNo = cardNumber
        getMembershipCardPointRequest.password = pass
        getMembershipCardPointRequest.membershipCardType = 1
        // The call runs on the io scheduler and is observed on the main thread, so LiveData values
        // can be set directly. The subscription is passed to addDisposable.
        val s = repository
                .getMembershipCardPoint(getMembershipCardPointRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.result != null && response.result == 0) {
                        // Only a result of 0 publishes the typed card and password. Editing is
                        // enabled only when the balance is above zero.
                        _cardNumber.value = cardNumber
                        _passWord.value = pass
                        _possessionPoints.value = response.availablePoint?.toInt()
                        _editTextEnable.value = response.availablePoint!! > 0
                        when (type) {
                            TYPE.USE -> {
                                // Uses the same per-user key the repository reads, so the next
                                // initialize prefills this card.
                                Prefs.putString("PREF_LPOINT_USE_CARD_NUMBER" + repository.userId, cardNumber)
                                // The suggestion is capped at the held balance and rounded down by
                                // integer division. For example, a suggestion of 1234 with 5000
                                // held gives 1234/100*100 = 1200.0.
                                val message = PayHelper.suggestMileage(finalValue, response.availablePoint!!.toDouble(), 1).toInt()
                                // rounded down to a multiple of 100
                                _suggestMileage.value = (minOf(message, possessionPoints.value ?: 0) / 100 * 100).toDouble()
                                LogUtil.d("Test", "suggest milage ${suggestMileage.value}")
                            }
                            TYPE.EARN -> {
                                Prefs.putString("PREF_LPOINT_EARN_CARD_NUMBER" + repository.userId, cardNumber)
                            }
                            else -> {
                            }
                        }
                        _message.value = LookUpSuccess
                    } else {
                        // A missing or nonzero result sends the whole response as the error. A
                        // thrown error sends the throwable itself.
                        _message.value = ErrorMessage(response)
                    }
                }, {
                    _message.value = ErrorMessage(it ?: "error")
                })
        addDisposable(s)
    }


    fun clickLookUp() {
        _clickLookUp.call()
    }

    fun toggleUseAll() {
        // Use-all is refused when even the full suggestion is below the minimum, leaving the
        // toggle unchanged.
        if ((suggestMileage.value ?: 0.0) < LPointUtils.LPOINT_MIN_MILEAGE) {
            _message.value = ErrorMessage(R.string.lpoint_use_min)
            return
        }
        // Null counts as off, so the first call turns use-all on and locks the amount field.
        val useAll = _useAllPoints.value != true
        _useAllPoints.value = useAll
        _editTextEnable.value = !useAll
    }

    fun clickUsePoint() {
        // Checks run in order: the minimum, then the suggestion as the maximum, then a multiple of
        // 100 unless use-all is on. For example, with a 1200 suggestion, 1250 fails the maximum
        // check and 1150 fails the hundreds check.
        if (selectedPoints < LPointUtils.LPOINT_MIN_MILEAGE) {
            _message.value = ErrorMessage(R.string.lpoint_use_min)
            return
        }
        val maxPoints = suggestMileage.value?.toInt() ?: 0
        if (selectedPoints > maxPoints) {
            _message.value = ErrorMessage(Pair(R.string.lpoint_use_max, maxPoints))
            return
        }
        if (useAllPoints.value != true && !selectedPoints.toString().endsWith("00")) {
            _message.value = ErrorMessage(R.string.lpoint_100under)
            return
        }
        // The confirm event carries the card number and an Int amount, whereas clickEarnPoint
        // sends the Double mileage.
        _clickConfirm.value = Pair(_cardNumber.value, selectedPoints)
    }

    fun clickEarnPoint() {
        _clickConfirm.value = Pair(_cardNumber.value, earnMileage)
    }

    var selectedPoints: Int = 0

    /**
     * ErrorMessage may wrap a response, a throwable, a string resource ID or a resource-and-number
     * pair, so receivers must check its runtime type.
     */
    sealed class ResultMsg {
        object LookUpSuccess : ResultMsg()
        data class ErrorMessage(val response: Any) : ResultMsg()
    }


}
