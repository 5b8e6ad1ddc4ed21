/*
 * Event carrying a card-added flag, which is false when the no-argument constructor is used.
 */
package com.cydavia.buxi.user.common.event;

public class RefreshCardListEvent {
    private boolean isAddedCard;

    public RefreshCardListEvent() {
        isAddedCard = false;
    }

    public RefreshCardListEvent(boolean isAddedCard) {
        this.isAddedCard = isAddedCard;
    }

    public boolean isAddedCard() {
        return isAddedCard;
    }

    public void setAddedCard(boolean addedCard) {
        isAddedCard = addedCard;
    }
}
