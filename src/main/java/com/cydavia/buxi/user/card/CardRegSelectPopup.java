/*
 * Shows a chooser popup for adding a card, with one button for a domestic card and one for a
 * foreign card. The domestic button opens EasyPayPopupActivity and the foreign button opens
 * PaymentwallActivity. Both get ARG_IS_REG_CARD set to true. After either choice the chooser
 * closes itself.
 */
package com.cydavia.buxi.user.card;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.EasyPayPopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentwallActivity;

public class CardRegSelectPopup extends BasePopupActivity {
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.add_card);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_card_reg_select;
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        // The 5 is scaled by screen density into pixels, so a density of 3.0 gives a 15px top
        // margin above the contents.
        final float displayDensity = getResources().getDisplayMetrics().density;
        setContentsMargin(0, (int) (5 * displayDensity), 0, 0);
        // One listener serves both buttons and branches on the clicked view's id.
        Util.onClick(this, new int[]{R.id.koreanCard, R.id.foreignCard}, v -> {
            switch (v.getId()) {
                case R.id.koreanCard:
                    Util.newActivity(getContext(), EasyPayPopupActivity.class)
                            .arg(new BundleBuilder().put("ARG_IS_REG_CARD", true))
                            .start();
                    break;
                case R.id.foreignCard:
                    Util.newActivity(getContext(), PaymentwallActivity.class)
                            .arg(new BundleBuilder().put("ARG_IS_REG_CARD", true))
                            .start();
                    break;
            }
            // Runs after either branch, so the chooser is gone once the registration screen is on
            // top.
            finish();
        });
    }

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }
}
