/*
 * Marker event with no fields; receiving it sends the information_insert tag.
 */
package com.cydavia.buxi.user.domain.marketing

class InformationInsertEvent
