/*
 * Holds a success text and a failure text for an SDK status callback. Both callbacks have empty
 * bodies, so the result of the call is not reported anywhere.
 */
package com.cydavia.buxi.user.chat.twilio;

import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

class ToastStatusListener extends StatusListener {
    private final String okText;
    private final String errorText;

    ToastStatusListener(String ok, String error) {
        okText = ok;
        errorText = error;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Do nothing
    }
}
