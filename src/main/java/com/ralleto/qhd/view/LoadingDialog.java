package com.ralleto.qhd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralleto.qhd.R;

/**
 * A dialog that shows progress while a task runs. With {@link #setContent}, {@link #showSuccess} then
 * turns it into a choice: the content's button (e.g. back to the sharing app) or staying in this app.
 */
public class LoadingDialog extends Dialog {

    public interface DialogClickListener {
        void onDismissed();

        void onOpenMain();
    }

    private final ProgressBar progress;
    private final TextView message;
    private final Button backButton;
    private final Button stayButton;
    private DialogClickListener listener;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setText(R.string.loading);
        backButton = new Button(context);
        stayButton = new Button(context);
        stayButton.setText(R.string.loading_stay);
        backButton.setVisibility(View.GONE);
        stayButton.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> {
            dismiss();
            listener.onDismissed();
        });
        stayButton.setOnClickListener(v -> {
            dismiss();
            listener.onOpenMain();
        });
        root.addView(progress);
        root.addView(message);
        root.addView(backButton);
        root.addView(stayButton);
        setContentView(root);
    }

    /** The text of the button that leaves, and who hears the choice after {@link #showSuccess}. */
    public void setContent(String text, DialogClickListener listener) {
        this.listener = listener;
        backButton.setText(text);
    }

    /** Ends the progress and offers the choice given by {@link #setContent}. */
    public void showSuccess() {
        progress.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        stayButton.setVisibility(View.VISIBLE);
    }
}
