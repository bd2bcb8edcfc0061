/*
 * Lists SectionInfoBean entries by name in rows inflated from item_common_pick. A row tap is
 * forwarded to the hosting context with the tapped position and entry only when that context
 * implements ItemClickListener; otherwise the tap does nothing.
 */
package com.ralleto.qhd.team;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.SectionInfoBean;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;

public class CommonPickAdapter extends BaseRecyclerAdapter<SectionInfoBean, CommonPickAdapter.CommonViewHolder> {

    public CommonPickAdapter(Activity context) {

    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        SectionInfoBean bean = getItem(position);
        holder.nameText.setText(bean.getName());
        // A new listener is set on every bind and replaces the one from the row's previous entry,
        // so a recycled row never reports an old bean.
        holder.itemView.setOnClickListener(v -> {
            if (v.getContext() instanceof ItemClickListener) {
                ((ItemClickListener) v.getContext()).onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_pick, parent, false);
        return new CommonViewHolder(view);
    }

    static class CommonViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        CommonViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_name);
        }
    }
}
