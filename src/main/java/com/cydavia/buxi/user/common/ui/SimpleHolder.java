/*
 * Contract for a row view that renders one item at its list position.
 */
package com.cydavia.buxi.user.common.ui;

public interface SimpleHolder<T> {

    void bind(int position, T item);
}
