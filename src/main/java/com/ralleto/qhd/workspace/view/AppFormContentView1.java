/*
 * Wraps layout_app_form_content_view1 in a LinearLayout usable from XML or code; the shorter
 * constructors chain into the three-argument one, which inflates the layout once per instance.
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

public class AppFormContentView1 extends LinearLayout{

    ItemCallback callback;

    public AppFormContentView1(@NonNull Context context) {
        this(context, null);
    }

    public AppFormContentView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppFormContentView1(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passing this as root attaches the inflated layout, so its views become this LinearLayout's
     * children and nothing else has to add them.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_app_form_content_view1,this);
    }
}
