/*
 * Shows each SectionInfoBean's name in a row inflated from item_area_pick and forwards row taps to
 * the hosting context. onCreateViewHolder inflates a row and wraps it in a holder that caches its
 * name view; onBindViewHolder fills that view and sets the tap listener.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.SectionInfoBean;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.listener.ItemClickListener;

public class SectionAdapter extends BaseRecyclerAdapter<SectionInfoBean, SectionAdapter.SectionViewHolder> {

    public SectionAdapter(Activity mContext) {

    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        SectionInfoBean sectionInfoBean = getItem(position);
        holder.nameText.setText(sectionInfoBean.getName());

        // The listener captures the item bound now but asks the holder for its position only when
        // tapped, so the position reflects where the row sits at click time.
        holder.itemView.setOnClickListener(view -> {
            // Taps go nowhere unless the row's context implements ItemClickListener.
            if (view.getContext() instanceof ItemClickListener) {
                ((ItemClickListener) view.getContext()).onItemClick(holder.getAdapterPosition(), sectionInfoBean);
            }
        });
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_pick, parent, false);
        return new SectionViewHolder(view);
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        SectionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
