/*
 * Holds at most one progress dialog in a static field: show dismisses the previous one first, and
 * dismiss always clears the field.
 */
package com.ralleto.qhd.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralleto.qhd.R;

/**
 * The one progress dialog shown while a request runs.
 */
public class LoadingDialog {

    private static Dialog dialog;

    /** Shows it over {@code context} when that is a live screen. */
    public static void show(Context context) {
        dismiss();
        // This return comes after the old dialog is closed, so a non-Activity or finishing context
        // ends with no dialog shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.loading));
        // Not cancelable, so it stays until dismiss is called.
        progress.setCancelable(false);
        progress.show();
        dialog = progress;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its screen is already gone
            }
        }
        dialog = null;
    }
}
