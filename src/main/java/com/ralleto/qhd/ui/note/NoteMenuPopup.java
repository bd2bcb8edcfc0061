/*
 * Inflates popu_note_menu and wires only its direct TextView children to the listener, so nested
 * views and children of other types get no click handling. The popup wraps its content and takes
 * focus. The host window is dimmed to 0.7 alpha as soon as this object is constructed, and the
 * dismiss listener restores full opacity.
 */
package com.ralleto.qhd.ui.note;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.CoreManager;

/**
 * The cloud notes' "+" menu from popu_note_menu; its items report their clicks to the listener. The
 * host activity is dimmed while it shows.
 */
public class NoteMenuPopup extends PopupWindow {

    public NoteMenuPopup(final Activity activity, View.OnClickListener listener, CoreManager coreManager) {
        super(activity);
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.popu_note_menu, null);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(listener);
            }
        }
        setContentView(viewGroup);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Colour 0 is fully transparent, so only the layout's own drawing shows.
        this.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window: 0.7 dims it, and 1.0 in the dismiss
        // listener undoes that.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }
}
