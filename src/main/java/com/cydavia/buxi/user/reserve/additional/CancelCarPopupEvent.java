/*
 * Empty marker event; receiving it makes AdditionalReservationInfoPopup finish.
 */
package com.cydavia.buxi.user.reserve.additional;

public class CancelCarPopupEvent {
}
