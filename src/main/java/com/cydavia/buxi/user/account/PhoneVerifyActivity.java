/*
 * Lets the user verify or change their phone number through an SmsVCO controller in TYPE_COMMON
 * mode, then sends them to the main screen. A phone change reported by the controller, the skip
 * button and the back key all lead to onBackPressed. That method starts MainActivity and finishes
 * this screen. Country-picker results with SmsVCO.REQ_SMS are forwarded to the controller, which
 * is released in onDestroy.
 */
package com.cydavia.buxi.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.MainActivity;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.SmsVCO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {
    SmsVCO controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        // skip is the only click this screen handles itself. Phone input and verification are
        // handled by the controller set up in init.
        Util.onClick(this, R.id.skip, this);
        init();

    }


    public void init(){
        controller = new SmsVCO(this, SmsVCO.PHONE_REQUEST_TYPE.TYPE_COMMON);
        controller.setCountryIso(LocalizationUtil.getCountryIso());
        controller.setListener(new SmsVCO.Listener(){
            @Override
            public void onPhoneChanged(String countryDialCode, String phoneNumber) {
                // The new dial code and number are not used here. A reported change simply leaves
                // for the main screen.
                onBackPressed();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code SmsVCO.REQ_SMS is forwarded to the controller, as in the ID recovery screen.
        super.onActivityResult(requestCode, resultCode, data);
        // result of the country picker started by SmsVCO
        if(requestCode == SmsVCO.REQ_SMS){
            controller.onResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen: it opens MainActivity and finishes this one.
        MainActivity.start(getContext(), true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the base class cleanup runs.
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.skip){
            onBackPressed();
        }
    }

    @Override
    public String getScreenName() {
        // Fixed label that this screen reports as its name.
        return "휴대폰변경(가입후)";
    }
}
