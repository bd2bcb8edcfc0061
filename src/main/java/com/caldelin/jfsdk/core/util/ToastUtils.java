/*
 * Every toast reads JfSdkCore's application at call time, so a message sent before init reaches
 * only Logcat, under the tag toast.
 */
package com.caldelin.jfsdk.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.caldelin.jfsdk.core.JfSdkCore;

/**
 * Toasts on the SDK's application context. They may be called from any thread: the toast is
 * posted to the main thread. Before init there is no context, so the text goes to the log.
 */
public final class ToastUtils {

    private static final String TAG = "toast";

    public static void show(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showError(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    /**
     * Shown only while the SDK's debug mode is on.
     */
    public static void showDebug(String message) {
        // isDebugEnabled is read on each call, so nothing appears while debug is off.
        if (JfSdkCore.getInstance().isDebugEnabled()) {
            toast(message, Toast.LENGTH_LONG);
        }
    }

    private static void toast(String message, int duration) {
        Context context = JfSdkCore.getInstance().getApplication();
        if (context == null) {
            Log.e(TAG, message);
            return;
        }
        // Toast.makeText needs a Looper thread, so posting to the main looper lets worker threads
        // call this; the toast shows once the main thread runs the post.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
    }
}
