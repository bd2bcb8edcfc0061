/*
 * Provides the bottom action bar for a third-party screen. The bar has two buttons, and each
 * closes the hosting activity. Construction fails unless the context implements ItemCallback. That
 * context is stored as the listener, and then the layout is inflated and both buttons are wired.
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
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class ThirdPartyBottomView extends FrameLayout {
    public ThirdPartyBottomView(@NonNull Context context) {
        this(context, null);
    }

    ItemCallback listener;

    private void initLayout(Context context) {
        // The check runs before inflation, so a context that does not implement ItemCallback
        // aborts construction with a RuntimeException, and no children are added.
        if (!(context instanceof ItemCallback)) {
            throw new RuntimeException("MainActivity must implement OnDynamicItemClickListener");
        }
        listener = (ItemCallback) context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_third_party_bottom_content_view, this);


        ((TextView) view.findViewById(R.id.tv_confirm_deliver_to)).setOnClickListener(v -> ((BaseActivity) v.getContext()).finish());
        ((TextView) view.findViewById(R.id.tv_save)).setOnClickListener(v -> {
            // The toast is shown before finish, so it still appears after the activity closes.
            ToastUtil2.showToast(v.getContext(), "保存成功");
            ((BaseActivity) v.getContext()).finish();

        });

    }


    public ThirdPartyBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPartyBottomView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
}
