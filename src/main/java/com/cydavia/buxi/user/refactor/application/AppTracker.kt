/*
 * Contract for reporting screen hits, built per activity by AppRegistry.
 */
package com.cydavia.buxi.user.refactor.application

interface AppTracker {

    fun reportScreenHit(screenName: String)

}
