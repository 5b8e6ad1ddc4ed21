/*
 * Reformats an EditText as the user types: spaces and hyphens are stripped, letters are
 * upper-cased and the code is regrouped into blocks of four joined by hyphens. afterTextChanged
 * detaches the watcher around its own setText so the rewrite does not re-enter it, then reattaches
 * it. The cursor is placed where the edit ended, adjusted around a neighbouring hyphen.
 */
package com.cydavia.buxi.user.coupon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.common.base.Splitter;

public class CouponTextWatcher implements TextWatcher {

    EditText couponCode;

    String lastSource;

    private int startLength;
    private int startPosition;
    public int keyDel;

    public CouponTextWatcher(EditText couponCode) {
        this.couponCode = couponCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        startLength = s.length();
        // Cursor position after the edit, e.g. inserting one character at index 4 gives 5.
        startPosition = start + after;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.equals(lastSource))
            return;

        couponCode.removeTextChangedListener(this);
        String code = s.toString();
        code = code.replaceAll(" ", "");
        code = code.replaceAll("-", "");

        String text = "";
        if (!TextUtils.isEmpty(code)) {
            code = code.toUpperCase();

            // e.g. "abcd1234ef" becomes "ABCD1234EF", then "ABCD-1234-EF".
            Iterable<String> list = Splitter.fixedLength(4).split(code);
            text = TextUtils.join("-", list);
        }

        lastSource = text;
        couponCode.setText(text);

        int endLength = s.length();
        int endPosition = couponCode.getText().length();

        int selectPosition = 0;
        // When text grew and the cursor sits just after a hyphen, it moves one place further, e.g.
        // typing a fifth character: "ABCDE" becomes "ABCD-E", and the cursor goes from 5 to 6,
        // after the E. When text shrank, it steps back before the hyphen.
        if (startLength < endLength) {
            selectPosition = Math.min(startPosition, endPosition);
            if (selectPosition > 0) {
                if (couponCode.getText().charAt(selectPosition - 1) == '-') {
                    selectPosition++;
                }
            }

        } else {
            selectPosition = Math.min(startPosition, endPosition);
            if (selectPosition > 0) {
                if (couponCode.getText().charAt(selectPosition - 1) == '-') {
                    selectPosition--;
                }
            }
        }

        couponCode.setSelection(selectPosition);

        couponCode.addTextChangedListener(this);
    }
}
