/*
 * Holds the current state and a root reducer; dispatch replaces the state with the reducer's
 * result and then calls every registered listener. Without an initial state, the reducer builds
 * one from an empty State.
 */
package com.cydavia.buxi.user.common.redux;

import java.util.ArrayList;
import java.util.List;

public class Store<A extends Action> {
    State state;
    Reducer<A> reducer;

    List<ChangeListener> list = new ArrayList<>();

    public Store(Reducer<A> reducer, State initialState) {
        state = initialState;
        this.reducer = reducer;

        if (initialState == null) {
            state = reducer.getInitialState(new State());
        }
    }

    public Store(Reducer<A> reducer) {
        this(reducer, null);
    }

    public void dispatch(A action) {
        state = reducer.dispatch(state, action);
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        // Listeners are called newest first; walking backward by index lets a listener unregister
        // itself during its callback without the loop skipping the rest.
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).onStateChanged();
        }
    }

    public State getState() {
        return state;
    }

    public void registerChangeListener(ChangeListener listener) {
        if (listener == null) {
            return;
        }

        list.add(listener);
        // A new listener is called once right away, so it reads the current state without waiting
        // for the next dispatch.
        listener.onStateChanged();
    }

    public void unregisterChangeListener(ChangeListener listener) {
        if (listener == null) {
            return;
        }
        // List.remove drops only the first equal entry, so a listener registered twice is still
        // called once after one unregister.
        list.remove(listener);
    }

    public interface ChangeListener {
        void onStateChanged();
    }
}
