package com.cydavia.buxi.user.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Accepts only ASCII letters and digits, uppercases the text, and runs it through convert.
 */
public abstract class TextConverter implements TextWatcher {
    EditText editText;

    public TextConverter(EditText editText) {
        this.editText = editText;
        // Every key event moves the cursor to the end. Returning false lets the key be handled
        // normally.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                editText.setSelection(editText.getText().length());
                return false;
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(TextUtils.isEmpty(s)) return;

        // Only the last character is checked. Earlier characters were checked when they were
        // typed.
        char lastChar = s.charAt(s.length() - 1);

        if((lastChar >= 'a' && lastChar <= 'z') || (lastChar >= 'A'&& lastChar <= 'Z') || (lastChar >= '0'&& lastChar <= '9')) {
            String str = s.toString();
            str =  convert(str.toUpperCase());
            // setText triggers onTextChanged again. This equality check stops the loop once
            // convert returns the text unchanged.
            if(!str.equals(s.toString())) {
                editText.setText(str);
                editText.setSelection(editText.getText().length());
            }
        } else {
            // Drop the last character if it is not alphanumeric
            editText.setText(s.subSequence(0, s.length() - 1));
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Receives uppercased text. Returning it unchanged leaves the field untouched.
     */
    protected abstract String convert(String s);
}
