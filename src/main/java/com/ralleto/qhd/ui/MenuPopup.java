/*
 * Turns a layout into a focusable, wrap-content popup in which every view that has an id,
 * containers included, sends its clicks to one listener, and the listener tells the items apart by
 * view id. The transparent background together with outside-touchable lets a touch outside the
 * popup close it.
 */
package com.ralleto.qhd.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down menu from a layout: every view with an id in it reports its clicks to the listener.
 * Closes on a touch outside.
 */
public class MenuPopup extends PopupWindow {

    public MenuPopup(Context context, int layoutRes, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        wire(getContentView(), listener);
    }

    /**
     * Walks the view tree depth first from the given view; views without an id get no listener,
     * but their children are still visited.
     */
    private static void wire(View view, View.OnClickListener listener) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wire(group.getChildAt(i), listener);
            }
        }
    }
}
