package com.cydavia.buxi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Card number checks. Every method takes the number as typed: characters other than digits
 * (the dashes of the input field) are ignored.
 */
public class CardCheck {

    /** Card brands told apart by the number's leading digits. */
    public enum Brand {
        VISA, MASTER, AMEX, OTHER
    }

    private CardCheck() {
    }

    static String digits(String cardNumber) {
        return cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
    }

    /**
     * BIN: the first 6 digits as a number, e.g. "9410-1234-..." gives 941012. Null when fewer than
     * 6 digits are given.
     */
    public static Integer getCardBin(String cardNumber) {
        String digits = digits(cardNumber);
        if (digits.length() < 6) {
            return null;
        }
        return Integer.valueOf(digits.substring(0, 6));
    }

    /**
     * True if issuerCode is one of the codes in the card's comma-separated list, e.g. "3, 12"
     * holds 3 and 12. A null or empty list holds none.
     */
    public static boolean checkIssuerCode(String cardIssuerCodeList, int issuerCode) {
        if (cardIssuerCodeList == null) {
            return false;
        }
        for (String code : cardIssuerCodeList.split(",")) {
            code = code.trim();
            if (!code.isEmpty() && code.matches("-?[0-9]+") && Integer.parseInt(code) == issuerCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * 13 to 19 digits that pass the Luhn check: from the right, every second digit is doubled
     * (9 subtracted when that gives more than 9) and the sum of all digits is a multiple of 10.
     */
    public static boolean isValidNumber(String cardNumber) {
        String digits = digits(cardNumber);
        if (digits.length() < 13 || digits.length() > 19) {
            return false;
        }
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

    /**
     * Visa starts with 4; Mastercard with 51-55 or 2221-2720; American Express with 34 or 37.
     */
    public static Brand getBrand(String cardNumber) {
        String digits = digits(cardNumber);
        if (digits.startsWith("4")) {
            return Brand.VISA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return Brand.AMEX;
        }
        if (digits.length() >= 2) {
            int two = Integer.parseInt(digits.substring(0, 2));
            if (two >= 51 && two <= 55) {
                return Brand.MASTER;
            }
        }
        if (digits.length() >= 4) {
            int four = Integer.parseInt(digits.substring(0, 4));
            if (four >= 2221 && four <= 2720) {
                return Brand.MASTER;
            }
        }
        return Brand.OTHER;
    }

    /**
     * The card hash sent to the server instead of the number: SHA-256 of the digits, as 64
     * lowercase hex characters.
     */
    public static String getCardHash(String cardNumber) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(digits(cardNumber).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
