/*
 * Static helpers that set three checkboxes to one shared state or report whether all three are
 * checked. The sharing terms popup uses the check to style its confirm button and to decide
 * whether confirm may close.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

class SharingTermsCheckHelper extends AppCompatActivity {

    public SharingTermsCheckHelper() {}

    /**
     * Applies the same checked value to all three boxes in the given order.
     */
    static void onAllChecked(Boolean isAllChecked ,CheckBox checkBox1, CheckBox checkBox2,CheckBox checkBox3){

        checkBox1.setChecked(isAllChecked);
        checkBox2.setChecked(isAllChecked);
        checkBox3.setChecked(isAllChecked);

    }

    static boolean isAllCheckBoxCheck(CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3){

        // Starts false and turns true only when every one of the three boxes is checked.
        Boolean isAllCheck = false;
        if(checkBox1.isChecked()==true
                &&checkBox2.isChecked()==true
                &&checkBox3.isChecked()==true){
            isAllCheck = true;
        }

        return isAllCheck;

    }
}
