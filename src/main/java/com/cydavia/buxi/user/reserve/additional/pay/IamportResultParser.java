/*
 * Turns an Iamport payment response into a single handler call. A nonzero code, or a status other
 * than "paid", produces onFailed. The failure message is the first non-null of message,
 * fail_reason and cancel_reason, falling back to a generic string resource.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.app.Activity;

import com.cydavia.buxi.net.iamport.IamportPaymentInfo;
import com.cydavia.buxi.user.R;

public class IamportResultParser {

    private Activity activity;

    public IamportResultParser(Activity activity) {
        this.activity = activity;
    }

    public void parse(IamportPaymentInfo info, ImportPaymentResultHandler handler) {
        if (info.code != 0) { // failed.
            handler.onFailed(getErrorMessage(info));
            return;
        }
        // The status comparison is exact and case-sensitive, so "Paid" counts as a failure.
        if (info.response.status.equals("paid")) { // 결제 승인.
            handler.onSuccess();
        } else { //승인 실패
            handler.onFailed(getErrorMessage(info));
        }
    }

    private String getErrorMessage(IamportPaymentInfo info) {
        if (info.message != null)
            return info.message;
        if (info.response != null) {
            if (info.response.fail_reason != null)
                return info.response.fail_reason;
            if (info.response.cancel_reason != null)
                return info.response.cancel_reason;
        }
        return activity.getString(R.string.xml_ticket_statuscode_1);
    }
}
