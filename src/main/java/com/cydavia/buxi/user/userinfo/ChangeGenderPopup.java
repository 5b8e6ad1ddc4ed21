/*
 * Popup for choosing the user's gender between two rows with check icons. genderCode holds the
 * choice, is seeded from loaded user info, is changed by row taps through setGenderCode, which
 * redraws both icons, and is sent on confirm as a set-user-info request. ChangeGenderSubscriber
 * then handles the response and the click lock.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.SetUserInfoRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseUserInfoPopupActivity;

public class ChangeGenderPopup extends BaseUserInfoPopupActivity implements View.OnClickListener {

    // 1: man, 2: woman
    int genderCode;
    ImageView manCheck, womanCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manCheck = (ImageView) Util.findView(this, R.id.man_check);
        womanCheck = (ImageView) Util.findView(this, R.id.womancheck);

        // Confirm has its own handler, so the activity's onClick serves only the two rows.
        Util.onClick(this, R.id.confirm, this::onConfirm);
        Util.onClick(this, new int[]{R.id.layout_woman, R.id.layout_man}, this);
    }

    /**
     * Code 1 checks the first icon and 2 the second; any other value, such as 0, unchecks both.
     */
    private void updateGender() {
        if (genderCode == 1) {
            manCheck.setImageResource(R.drawable.check_on_popup);
            womanCheck.setImageResource(R.drawable.check_off_popup);
        } else if (genderCode == 2) {
            manCheck.setImageResource(R.drawable.check_off_popup);
            womanCheck.setImageResource(R.drawable.check_on_popup);
        } else {
            manCheck.setImageResource(R.drawable.check_off_popup);
            womanCheck.setImageResource(R.drawable.check_off_popup);
        }
    }

    /**
     * Sends whatever genderCode holds at that moment; the lock taken here is released by
     * ChangeGenderSubscriber on success or error.
     */
    public void onConfirm(View v) {
        oneClickListener.onClick(v, () -> {
            SetUserInfoRequest request = new SetUserInfoRequest();
            request.setGenderCode(genderCode);
            toForeground(getBuxiApi().setUserInfo(request))
                    .subscribe(new ChangeGenderSubscriber(this, v));
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view match no case and leave the code unchanged.
        switch (v.getId()) {
            case R.id.layout_man:
                setGenderCode(1);
                break;
            case R.id.layout_woman:
                setGenderCode(2);
                break;
        }
    }

    public void setGenderCode(int code) {
        genderCode = code;
        updateGender();
    }

    @Override
    protected void onUserInfoLoaded(UserInfoDO userInfo) {
        Integer code = userInfo.getGenderCode();
        // A missing code falls back to 1, so the first row starts checked.
        if (code != null)
            genderCode = code;
        else genderCode = 1;
        // Goes through setGenderCode rather than plain assignment so the icons are redrawn.
        setGenderCode(genderCode);

    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_02_popup_05);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_change_gender;
    }

    @Override
    public String getScreenName() {
        return "성별변경";
    }
}
