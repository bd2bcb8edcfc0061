/*
 * Builds the top section of a third-party screen in a FrameLayout and makes its location entry
 * open the map screen. Construction goes through initLayout, which first requires an ItemCallback
 * context and stores it as the listener. It then inflates the layout and attaches the location
 * click handler.
 */
package com.ralleto.qhd.workspace.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.ui.map.BaiduMapActivityNew;
import com.caldelin.jfsdk.core.JfSdkCore;

public class ThirdPartyTopView extends FrameLayout {
    public ThirdPartyTopView(@NonNull Context context) {
        this(context, null);
    }

    ItemCallback listener;

    private void initLayout(Context context) {
        // The ItemCallback check comes before inflation, so a context that does not implement it
        // throws a RuntimeException and no children or click handler are set up.
        if (!(context instanceof ItemCallback)) {
            throw new RuntimeException("MainActivity must implement OnDynamicItemClickListener");
        }
        listener = (ItemCallback) context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_third_party_top_content_view, this);
        // inflate returns this view as the root, so the lookup covers the inflated children.
        // layout_location must exist in the layout, or setOnClickListener fails on a null. The
        // launch goes through the JfSdkCore singleton instead of this view's context.
        view.findViewById(R.id.layout_location).setOnClickListener(v -> JfSdkCore.getInstance().startActivityClass(BaiduMapActivityNew.class));
    }

    public ThirdPartyTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPartyTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
}
