/*
 * Turns map requests from the UI into actions dispatched on a shared store.
 */
package com.cydavia.buxi.user.common.redux.action;

import com.cydavia.buxi.user.common.redux.Store;
import com.cydavia.buxi.user.common.ui.BaseActivity;

public class ActionCreator {
    private Store<Action> store;

    public ActionCreator(Store<Action> store) {

        this.store = store;
    }

    public void changeMap(BaseActivity activity) {
        store.dispatch(new Action(ActionType.CHANGE_MAP));
        // The activity is recreated only after the store has switched the map type, so the new
        // instance is built against the new state.
        activity.recreate();
    }

    public void reinitMapState() {
        store.dispatch(new Action(ActionType.RE_INIT_MAP));
    }
}
