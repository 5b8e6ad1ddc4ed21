/*
 * Remembers one value and reports whether a candidate differs from it by equals, with two nulls
 * counting as equal.
 */
package com.cydavia.buxi.common;

public class ChangeDetector<T> {
    T value;

    public ChangeDetector() {
    }

    public ChangeDetector(T value) {
        this.value = value;
    }

    /**
     * Only compares; callers must call setValue to record the new value.
     */
    public boolean isChanged(T value) {
        if (this.value == null)
            return value != null;
        else
            return !this.value.equals(value);
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isNull() {
        return this.value == null;
    }
}
