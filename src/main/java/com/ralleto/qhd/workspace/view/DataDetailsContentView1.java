/*
 * Inflates layout_data_details_content_view1 into a LinearLayout usable from XML or code; the
 * shorter constructors pass null attrs and style 0 down to the three-argument one, which inflates
 * it once.
 */
package com.ralleto.qhd.workspace.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;

public class DataDetailsContentView1 extends LinearLayout {

    ItemCallback callback;

    public DataDetailsContentView1(@NonNull Context context) {
        this(context, null);
    }

    public DataDetailsContentView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataDetailsContentView1(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passing this as root attaches the layout, so its views become children of this view without
     * any further call.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_data_details_content_view1,this);
    }
}
