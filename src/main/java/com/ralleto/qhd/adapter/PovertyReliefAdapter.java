package com.ralleto.qhd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.workspace.bean.NewItemBean1;

/**
 * Rows are inflated from item_poverty_relief; the beans carry no data, so nothing is bound. A tap
 * hands the row's position to the callback as its id.
 */
public class PovertyReliefAdapter extends BaseRecyclerAdapter<NewItemBean1, PovertyReliefAdapter.PovertyViewHolder> {

    ItemCallback listener;

    public PovertyReliefAdapter(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public PovertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poverty_relief, parent, false);
        return new PovertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PovertyViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onJump(true, String.valueOf(holder.getAdapterPosition()), null, null);
            }
        });
    }

    static class PovertyViewHolder extends RecyclerView.ViewHolder {
        PovertyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
