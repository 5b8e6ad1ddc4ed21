/*
 * Converts request types to ints by ordinal and back. The fifteen constants give codes 0 to 14, so
 * 15 or -1 maps to UNKNOWN. Inserting or reordering constants changes the code of every constant
 * after that point.
 */
package com.cydavia.buxi.user.common.constant;

public class ReqId {
    public enum Type {
        UNKNOWN,
        REQ_CARD_SCAN,
        REQ_LOCATION_ADDRESS,
        REQ_GET_ADDRESS,
        REQ_NORMAL_PAY,
        REQ_POPUP_MAINTENANCE,
        REQ_POPUP_APP_UPGRADE,
        REQ_CHANGE_PASSWORD,
        REQ_SOFT_UPDATE,
        REQ_SELECT_TIME_SLOT,
        REQ_SELECT_COUPON,
        REQ_SELECT_AGREE_EXTRA_FEE,
        REQ_CALL_NOW,
        REQ_SELECT_USER_INFO,
        REQ_SELECT_CARD
    }

    static public int get(Type t) {
        return t.ordinal();
    }

    static public Type get(int i) {
        if (i < 0 || i >= Type.values().length)
            return Type.UNKNOWN;
        else
            return Type.values()[i];
    }
}
