/*
 * Supplies RecyclerView rows for DailyItemBean data. onCreateViewHolder inflates
 * item_daily_list_item, and the holder keeps only the root view.
 */
package com.ralleto.qhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.workspace.bean.DailyItemBean;

public class DailyListAdapter extends BaseRecyclerAdapter<DailyItemBean, DailyListAdapter.DailyViewHolder> {


    public DailyListAdapter(Activity activity) {

    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_list_item, parent, false);
        return new DailyViewHolder(view);
    }

    /**
     * Binding writes nothing into the row, so every row, new or recycled, shows the layout exactly
     * as inflated.
     */
    @Override
    public void onBindViewHolder(DailyViewHolder holder, int position) {

    }

    static class DailyViewHolder extends RecyclerView.ViewHolder {

        DailyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
