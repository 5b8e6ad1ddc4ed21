/*
 * Holds Runnables until start is called, then runs them in the order they were queued; after that,
 * queue runs each one immediately on the caller's thread.
 */
package com.cydavia.buxi.user.common.controller;

import java.util.ArrayDeque;
import java.util.Queue;

class CommandQueue {
    private boolean isStarted = false;
    private Queue<Runnable> queue = new ArrayDeque<>();

    public void queue(Runnable runnable) {
        if(!isStarted) {
            queue.add(runnable);
        }
        else
            runnable.run();
    }

    public void start() {
        isStarted = true;
        // A runnable that calls queue during this loop runs at once, because isStarted is already
        // true.
        while(queue.peek() != null) {
            Runnable runnable = queue.remove();
            runnable.run();
        }
    }
}
