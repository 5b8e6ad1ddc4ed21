/*
 * Marker event without data; only its type matters to receivers.
 */
package com.cydavia.buxi.user.common.event;

public class FinishInUseEvent {
}
