/*
 * Event carrying a single message string in a public field.
 */
package com.cydavia.buxi.user.common.event;

public class MainActivityToastRequestEvent {
    public String message;

    public MainActivityToastRequestEvent(String message) {
        this.message = message;
    }
}
