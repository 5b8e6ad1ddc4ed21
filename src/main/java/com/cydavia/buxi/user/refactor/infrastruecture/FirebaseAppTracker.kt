package com.cydavia.buxi.user.refactor.infrastruecture

import android.app.Activity
import com.cydavia.buxi.user.refactor.application.AppTracker
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports screen hits of one activity to Firebase Analytics. getInstance needs only a context, not
 * an initialised FirebaseApp.
 */
class FirebaseAppTracker(private val activity: Activity) : AppTracker {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)

    /**
     * Must be called on the main thread; the screen is bound to the activity given at creation.
     * Analytics takes the screen of a resumed activity only (called from onCreate it drops it), so
     * the call waits until the activity's window is shown, after its resume.
     */
    override fun reportScreenHit(screenName: String) {
        activity.window.decorView.post { firebaseAnalytics.setCurrentScreen(activity, screenName, null) }
    }
}
