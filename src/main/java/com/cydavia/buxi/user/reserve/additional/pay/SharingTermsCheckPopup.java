/*
 * Shows a sharing terms popup where the user must agree to three terms before confirm takes
 * effect. Tapping a terms row toggles its checkbox, then checkAllCheckBox restyles the confirm
 * button. Confirm writes a preference flag and closes only when all three are checked. The
 * overridden finish passes oneClickListener a lambda that sticky-posts a SharingTermsCheckResult
 * built from the current checkbox state. The close icon clears the boxes first, so that result is
 * false. The checkbox fields are bound in initCheckBox, called from initPopup, and the click
 * handlers and finish rely on them.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.event.SharingTermsCheckResult;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

import org.greenrobot.eventbus.EventBus;

public class SharingTermsCheckPopup extends BasePopupActivity implements View.OnClickListener {

    private CheckBox agreeTerms1;
    private CheckBox agreeTerms2;
    private CheckBox agreeTerms3;
    private TextView confirm;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.sharing_terms);
    }

    @Override
    public String getScreenName() {
        return "셰어링 정책 안내";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_sharing_terms_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base popup may already have bound close; the view is looked up here only if it is
        // still null.
        if (close == null) {
            close = findViewById(R.id.iv_close);
        }
        // Unchecking all three before finish makes the result computed in finish false, so closing
        // counts as not agreeing.
        close.setOnClickListener((view) -> {
            agreeTerms1.setChecked(false);
            agreeTerms2.setChecked(false);
            agreeTerms3.setChecked(false);
            finish();
        });
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        confirm = Util.findView(this, R.id.confirm);

        // The terms rows are registered, not the checkboxes, so taps are routed here and the
        // matching box is toggled in code.
        Util.onClick(this, new int[]{R.id.terms3,R.id.terms2, R.id.terms1, R.id.confirm},this);

        initCheckBox();

    }

    private void initCheckBox() {
        agreeTerms1 = Util.findView(this, R.id.agreeTerms1);
        agreeTerms2 = Util.findView(this, R.id.agreeTerms2);
        agreeTerms3 = Util.findView(this, R.id.agreeTerms3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.terms1:
                agreeTerms1.toggle();
                checkAllCheckBox();
                break;
            case R.id.terms2:
                agreeTerms2.toggle();
                checkAllCheckBox();
                break;
            case R.id.terms3:
                agreeTerms3.toggle();
                checkAllCheckBox();
                break;
            case R.id.confirm:
                // While any box is unchecked, confirm does nothing. The preference flag is written
                // only on full agreement, just before closing.
                boolean isAllCheckBoxCheck = SharingTermsCheckHelper.isAllCheckBoxCheck(agreeTerms1,agreeTerms2,agreeTerms3);
                if(isAllCheckBoxCheck){
                    Prefs.putBoolean("PREF_SHARE_POPUP_IN",true);
                    finish();
                }
                break;
        }
    }

    /**
     * Keeps the button look in step with the boxes after each toggle. For example, with boxes 1
     * and 2 checked and box 3 unchecked, it gives the disabled look.
     */
    private void checkAllCheckBox() {
        boolean isAllCheckBoxCheck = SharingTermsCheckHelper.isAllCheckBoxCheck(agreeTerms1,agreeTerms2,agreeTerms3);
        if(isAllCheckBoxCheck){
            activationConfirmButton(true, confirm);
        } else {
            activationConfirmButton(false, confirm);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The lambda reads the three boxes when it runs, so the posted result reflects their state
        // at that moment. Because the post is sticky, a subscriber that registers later still
        // receives it.
        oneClickListener.onClick(() ->
                EventBus.getDefault().postSticky(new SharingTermsCheckResult
                        (SharingTermsCheckHelper.isAllCheckBoxCheck(agreeTerms1,agreeTerms2,agreeTerms3))));
        super.finish();
    }

    /**
     * Switches between the theme background with white text and the disabled background with grey
     * text. On API 23 and up it uses Context.getColor; older versions use Resources.getColor.
     */
    private void activationConfirmButton(boolean isActivated, TextView confirm) {
        if (isActivated) {
            confirm.setBackgroundResource(R.drawable.btn_rf_theme);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                confirm.setTextColor(getColor(R.color.app_white));
            } else {
                confirm.setTextColor(getResources().getColor(R.color.app_white));
            }
        } else {
            confirm.setBackgroundResource(R.drawable.btn_r_white_disabled);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                confirm.setTextColor(getColor(R.color.md_grey_700));
            } else {
                confirm.setTextColor(getResources().getColor(R.color.md_grey_700));
            }
        }

    }
}
