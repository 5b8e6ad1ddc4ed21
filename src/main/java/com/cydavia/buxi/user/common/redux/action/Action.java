/*
 * Typed action: adds an ActionType and one optional argument to the map-based base action;
 * getArgument casts unchecked to the caller's type, and the one-argument constructor leaves the
 * argument null.
 */
package com.cydavia.buxi.user.common.redux.action;

public class Action extends com.cydavia.buxi.user.common.redux.Action {
    ActionType type;
    Object argument;

    public Action(ActionType type, Object argument) {

        this.type = type;
        this.argument = argument;
    }

    public Action(ActionType type) {
        this(type, null);
    }

    public ActionType getType() {
        return type;
    }

    public <T> T getArgument() {
        return (T) argument;
    }
}
