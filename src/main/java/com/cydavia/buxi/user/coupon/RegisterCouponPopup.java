/*
 * Shows a popup where the user types a coupon code and registers it through the API. On success,
 * the popup returns the new Coupon to the caller as its activity result. onCreate attaches a
 * CouponTextWatcher to the input and routes the confirm button to onConfirm. onConfirm runs its
 * work inside oneClickListener, so a tap holds a lock until the code is found empty, the request
 * fails, or the response arrives. On success the Coupon is put in the result Intent under
 * RESULT_ADDED_COUPON and the popup finishes.
 */
package com.cydavia.buxi.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.AddUserCouponRequest;
import com.cydavia.buxi.core.protocol.AddUserCouponResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TextUtil;

import rx.Subscriber;

public class RegisterCouponPopup extends BasePopupActivity {

    /**
     * Extra key under which the caller reads the registered Coupon from the result Intent on
     * RESULT_OK.
     */
    public static final String RESULT_ADDED_COUPON = "addedCoupon";
    EditText couponCode;

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        couponCode = (EditText) Util.findView(this, R.id.couponCode);

        couponCode.addTextChangedListener(new CouponTextWatcher(couponCode));
        Util.onClick(this, R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.add_coupon);
    }

    public void onConfirm(
            View v
    ) {
        // Every exit path inside this block calls releaseLock(v): the empty-input return, onError
        // and onNext. A new path added here must release it as well.
        oneClickListener.onClick(v, () -> {
            AddUserCouponRequest addUserCouponRequest = new AddUserCouponRequest();
            // The code is upper-cased before the check, so "abc1" is sent as "ABC1".
            // Whitespace-only input is rejected through trim(), but the untrimmed string is what
            // gets filled and sent.
            String code = this.couponCode.getText().toString().toUpperCase();
            if (code.trim().equals("")) {
                showMessage(R.string.input_coupon_code);
                oneClickListener.releaseLock(v);
                return;
            }
            addUserCouponRequest.setCouponCode(TextUtil.fillCouponCode(code));
            toForeground(getBuxiApi().addUserCoupon(addUserCouponRequest))
                    .subscribe(new Subscriber<AddUserCouponResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(
                                Throwable e
                        ) {
                            // Errors are only printed and the popup stays open, so the user can
                            // edit the code and confirm again once the lock is released.
                            e.printStackTrace();
                            oneClickListener.releaseLock(v);
                        }

                        @Override
                        public void onNext(
                                AddUserCouponResponse addUserCouponResponse
                        ) {
                            oneClickListener.releaseLock(v);
                            Coupon c = new Coupon(addUserCouponResponse.getUserCoupon());
                            Intent data = new Intent();
                            data.putExtra(RESULT_ADDED_COUPON, c);
                            // The caller gets RESULT_OK together with the Coupon built from the
                            // response's user coupon. Closing the popup any other way leaves the
                            // default result with no data.
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_coupon_register;
    }

    @Override
    public String getScreenName() {
        return "쿠폰 등록 팝업";
    }
}
