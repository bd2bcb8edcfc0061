/*
 * Hosts the data-details top layout in a LinearLayout and wires its location entry to open the map
 * screen. Construction always goes through the three-argument constructor, which inflates the
 * layout and attaches the click handler in one step.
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

public class DataDetailsTopView extends LinearLayout {
    public DataDetailsTopView(@NonNull Context context) {
        this(context, null);
    }

    ItemCallback listener;

    private void initLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_data_details_top_content_view, this);
        // inflate with a root returns that root, so the lookup searches this view's new children.
        // The layout must contain layout_location, or setOnClickListener hits a null. Activity
        // launching goes through the JfSdkCore singleton rather than this view's context.
        view.findViewById(R.id.layout_location).setOnClickListener(v -> JfSdkCore.getInstance().startActivityClass(BaiduMapActivityNew.class));
    }

    public DataDetailsTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataDetailsTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
}
