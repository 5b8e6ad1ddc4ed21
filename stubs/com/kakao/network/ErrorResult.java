/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.network.ErrorResult of the
 * Kakao SDK v1: the failure handed to API response callbacks.
 */
package com.kakao.network;

public class ErrorResult {

    private final Exception exception;

    public ErrorResult(Exception exception) {
        this.exception = exception;
    }

    public String getErrorMessage() {
        return exception == null ? null : exception.getMessage();
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ErrorResult(" + getErrorMessage() + ")";
    }
}
