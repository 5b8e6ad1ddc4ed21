/*
 * Base for reducers; each is keyed by its class's simple name, which CombineReducer and
 * State.getState use to find its sub-state.
 */
package com.cydavia.buxi.user.common.redux;

public abstract class Reducer<A extends Action> {
    String name;

    {
        name = getClass().getSimpleName();
    }

    public String getName() {
        return name;
    }

    public abstract State dispatch(State state, A action);

    public abstract State getInitialState(State state);
}
