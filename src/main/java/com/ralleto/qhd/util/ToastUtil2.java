/*
 * Shows short toasts from either a string resource or plain text. Every other method delegates to
 * one of the two showToast overloads, so all use LENGTH_SHORT.
 */
package com.ralleto.qhd.util;

import android.content.Context;
import android.widget.Toast;

import com.ralleto.qhd.R;

/**
 * The app's short toasts.
 */
public class ToastUtil2 {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String text) {
        // The message, error, res and text variants differ only in name; each shows the same short
        // toast.
        showToast(context, text);
    }

    public static void showError(Context context, String text) {
        showToast(context, text);
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showNetError(Context context) {
        // The text comes from the app's net_exception string resource.
        showToast(context, R.string.net_exception);
    }
}
