// Stand-in written for this project: replaces the Twilio Chat SDK's UserDescriptor
// (com.twilio.chat.UserDescriptor). In the in-process chat a user's friendly name is its identity.
package com.twilio.chat;

public class UserDescriptor {
    private final String friendlyName;

    UserDescriptor(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
