/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.cydavia.buxi.net.buxi.event;

public class AuthFailedEvent {
}
