/*
 * Binds AreaInfo entries from the base adapter's list into rows inflated from item_area_pick,
 * showing each entry's name in tv_name. onCreateViewHolder builds a holder for each new row view,
 * and onBindViewHolder refills it and rebinds the click for whichever entry the row now shows.
 */
package com.ralleto.qhd.team;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.team.v1.AreaInfo;

/**
 * Lists AreaInfo entries by name. A row tap reaches the hosting context only if it
 * implements ItemClickListener; otherwise the tap is ignored.
 */
public class AreaPickAdapter extends BaseRecyclerAdapter<AreaInfo, AreaPickAdapter.AreaViewHolder> {

    public AreaPickAdapter(Activity context) {
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        AreaInfo bean = getItem(position);
        holder.nameText.setText(bean.getName());
        // The click reads getAdapterPosition at tap time rather than the bound position, so the
        // reported index follows later inserts or removals. It can be -1 (NO_POSITION) while the
        // row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (v.getContext() instanceof ItemClickListener) {
                ((ItemClickListener) v.getContext()).onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_pick, parent, false);
        return new AreaViewHolder(view);
    }

    static class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        AreaViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_name);
        }
    }
}
