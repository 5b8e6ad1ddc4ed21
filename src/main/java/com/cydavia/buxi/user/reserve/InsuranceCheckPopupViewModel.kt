/*
 * Holds the state of a popup that asks for the actual user's name before a reservation or change
 * is submitted. The caller sets the mode with init(). Names from setActualUserName and validate go
 * through a subject that drops repeated names before it updates actualUserName. validate flags
 * empty input through errorView and otherwise emits a submit event. The subscription is disposed
 * in onCleared.
 */
package com.cydavia.buxi.user.reserve

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydavia.buxi.user.lpoint.SingleLiveEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class InsuranceCheckPopupViewModel: ViewModel() {

    sealed class Type {
        data class Reserve(val standby: Boolean, val standbyType: UseConfirmStandbyCheckPopup.TYPE?, val confirmReservationType: UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE, val timeSlot: Int) : Type()
        data class Change(val actualUserName: String?) : Type()
    }

    private val nameSubscription = PublishSubject.create<String>()
    private val subscriptions = CompositeDisposable()

    private val _submit = SingleLiveEvent<Type>()
    private val _type = MutableLiveData<Type>()
    private val _errorView = MutableLiveData<Boolean>()
    private val _actualUserName = MutableLiveData<String>()

    init {
        // Consecutive identical names are dropped. Because the callback sets LiveData.value, every
        // onNext must happen on the main thread.
        subscriptions.add(nameSubscription.distinctUntilChanged().subscribe {
            _actualUserName.value = it
        })
    }

    val errorView: LiveData<Boolean> get() = _errorView

    val actualUserName: LiveData<String> get() = _actualUserName

    val type: LiveData<Type> get() = _type

    fun doSubmit(): LiveData<Type> = _submit


    override fun onCleared() {
        subscriptions.dispose()
        super.onCleared()
    }

    fun init(type: Type) {
        _type.value = type
    }

    /**
     * A null name is ignored and leaves actualUserName unchanged.
     */
    fun setActualUserName(userName: String?) {
        userName?.let {
            nameSubscription.onNext(it)
        }
    }

    fun validate(name: String) {
        if(name.isEmpty()) {
            _errorView.value = true
        } else {
            _errorView.value = false
            // The subject has no scheduler, so this updates _actualUserName before the when below
            // reads it. A Change submission therefore carries the name just typed.
            nameSubscription.onNext(name)
            when(_type.value) {
                is Type.Change -> {
                    _submit.value = Type.Change(_actualUserName.value)
                }
                is Type.Reserve -> {
                    _submit.value = _type.value
                }
                // Nothing is submitted if init was never called.
                null -> {}
            }
        }
    }
}
