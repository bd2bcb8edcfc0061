/*
 * Inflates layout_check_result_top_content_view into a LinearLayout and makes its layout_location
 * area open BaiduMapActivityNew through JfSdkCore. The shorter constructors chain into the
 * three-argument one, so the listener is set once per instance.
 */
package com.ralleto.qhd.workspace.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.ui.map.BaiduMapActivityNew;
import com.caldelin.jfsdk.core.JfSdkCore;

public class CheckResultTopView extends LinearLayout {

    ItemCallback callback;

    public CheckResultTopView(@NonNull Context context) {
        this(context, null);
    }

    public CheckResultTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckResultTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // The attached inflate returns this view itself, so findViewById needs layout_location
        // somewhere inside that layout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_check_result_top_content_view,this);

        View locationView = contentView.findViewById(R.id.layout_location);
        // Only the activity class is passed, so the map screen opens without any extras from this
        // view.
        locationView.setOnClickListener(v -> {
            JfSdkCore.getInstance().startActivityClass(BaiduMapActivityNew.class);
        });
    }
}
