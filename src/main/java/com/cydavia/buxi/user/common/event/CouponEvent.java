/*
 * Event that flags whether a card was added; the no-argument constructor sets the flag to false.
 */
package com.cydavia.buxi.user.common.event;

public class CouponEvent {
    private boolean isAddedCard;

    public CouponEvent() {
        isAddedCard = false;
    }

    public CouponEvent(boolean isAddedCard) {
        this.isAddedCard = isAddedCard;
    }

    public boolean isAddedCard() {
        return isAddedCard;
    }

    public void setAddedCard(boolean addedCard) {
        isAddedCard = addedCard;
    }
}
