/*
 * Carries a server error code; a null code is stored as an empty string, so getCode never returns
 * null.
 */
package com.cydavia.buxi.net.buxi;

public class BuxiDefinedException extends Throwable {
    String code;

    public BuxiDefinedException(String errorCode) {
        super("error code: " + errorCode);
        this.code = errorCode;
        if (code == null) code = "";
    }

    public String getCode() {
        return code;
    }
}
