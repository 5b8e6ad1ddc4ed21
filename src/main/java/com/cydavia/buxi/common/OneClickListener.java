/*
 * Runs a click action once and ignores repeats until its lock is released, either per view id in
 * timeMap or through one global lock. Callers must call the matching releaseLock when the action
 * finishes, otherwise later clicks are ignored.
 */
package com.cydavia.buxi.common;

import android.view.View;

import java.util.HashMap;

public class OneClickListener {
    HashMap<Integer, Boolean> timeMap = new HashMap<>();
    private boolean globalLock = false;

    public void onClick(View view, Runnable running) {
        Boolean v = timeMap.get(view.getId());
        if (v == null || !v) {
            timeMap.put(view.getId(), true);
            running.run();
        }
    }

    public void onClick(Runnable running) {
        if (!globalLock) {
            setGlobalLock();
            running.run();
        }
    }

    public void releaseLock(View view) {
        Boolean v = timeMap.get(view.getId());
        // A view that was never clicked also gets an explicit unlocked entry.
        if (v == null || v) {
            timeMap.put(view.getId(), false);
        }
    }

    public void releaseLock() {
        globalLock = false;
    }

    public void setGlobalLock() {
        globalLock = true;
    }
}
