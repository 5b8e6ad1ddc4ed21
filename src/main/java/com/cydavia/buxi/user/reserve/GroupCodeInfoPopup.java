/*
 * Popup that fills two text views with fixed group-code notice strings and closes itself when the
 * confirm view is clicked.
 */
package com.cydavia.buxi.user.reserve;

import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class GroupCodeInfoPopup  extends BasePopupActivity {

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.popup_title_only_group_enabled);
    }

    TextView info1;
    TextView info2;
    @Override
    protected void initPopup() {
        super.initPopup();

        info1 = Util.findView(this, R.id.groupCodeInfo1);
        info2 = Util.findView(this, R.id.groupCodeInfo2);

        info1.setText(this.getString(R.string.group_code_info_1));
        info2.setText(this.getString(R.string.group_code_info_2));

        // Confirm only finishes this activity; nothing is passed back to the screen that opened
        // it.
        Util.onClick(this, R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_group_code_info;
    }

    @Override
    public String getScreenName() {
        return "그룹코드 안내 팝업";
    }
}
