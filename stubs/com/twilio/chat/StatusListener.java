// Stand-in written for this project: replaces the Twilio Chat SDK's StatusListener
// (com.twilio.chat.StatusListener). The stand-in chat calls it on the main looper.
package com.twilio.chat;

public abstract class StatusListener {
    public abstract void onSuccess();

    public void onError(ErrorInfo errorInfo) {
    }
}
