/*
 * Event with one card-added flag; the no-argument constructor defaults the flag to false.
 */
package com.cydavia.buxi.user.common.event;

public class MileageEvent {
    private boolean isAddedCard;

    public MileageEvent() {
        isAddedCard = false;
    }

    public MileageEvent(boolean isAddedCard) {
        this.isAddedCard = isAddedCard;
    }

    public boolean isAddedCard() {
        return isAddedCard;
    }

    public void setAddedCard(boolean addedCard) {
        isAddedCard = addedCard;
    }
}
