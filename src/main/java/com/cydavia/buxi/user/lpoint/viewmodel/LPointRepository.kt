/*
 * Declares what the view model needs: an observable card-point lookup, the user ID and the two
 * remembered card numbers.
 */
package com.cydavia.buxi.user.lpoint.viewmodel

import com.cydavia.buxi.core.protocol.GetMembershipCardPointRequest
import com.cydavia.buxi.core.protocol.GetMembershipCardPointResponse
import rx.Observable

interface LPointRepository {
    fun getMembershipCardPoint(request: GetMembershipCardPointRequest): Observable<GetMembershipCardPointResponse>

    val userId: String
    val useCardNumber: String
    val earnCardNumber: String
}
