/*
 * A non-cancelable dialog for sending a shared message. It shows the dialog_share_sending layout
 * and changes its status text on success. After setContent, its two buttons close it and then tell
 * a listener whether to go back or open the main screen.
 */
package com.ralleto.qhd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;

/**
 * Shown while a shared message goes out: "sending", then "sent" ({@link #showSuccess()}); once
 * {@link #setContent} is called it offers to go back to the sharing app (its text) or to open the
 * main screen. Without it, it shows "sending" alone.
 */
public class LoadingDialog extends Dialog {

    public interface DialogClickListener {
        void onDismissed();

        void onOpenMain();
    }

    public LoadingDialog(Context context) {
        super(context);
        // The layout supplies the status text and both buttons that are looked up later.
        setContentView(R.layout.dialog_share_sending);
        // Back presses and outside taps can't close it. Only the buttons from setContent, or the
        // caller's own dismiss, can.
        setCancelable(false);
    }

    /** {@code backText}: the back-to-app button's text. */
    public void setContent(String backText, final DialogClickListener listener) {
        TextView back = findViewById(R.id.btn_back_app);
        back.setText(backText);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so it is already gone when the listener
            // moves to another screen.
            dismiss();
            listener.onDismissed();
        });
        // The open-main button is looked up twice, once to show it and once to set its click
        // handler.
        findViewById(R.id.btn_open_main).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_open_main).setOnClickListener(v -> {
            dismiss();
            listener.onOpenMain();
        });
    }

    /**
     * Only the status text changes; the buttons stay as setContent left them.
     */
    public void showSuccess() {
        ((TextView) findViewById(R.id.tv_share_status)).setText(R.string.share_sent);
    }
}
