/*
 * Emptiness check for any CharSequence that counts null as empty.
 */
package com.ralleto.qhd.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
