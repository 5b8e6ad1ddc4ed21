package com.cydavia.buxi.user.common.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves on once a card form field is filled: when the text reaches length (or otherLength, if
 * set) the focus goes to next, or, for the last field (next null), the keyboard is closed.
 */
public class NextWatcher implements TextWatcher {
    private final AbstractCardVCO cardVCO;
    private final EditText next;
    private int length;
    private int otherLength = -1;
    private boolean grown;

    public NextWatcher(AbstractCardVCO cardVCO, int length, EditText next) {
        this.cardVCO = cardVCO;
        this.length = length;
        this.next = next;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * A second length that also completes the field, e.g. a CVV of 3 or 4 digits.
     */
    public void setOtherLength(int otherLength) {
        this.otherLength = otherLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        grown = count > before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only typing moves on; deleting back to the length does not.
        if (!grown || (s.length() != length && s.length() != otherLength)) {
            return;
        }
        if (next != null) {
            next.requestFocus();
        } else {
            cardVCO.hideKeyboard();
        }
    }
}
