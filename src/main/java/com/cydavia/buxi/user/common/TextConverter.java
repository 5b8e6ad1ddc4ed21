/*
 * Normalizes an EditText's text as it changes. Each change strips non-alphanumerics, upper-cases
 * the rest and passes it through the subclass's convert. When the result differs, it is written
 * back and the cursor moved to the end. Subclasses supply only convert; the instance still has to
 * be added to the field as its text watcher.
 */
package com.cydavia.buxi.user.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public abstract class TextConverter implements TextWatcher {
    EditText editText;

    public TextConverter(EditText editText) {
        this.editText = editText;
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event moves the cursor to the end; returning false lets the key still be
                // handled normally.
                editText.setSelection(editText.getText().length());
                return false;
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(TextUtils.isEmpty(s)) return;

        // Every character is checked, since text may be pasted or typed anywhere in the field.
        // Drop all characters that are not alphanumeric.
        String str = s.toString().replaceAll("[^A-Za-z0-9]", "");
        str =  convert(str.toUpperCase());
        // Writing back triggers this callback again, and that pass produces the same string and
        // stops, e.g. "ab-1" becomes "AB1" and is left alone if convert keeps it.
        if(!str.equals(s.toString())) {
            editText.setText(str);
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected abstract String convert(String s);
}
