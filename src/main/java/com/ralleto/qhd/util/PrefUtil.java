/*
 * Reads and writes settings in one private SharedPreferences file named "prefs".
 */
package com.ralleto.qhd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's plain settings (for example the Xinhu server's "xinhutoken" and "xinhuid").
 */
public class PrefUtil {

    private static SharedPreferences prefs(Context context) {
        // Every Context is resolved through its application context, so any screen or service
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** The value, or "" when none is set. */
    public static String getString(Context context, String key) {
        // A key that is missing and a key stored as an empty string read back the same.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() saves in the background; later reads through prefs see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
