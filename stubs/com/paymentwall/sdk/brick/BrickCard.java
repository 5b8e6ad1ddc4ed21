// Stand-in written for this project: replaces Paymentwall Brick's BrickCard
// (com.paymentwall.sdk.brick.BrickCard): the card fields handed to Brick.createToken.
package com.paymentwall.sdk.brick;

import java.util.Calendar;

public class BrickCard {
    /** Error codes given by validate(); the app's PayHelper groups them into its messages. */
    static final int OK = 0;
    static final int INVALID_NUMBER = 3101;
    static final int INVALID_EXPIRY = 3004;
    static final int INVALID_CVV = 3014;

    private final String number;
    private final String expMonth;
    private final String expYear;
    private final String cvv;

    public BrickCard(String number, String expMonth, String expYear, String cvv) {
        this.number = trim(number);
        this.expMonth = trim(expMonth);
        this.expYear = trim(expYear);
        this.cvv = trim(cvv);
    }

    private static String trim(String s) {
        return s == null ? "" : s.replace(" ", "").trim();
    }

    /**
     * OK, or the code of the first failing field. Number: 12 to 19 digits passing the Luhn check.
     * Expiry: month 1..12, year of 2 or 4 digits, not before the current month. CVV: 3 or 4 digits.
     */
    int validate() {
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            return INVALID_NUMBER;
        }
        if (!expMonth.matches("\\d{1,2}") || !(expYear.matches("\\d{2}") || expYear.matches("\\d{4}"))) {
            return INVALID_EXPIRY;
        }
        int month = Integer.parseInt(expMonth);
        int year = Integer.parseInt(expYear);
        if (expYear.length() == 2) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < thisMonth)) {
            return INVALID_EXPIRY;
        }
        if (!cvv.matches("\\d{3,4}")) {
            return INVALID_CVV;
        }
        return OK;
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
