/*
 * Builds a full-width, focusable popup that names the chosen friend in tv_forward_to through the
 * forward_to string. Both buttons share one listener, which tells them apart by view id. The popup
 * never dismisses itself, so the listener has to close it.
 */
package com.ralleto.qhd.ui.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;

/**
 * Asks whether to send to the picked contact: its send (btn_send) and cancel buttons go to the listener.
 */
public class ForwardPopup extends PopupWindow {

    public ForwardPopup(Activity context, View.OnClickListener listener, Friend friend) {
        super(View.inflate(context, R.layout.popu_forward, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_forward_to)).setText(context.getString(R.string.forward_to, friend.getShowName()));
        view.findViewById(R.id.btn_send).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }
}
