package com.cydavia.buxi.user.lpoint

import androidx.lifecycle.ViewModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * ViewModel that ends the subscriptions it was given when it is cleared, so no request answers
 * into a finished screen.
 */
abstract class DisposableViewModel : ViewModel() {
    private val subscriptions = CompositeSubscription()

    protected fun addDisposable(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    override fun onCleared() {
        subscriptions.unsubscribe()
        super.onCleared()
    }
}
