/*
 * Annotation holding an int array; with no retention declared it gets class retention.
 */
package com.cydavia.buxi.user.common;

public @interface ViewMarker {
    int[] value();
}
