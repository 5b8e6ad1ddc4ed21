/*
 * Kinds of action handled by the MapState reducer.
 */
package com.cydavia.buxi.user.common.redux.action;

public enum ActionType {
    RE_INIT_MAP,
    CHANGE_MAP,
}
