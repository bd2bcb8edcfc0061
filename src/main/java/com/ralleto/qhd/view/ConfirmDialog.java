/*
 * Turns an AlertDialog into a yes-or-no question. It sets a message and an optional title, then
 * sends the taps on its two buttons to one ConfirmListener.
 */
package com.ralleto.qhd.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ralleto.qhd.R;

/**
 * Asks the user to confirm or cancel; the answer goes to the {@link ConfirmListener}.
 */
public class ConfirmDialog extends AlertDialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setContent(String title, String content, final ConfirmListener listener) {
        // A null title leaves the dialog with no title.
        if (title != null) {
            setTitle(title);
        }
        setMessage(content);
        // The button texts come from the sure and cancel string resources. As with any AlertDialog
        // button, a tap also dismisses the dialog.
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.sure), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is used without a null check, so callers must pass a non-null one.
                listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }
}
