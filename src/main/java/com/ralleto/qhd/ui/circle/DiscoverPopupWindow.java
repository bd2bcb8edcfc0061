/*
 * Builds a focusable pop-up from the popu_discover layout, recolours its direct TextView children
 * black and gives them all the caller's click listener. Constructing it dims the host activity's
 * window to 70% opacity straight away, not when it is shown, and only the dismiss listener
 * restores full opacity.
 */
package com.ralleto.qhd.ui.circle;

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

public class DiscoverPopupWindow extends PopupWindow {

    public DiscoverPopupWindow(final Activity activity, View.OnClickListener listener) {
        super(activity);
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.popu_discover, null);
        // Only direct children are scanned; TextViews nested inside inner groups get neither the
        // colour nor the listener.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof TextView) {
                ((TextView) child).setTextColor(activity.getResources().getColor(R.color.black));
                child.setOnClickListener(listener);
            }
        }

        // Set content view
        setContentView(viewGroup);

        // Set width and height of popup window
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set focusable
        this.setFocusable(true);

        // Set animation Style
        this.setAnimationStyle(R.style.Buttom_Popwindow);

        // A fully transparent background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.7 dims the whole activity window behind the pop-up; the dismiss listener below sets it
        // back to 1.0.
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
