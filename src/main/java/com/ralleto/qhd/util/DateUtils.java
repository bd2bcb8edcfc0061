/*
 * Formats second-based timestamps as calendar dates and reports the current time as fractional
 * seconds.
 */
package com.ralleto.qhd.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String formatDate(long seconds) {
        // Seconds are multiplied by 1000 for Date, so 86400 becomes 86,400,000 ms. A new
        // SimpleDateFormat each call means threads never share one.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Now, in seconds with a fraction. */
    public static double getCurrentTime() {
        return System.currentTimeMillis() / 1000.0;
    }
}
