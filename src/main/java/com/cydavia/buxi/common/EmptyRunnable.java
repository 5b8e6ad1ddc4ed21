/*
 * A Runnable whose run does nothing, for places that need one.
 */
package com.cydavia.buxi.common;

public class EmptyRunnable implements Runnable {
    @Override
    public void run() {

    }
}
