/*
 * Gates android.util.Log behind one process-wide static flag that is false until setEnabled(true),
 * so every logging method here is silent by default. Overloads without a tag write under APP_TAG.
 */
package com.caldelin.jfsdk.core.util;

import android.content.Intent;
import android.util.Log;

public final class Logger {

    private static final String APP_TAG = "qhd";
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

    /** The app's messages, under the app's tag. */
    public static void log(String message) {
        debug(APP_TAG, message);
    }

    /**
     * Logs the throwable's stack trace with the message under APP_TAG.
     */
    public static void error(String message, Throwable t) {
        if (enabled) {
            Log.e(APP_TAG, message, t);
        }
    }

    /** An Intent's action, data and extras. */
    public static void logIntent(String tag, Intent intent) {
        // The Intent's toString and its extras Bundle are joined with a space and logged at debug
        // level.
        debug(tag, intent + " " + intent.getExtras());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    /**
     * Affects all callers at once, including the DeviceInfo, JsonUtils and UrlUtils logging.
     */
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
