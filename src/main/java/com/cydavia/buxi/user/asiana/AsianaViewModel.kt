/*
 * Backs a screen that shows a mileage title and checks a nine-digit user id. setTitle feeds a
 * PublishSubject that drops repeated pairs before it writes the title LiveData. validate writes a
 * ResultMsg to the LiveData that doSubmit returns. Both paths call LiveData.setValue on the
 * caller's thread, so callers must be on the main thread. onCleared disposes every subscription.
 */
package com.cydavia.buxi.user.asiana

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydavia.buxi.common.util.TimeUtil
import com.cydavia.buxi.user.common.util.BuildConfigUtil

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.text.NumberFormat

class AsianaViewModel : ViewModel() {

    sealed class ResultMsg {
        data class Result(val userId: String) : ResultMsg()
        object Error : ResultMsg()
    }

    private val _title: MutableLiveData<Pair<String, String>> = MutableLiveData()
    private val titleSubscription: PublishSubject<Pair<String, String>> = PublishSubject.create()
    private val _submit: MutableLiveData<ResultMsg> = MutableLiveData()

    private val subscriptions = CompositeDisposable()

    val title: LiveData<Pair<String, String>>
        get() = _title

    fun doSubmit(): LiveData<ResultMsg> = _submit

    init {
        subscriptions.add(titleSubscription.distinctUntilChanged().subscribe {
            _title.value = it
        })
    }

    override fun onCleared() {
        subscriptions.dispose()
        super.onCleared()
    }

    fun setTitle(type: String, mileage: Double) {
        // Mileage is truncated, not rounded, then grouped per TimeUtil's locale: 1234.9 becomes
        // "1,234" where that locale groups with commas.
        titleSubscription.onNext(Pair(type, numberFormat().format(mileage.toInt())))
    }

    fun validate(userId: String) {
        if (!BuildConfigUtil.isRelease()) {
            // Outside release builds the all-zero id passes at once; release builds reject it in
            // the check below.
            if (userId == "000000000") {
                _submit.value = ResultMsg.Result(userId)
                return
            }
        }

        // Nine digits always fit an Int, since 999999999 is below Int.MAX_VALUE.
        if (userId.toIntOrNull() == null || userId.length != 9) {
            _submit.value = ResultMsg.Error
            return
        }

        // The ninth digit is a check digit: the sum of the first eight digits modulo 9
        subscriptions.add(Observable.fromIterable(userId.toList())
                .take(8)
                .map { Integer.parseInt("$it" + "0") }
                .reduce { t1: Int, t2: Int -> t1 + t2 }
                .map {
                    val last = userId.substring(8, 9)
                    // Each digit enters as ten times itself, and 10 is 1 mod 9, so this equals the
                    // digit sum mod 9: for 123456780 the sum is 360, which gives 0 and matches the
                    // last digit.
                    val mod = (it % 9).toString()
                    userId != "000000000" && mod == last
                }
                .subscribe({ isSuccess ->
                    when (isSuccess) {
                        true -> _submit.value = ResultMsg.Result(userId)
                        else -> _submit.value = ResultMsg.Error
                    }
                }, { error ->
                    _submit.value = ResultMsg.Error
                }))
    }

    private fun numberFormat(): NumberFormat = NumberFormat.getInstance(TimeUtil.getDefaultLocale())
}
