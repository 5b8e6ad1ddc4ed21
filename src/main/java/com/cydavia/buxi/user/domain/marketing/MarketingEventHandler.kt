/*
 * Turns bus events into marketing tags. At construction it registers one listener per event class
 * on the given bus. Each listener maps its event to a tag name and argument map, then forwards
 * them to MarketingEventSender. Each instance registers its own listeners and never calls off, so
 * two instances would send every tag twice.
 */
package com.cydavia.buxi.user.domain.marketing

import com.cydavia.buxi.user.domain.event.EventBus

/**
 * 마케팅 태그를 위한 이벤트 핸들러.
 *
 * 별도의 처리가 필요한 경우 변환 후 태그 전송.
 */
class MarketingEventHandler(
    eventBus: EventBus,
    private val marketingEventSender: MarketingEventSender
) {

    init {
        eventBus.on(RegistrationEvent::class.java) {
            // The when covers every enum constant, so a new constant will not compile until it is
            // mapped here.
            val type = when (it.type) {
                RegistrationEvent.Type.EMAIL -> "email_reg"
                RegistrationEvent.Type.FACEBOOK -> "fb_reg"
                RegistrationEvent.Type.KAKAO -> "kakao_reg"
            }
            // For example, a KAKAO registration sends "registration" with {"type": "kakao_reg"}.
            marketingEventSender.send("registration", mapOf("type" to type))
        }

        eventBus.on(LoginEvent::class.java) {
            val type = when (it.type) {
                LoginEvent.Type.EMAIL -> "email_login"
                LoginEvent.Type.FACEBOOK -> "fb_login"
                LoginEvent.Type.KAKAO -> "kakao_login"
            }

            marketingEventSender.send("login", mapOf("type" to type))
        }

        eventBus.on(JourneySearchEvent::class.java) {
            // Events with no fields send an empty argument map.
            marketingEventSender.send("journey_search", emptyMap())
        }

        eventBus.on(UserInfoInsertEvent::class.java) {
            marketingEventSender.send("userinfo_insert", emptyMap())
        }

        eventBus.on(BookTypeCompleteEvent::class.java) {
            val type = when (it.type) {
                BookTypeCompleteEvent.Type.SHARING_COMPLETE -> "sharing_complete"
                BookTypeCompleteEvent.Type.CHARTER_COMPLETE -> "charter_complete"
            }

            marketingEventSender.send("booktype_complete", mapOf("type" to type))
        }

        eventBus.on(InformationInsertEvent::class.java) {
            marketingEventSender.send("information_insert", emptyMap())
        }

        eventBus.on(BookingChangeEvent::class.java) {
            val type = when (it.type) {
                BookingChangeEvent.Type.CHANGE_FAIL -> "change_fail"
                BookingChangeEvent.Type.CHANGE_COMPLETE -> "change_complete"
            }

            marketingEventSender.send("booking_change", mapOf("type" to type))
        }

        eventBus.on(ReservationCompletEvent::class.java) {
            // The three flags go in as they are, under fixed keys.
            marketingEventSender.send("book_complete", mapOf(
                "coupon_use" to it.isUsedCoupon,
                "mileage_use" to it.isUseMileage,
                "lpoint_use" to it.isUseLPoint
            ))
        }

        eventBus.on(CampaignEvent::class.java) {
            // The campaign id is sent under the key "type".
            marketingEventSender.send("mkt_campaign", mapOf(
                "type" to it.id
            ))
        }
    }
}
