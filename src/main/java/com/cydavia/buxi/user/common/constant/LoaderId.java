/*
 * Enumerates loader identifiers, mixing upper-case keys with names spelled after screens such as
 * ChangeReservationActivity.
 */
package com.cydavia.buxi.user.common.constant;

public enum LoaderId {
    USER_INFO,
    SERVICE_ZONE,
    ADDITIONAL_INFO_TEMP_SAVED_RESEVATION,
    TICKET_NOW,
    TICKET_HISTORY,
    CARD,
    NOTICE,
    SettingFragment_USER_INFO,
    MAIN_ACTIVITY,
    ChangeReservationActivity,
    USER_INFO_ACTIVITY,
    RESERVATION,
    LAST_LOCATION
}
