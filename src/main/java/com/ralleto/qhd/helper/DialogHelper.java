/*
 * Shows an alert dialog with a message and a single confirm button.
 */
package com.ralleto.qhd.helper;

import android.app.AlertDialog;
import android.content.Context;

import com.ralleto.qhd.R;

/**
 * The app's small message dialogs.
 */
public class DialogHelper {

    /** A message with one button that closes it. */
    public static void tip(Context context, String message) {
        // A null listener means the button only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.sure, null).show();
    }
}
