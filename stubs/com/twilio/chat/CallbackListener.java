// Stand-in written for this project: replaces the Twilio Chat SDK's CallbackListener
// (com.twilio.chat.CallbackListener). The stand-in chat calls it on the main looper.
package com.twilio.chat;

public abstract class CallbackListener<T> {
    public abstract void onSuccess(T result);

    public void onError(ErrorInfo errorInfo) {
    }
}
