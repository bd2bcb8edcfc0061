package com.ralleto.qhd.util;

import java.util.regex.Pattern;

/** Format checks of form input. */
public class InputValidator {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** An 18-character resident ID number: 17 digits and a check character (digit or X) that matches them. */
    public static boolean isValidIdCard(String text) {
        if (text == null || !Pattern.matches("\\d{17}[\\dXx]", text)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }

    public static boolean isValidInteger(String text) {
        return text != null && Pattern.matches("\\d+", text);
    }

    public static boolean isValidFloat(String text) {
        return text != null && Pattern.matches("\\d+(\\.\\d+)?", text);
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isValidMobile(String text) {
        return text != null && Pattern.matches("1[3-9]\\d{9}", text);
    }

    /** A landline number of 7-8 digits, with or without an area code (0 and 2-3 digits, optional dash). */
    public static boolean isValidLandline(String text) {
        return text != null && Pattern.matches("(0\\d{2,3}-?)?\\d{7,8}", text);
    }
}
