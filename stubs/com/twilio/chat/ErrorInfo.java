// Stand-in written for this project: replaces the Twilio Chat SDK's ErrorInfo
// (com.twilio.chat.ErrorInfo), the error handed to failing callbacks of the stand-in chat.
package com.twilio.chat;

public class ErrorInfo {
    static final int INVALID_ARGUMENT = 400;
    static final int INVALID_TOKEN = 401;
    static final int NOT_A_MEMBER = 403;
    static final int CLIENT_SHUT_DOWN = 410;

    private final int code;
    private final String message;

    ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
