/*
 * Supplies RecyclerView rows for FPInformationItemBean data, inflating item_fp_information for
 * each holder. Binding sets nothing, so every row shows the layout as inflated.
 */
package com.ralleto.qhd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.workspace.bean.FPInformationItemBean;

public class InformationAdapter extends BaseRecyclerAdapter<FPInformationItemBean, InformationAdapter.InformationViewHolder> {

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fp_information, parent, false);
        return new InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position) {

    }

    /**
     * Keeps only the root view and looks up no child views.
     */
    static class InformationViewHolder extends RecyclerView.ViewHolder {
        InformationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
