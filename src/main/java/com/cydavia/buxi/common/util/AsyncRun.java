package com.cydavia.buxi.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A gate for deferred work. Runnables posted before fire() are queued and run, in posting order,
 * on the thread that calls fire(). Once fired the gate stays open, and later posts run at once on
 * the posting thread. clearAll() drops whatever is still queued.
 */
public class AsyncRun {

    private final List<Runnable> queue = new ArrayList<>();

    private boolean fired = false;

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (this) {
            if (!fired) {
                queue.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    /**
     * Opens the gate and runs everything queued so far. Calling it again only runs what was
     * queued in between, which is nothing once the gate is open.
     */
    public void fire() {
        List<Runnable> pending;
        synchronized (this) {
            fired = true;
            pending = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    /**
     * Drops the queued runnables without running them. The gate keeps its state.
     */
    public synchronized void clearAll() {
        queue.clear();
    }
}
