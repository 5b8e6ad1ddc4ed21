/*
 * Static checks over ReservationDO that the menu code can branch on. Each one ORs isUnusedTicekt
 * for the indices 0 through 4. The first two also split on the last reservation's
 * getGuestDuplicateResult: a null or 0 result on one side, any other value on the other. So for
 * the same state those two never both hold, and either one implies UnusedTicket.
 */
package com.cydavia.buxi.user.common.helper;

import com.cydavia.buxi.user.common.database.ReservationDO;

public class MenuHelper {
    /**
     * The && short-circuits, so isLastReservation is only consulted when at least one of the five
     * indices reports an unused ticket.
     */
    public static boolean isGuestAndUnusedTicketAndUnSignUp(){
        return (ReservationDO.isUnusedTicekt(0) || ReservationDO.isUnusedTicekt(1)|| ReservationDO.isUnusedTicekt(2)
                || ReservationDO.isUnusedTicekt(3) || ReservationDO.isUnusedTicekt(4)) &&  (ReservationDO.isLastReservation().getGuestDuplicateResult() ==null ||  ReservationDO.isLastReservation().getGuestDuplicateResult() == 0);
    }

    public static boolean isGuestAndUnusedTicketAndNotDuplicate(){
        return (ReservationDO.isUnusedTicekt(0) || ReservationDO.isUnusedTicekt(1) || ReservationDO.isUnusedTicekt(2)
                || ReservationDO.isUnusedTicekt(3) || ReservationDO.isUnusedTicekt(4)) &&  ReservationDO.isLastReservation().getGuestDuplicateResult() != null && ReservationDO.isLastReservation().getGuestDuplicateResult()!= 0;
    }

    public static boolean UnusedTicket(){
        return ReservationDO.isUnusedTicekt(0) || ReservationDO.isUnusedTicekt(1)|| ReservationDO.isUnusedTicekt(2)
                || ReservationDO.isUnusedTicekt(3) || ReservationDO.isUnusedTicekt(4);
    }
}
