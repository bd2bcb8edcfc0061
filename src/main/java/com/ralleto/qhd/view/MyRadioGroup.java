/*
 * Acts like a RadioGroup whose buttons can sit at any depth. After inflation it finds every
 * RadioButton below it and gives each one a listener. When a button becomes checked, that listener
 * unchecks all the others and reports the new id. getCheckedRadioButtonId uses the same recursive
 * search. Only buttons that exist when inflation finishes get a listener, but later searches still
 * find and uncheck buttons added afterwards.
 */
package com.ralleto.qhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose buttons may sit in nested layouts (e.g. rows inside one child layout): checking
 * one button unchecks every other button below this view.
 */
public class MyRadioGroup extends LinearLayout {

    /** Told of each button that becomes checked. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * Null until set; the button listeners check for null before calling it.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (RadioButton button : buttons(this, new ArrayList<>())) {
            // This replaces any OnCheckedChangeListener already set on the button.
            button.setOnCheckedChangeListener((view, checked) -> {
                // Unchecking the others fires their listeners with checked false, which does
                // nothing here, so there is no loop.
                if (checked) {
                    // The buttons are searched again on every check instead of reusing the list
                    // built at inflation.
                    for (RadioButton other : buttons(this, new ArrayList<>())) {
                        if (other != view) {
                            other.setChecked(false);
                        }
                    }
                    if (onCheckedChangeListener != null) {
                        // Reports the checked button's view id, which is -1 (View.NO_ID) if the
                        // button has no id.
                        onCheckedChangeListener.onCheckedChanged(this, view.getId());
                    }
                }
            });
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** The id of the checked button, or -1 when none is checked. */
    public int getCheckedRadioButtonId() {
        for (RadioButton button : buttons(this, new ArrayList<>())) {
            if (button.isChecked()) {
                return button.getId();
            }
        }
        // -1 is also what a checked button without an id returns, so the two cases can't be told
        // apart.
        return -1;
    }

    /**
     * Depth-first in child order, appending to into and returning it so callers can pass a fresh
     * list.
     */
    private static List<RadioButton> buttons(ViewGroup group, List<RadioButton> into) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                into.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                // A RadioButton is not a ViewGroup, so only containers are searched further.
                buttons((ViewGroup) child, into);
            }
        }
        return into;
    }
}
