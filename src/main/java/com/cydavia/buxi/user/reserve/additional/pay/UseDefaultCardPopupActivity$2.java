package com.cydavia.buxi.user.reserve.additional.pay;

import android.view.View;

import com.cydavia.buxi.core.protocol.CheckCardBinResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

import rx.Observer;

/**
 * Observer for the card BIN check. A result of 0 goes on to pay, 1 shows coupon_error_02, and any
 * other value shows coupon_error_01. Both error cases release the click lock.
 */
class UseDefaultCardPopupActivity$2 implements Observer<CheckCardBinResponse> {
        final UseDefaultCardPopupActivity activity;

    final View view;

        UseDefaultCardPopupActivity$2(UseDefaultCardPopupActivity activity, View view) {
            this.activity  = activity;
            this.view = view;
        }


        public void onCompleted() {
        }

        /**
         * On error the lock is released without a message, so the button can be pressed again.
         */
        public void onError(Throwable throwable) {
            ((UseDefaultCardPopupActivity)activity).oneClickListener.releaseLock(this.view);
        }

        public void onNext(CheckCardBinResponse checkCardBinResponse) {
            // A null result shows the "101" error message. As in the other failure branches,
            // releaseLock is called here.
            if (checkCardBinResponse.getResult() == null) {
                activity.showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(activity.getContext(), "101"));
                ((UseDefaultCardPopupActivity)activity).oneClickListener.releaseLock(this.view);
            } else {
                switch(checkCardBinResponse.getResult()) {
                case 0:
                    activity.pay(this.view);
                    break;
                case 1:
                    activity.showMessage(activity.getString(R.string.coupon_error_02));
                    ((UseDefaultCardPopupActivity)activity).oneClickListener.releaseLock(this.view);
                    break;
                default:
                    activity.showMessage(activity.getString(R.string.coupon_error_01));
                    ((UseDefaultCardPopupActivity)activity).oneClickListener.releaseLock(this.view);
                }
            }

        }
    }
