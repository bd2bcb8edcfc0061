/*
 * Wraps the layout_data_details_content_view3 resource in a FrameLayout, inflating it once during
 * construction. Nothing else happens at runtime.
 */
package com.ralleto.qhd.workspace.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;

public class DataDetailsContentView3 extends FrameLayout {
    public DataDetailsContentView3(@NonNull Context context) {
        // The shorter constructors pass null attributes and style 0 to the three-argument one, so
        // creation from code or XML inflates exactly once.
        this(context, null);
    }

    ItemCallback listener;

    private void initLayout(Context context) {
        // Passing this as the root attaches the inflated children directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_data_details_content_view3, this);
    }

    public DataDetailsContentView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataDetailsContentView3(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
}
