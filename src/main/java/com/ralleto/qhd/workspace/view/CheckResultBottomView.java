/*
 * Inflates layout_check_result_bottom_content_view into a LinearLayout and wires three of its text
 * views as buttons. Confirm-deliver starts ThirdPartyProspectActivity through JfSdkCore, delete
 * shows a fixed toast, and save shows a toast and then finishes the hosting CheckResultActivity.
 * The shorter constructors chain into the three-argument one, so the wiring happens once per
 * instance.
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
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.activity.CheckResultActivity;
import com.ralleto.qhd.workspace.activity.ThirdPartyProspectActivity;
import com.caldelin.jfsdk.core.JfSdkCore;

public class CheckResultBottomView extends LinearLayout {

    ItemCallback callback;

    public CheckResultBottomView(@NonNull Context context) {
        this(context, null);
    }

    public CheckResultBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckResultBottomView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // An attached inflate returns the root, which is this view, so the lookups below search
        // this view's subtree; all three IDs must exist in the layout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_check_result_bottom_content_view,this);
        TextView confirmDeliverTo = contentView.findViewById(R.id.tv_confirm_deliver_to);
        confirmDeliverTo.setOnClickListener(v -> JfSdkCore.getInstance().startActivityClass(ThirdPartyProspectActivity.class));

        TextView deleteData = contentView.findViewById(R.id.tv_delete_data);
        deleteData.setOnClickListener(v -> ToastUtil2.showToast(v.getContext(), "开发中..."));

        TextView saveData = contentView.findViewById(R.id.tv_save);
        // Save only works when the view's context is the CheckResultActivity itself, since that
        // context is cast in order to finish it.
        saveData.setOnClickListener(v -> {
            ToastUtil2.showToast(v.getContext(),"保存成功");
            ((CheckResultActivity)v.getContext()).finish();
        });
    }
}
