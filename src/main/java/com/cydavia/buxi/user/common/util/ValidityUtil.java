package com.cydavia.buxi.user.common.util;

import android.util.Patterns;

/**
 * Input checks of the account screens, run before anything is sent to the server.
 */
public class ValidityUtil {
    /**
     * Shortest password accepted (toast_login_pw06 tells the user the rule).
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * A null or malformed address is invalid.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least PASSWORD_MIN_LENGTH characters and no whitespace.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < PASSWORD_MIN_LENGTH) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any value is null, empty or only whitespace.
     */
    public static boolean isOneEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
