package com.caldelin.jfsdk.core.util;

import android.util.Log;

/**
 * Output is off by default, so setEnabled(true) must be called before any message reaches Logcat.
 * The flag is a plain static field, so a change made on another thread may not be seen at once.
 */
public final class Logger {

    private static boolean enabled = false;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void verbose(String tag, String message) {
        if (enabled) {
            Log.v(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
