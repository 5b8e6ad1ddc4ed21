/*
 * Marker event with no fields; receiving it sends the journey_search tag.
 */
package com.cydavia.buxi.user.domain.marketing

class JourneySearchEvent
