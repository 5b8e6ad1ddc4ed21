/*
 * Runs several child reducers as one, keeping each child's sub-state in the parent state under the
 * child's name. Both methods walk the children from last to first and change the given parent
 * state in place before returning it.
 */
package com.cydavia.buxi.user.common.redux;

import java.util.ArrayList;
import java.util.Collections;

public class CombineReducer<A extends com.cydavia.buxi.user.common.redux.Action> extends Reducer<A> {
    private final ArrayList<Reducer> list = new ArrayList<>();

    /**
     * Two reducers of the same class share one name and so share one sub-state key.
     */
    public CombineReducer(Reducer<?>... reducers) {
        Collections.addAll(list, reducers);
    }

    @Override
    public State dispatch(State state, A action) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Reducer reducer = list.get(i);
            String name = reducer.getName();

            State subState = state.get(name);
            // A child with no sub-state under its name yet starts from its own initial state
            // before it handles the action.
            if (subState == null) {
                subState = reducer.getInitialState(new State());
            }

            subState = reducer.dispatch(subState, action);
            // The result is written back even when unchanged, so a freshly built sub-state is kept
            // for the next dispatch.
            state.put(name, subState);
        }
        return state;
    }

    @Override
    public State getInitialState(State state) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Reducer reducer = list.get(i);
            state.put(reducer.getName(), reducer.getInitialState(new State()));
        }
        return state;
    }
}
