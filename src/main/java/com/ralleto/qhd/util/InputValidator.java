/*
 * Validates form text against fixed regular expressions. For 18-digit ID numbers it also
 * recomputes the check character. Every check goes through matches, which rejects null or empty
 * text before it tries a whole-string match.
 */
package com.ralleto.qhd.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type into forms. Each returns false for null or empty text.
 */
public class InputValidator {

    /**
     * A 1, then 3-9, then nine more digits, eleven in all, e.g. 13912345678.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** Optional area code (0 and 2-3 digits, an optional dash), then 7-8 digits. */
    private static final Pattern LANDLINE = Pattern.compile("(0\\d{2,3}-?)?[1-9]\\d{6,7}");
    private static final Pattern INTEGER = Pattern.compile("\\d+");
    /**
     * Digits with an optional fraction. There is no sign, and a bare leading or trailing dot
     * fails, so ".5" and "5." are rejected.
     */
    private static final Pattern FLOAT = Pattern.compile("\\d+(\\.\\d+)?");
    /**
     * Either 15 digits, or 17 digits followed by a digit or an X of either case.
     */
    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
    /**
     * One weight for each of the first 17 positions, used in the weighted sum below.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * The check character is chosen by the sum modulo 11: remainder 0 gives 1, 1 gives 0, 2 gives
     * X.
     */
    private static final String ID_CARD_CHECK = "10X98765432";

    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isValidMobile(String text) {
        return matches(MOBILE, text);
    }

    /** A landline number, with or without its area code. */
    public static boolean isValidLandline(String text) {
        return matches(LANDLINE, text);
    }

    /** A whole number of digits only, e.g. a count of people. */
    public static boolean isValidInteger(String text) {
        return matches(INTEGER, text);
    }

    /** A non-negative decimal number, e.g. an amount of money. */
    public static boolean isValidFloat(String text) {
        return matches(FLOAT, text);
    }

    /** A resident ID card number: 15 digits, or 18 whose last character is the GB 11643 check digit. */
    public static boolean isValidIdCard(String text) {
        if (!matches(ID_CARD, text)) {
            return false;
        }
        // A 15-digit number has no check character, so the pattern alone decides.
        if (text.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already made the first 17 characters digits, so char minus '0' is
            // each digit's value.
            sum += (text.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Upper-casing the last character lets a lowercase x pass. Example: a sum of 46 gives 46 %
        // 11 = 2, so the last character must be X.
        return ID_CARD_CHECK.charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }

    private static boolean matches(Pattern pattern, String text) {
        // Matcher.matches needs the whole text to fit, so a valid number with extra characters
        // around it fails.
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }
}
