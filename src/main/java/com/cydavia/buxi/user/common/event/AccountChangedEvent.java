/*
 * Event that carries the user info row after an account change, plus two flags telling receivers
 * whether to restart and whether to search the ticket list.
 */
package com.cydavia.buxi.user.common.event;

import com.cydavia.buxi.user.common.database.UserInfoDO;

public class AccountChangedEvent {

    public UserInfoDO userInfo;
    /**
     * This is a boxed Boolean and may hold null, so unboxing it from getRestart without a null
     * check throws.
     */
    public Boolean isRestart;
    public boolean isSearchTicketList;

    public AccountChangedEvent(UserInfoDO userInfo, Boolean isRestart, boolean isSearchTicketList) {
        this.userInfo = userInfo;
        this.isRestart = isRestart;
        this.isSearchTicketList = isSearchTicketList;
    }

    public UserInfoDO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDO userInfo) {
        this.userInfo = userInfo;
    }

    public Boolean getRestart() {
        return isRestart;
    }

    public void setRestart(Boolean restart) {
        isRestart = restart;
    }
}
