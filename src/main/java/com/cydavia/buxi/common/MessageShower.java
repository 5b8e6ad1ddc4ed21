/*
 * Shows a short message from a string resource id or text.
 */
package com.cydavia.buxi.common;

public interface MessageShower {
    void showMessage(int resId);
    void showMessage(CharSequence string);
}
