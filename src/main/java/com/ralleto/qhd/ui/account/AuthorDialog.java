/*
 * Shows a styled dialog with an avatar and a title given beforehand, plus positive and negative
 * buttons that close the dialog and then tell an optional listener which one was pressed. The
 * values passed to setDialogData are only read in onCreate. Android runs onCreate once per dialog,
 * before it is first shown, so the data must be set before show() and later changes do not reach
 * the views. The heading is a string resource formatted with the app name.
 */
package com.ralleto.qhd.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.helper.ImageLoader;
import com.ralleto.qhd.view.CircleImageView;

public class AuthorDialog extends Dialog {

    /**
     * Both methods are called after the dialog has already been dismissed.
     */
    public interface AuthorDialogListener {
        void onPositive();

        void onNegative();
    }

    private CircleImageView avatarView;
    private TextView titleView;

    private AuthorDialogListener listener;
    private String avatarUrl;
    private String titleText;

    public AuthorDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private void bindClickListeners() {
        this.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers dismiss first and then notify, and with no listener set a tap just
                // closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        this.findViewById(R.id.tv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    private void initViews() {
        TextView dialogTitle = this.findViewById(R.id.title_tv);
        // The centent_bar resource is formatted with app_name as its argument, so the heading
        // always names the app rather than the author.
        dialogTitle.setText(MyApplication.getContext().getString(R.string.centent_bar,MyApplication.getContext().getString(R.string.app_name)));
        avatarView = this.findViewById(R.id.iv_author_icon);
        titleView = this.findViewById(R.id.tv_author_title);

        // avatarUrl and titleText are whatever setDialogData stored; if it was never called, both
        // are null here.
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
        titleView.setText(titleText);

        bindClickListeners();
    }

    /**
     * Only stores the values; they appear when onCreate runs initViews.
     */
    public void setDialogData(String title, String avatarUrl) {
        Log.d("AuthorDialog", "setDialogData: " + title + "," + avatarUrl);
        this.titleText = title;
        this.avatarUrl = avatarUrl;
    }

    public void setDialogListener(AuthorDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_author);
        initViews();
    }

}
