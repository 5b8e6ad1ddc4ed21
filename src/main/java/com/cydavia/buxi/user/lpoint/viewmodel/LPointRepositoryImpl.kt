/*
 * Serves the balance lookup and user ID from BuxiApi, and reads the remembered card numbers from
 * Prefs.
 */
package com.cydavia.buxi.user.lpoint.viewmodel

import com.cydavia.buxi.common.util.Prefs
import com.cydavia.buxi.core.protocol.GetMembershipCardPointRequest
import com.cydavia.buxi.core.protocol.GetMembershipCardPointResponse
import com.cydavia.buxi.net.buxi.BuxiApi
import rx.Observable

class LPointRepositoryImpl(private val buxiApi: BuxiApi) : LPointRepository {
    override fun getMembershipCardPoint(request: GetMembershipCardPointRequest): Observable<GetMembershipCardPointResponse> {
        return buxiApi.getMembershipCardPoint(request)

    }

    override val userId: String
        get() = buxiApi.userId
    /**
     * The key ends with the user ID, so each user has a separate stored card. The view model
     * writes the same key after a successful lookup, and an empty string is returned when nothing
     * is stored.
     */
    override val useCardNumber: String
        get() = Prefs.getString(
                "PREF_LPOINT_USE_CARD_NUMBER" + buxiApi.userId,
                "")
    override val earnCardNumber: String
        get() = Prefs.getString(
                "PREF_LPOINT_EARN_CARD_NUMBER" + buxiApi.userId,
                "")
}
