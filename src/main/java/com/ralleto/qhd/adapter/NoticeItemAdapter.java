package com.ralleto.qhd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.workspace.bean.NoticeItemBean;

/**
 * Binds title, date and content of each notice into item_notice_list_item. A tap hands the row's
 * position to the callback as its id.
 */
public class NoticeItemAdapter extends BaseRecyclerAdapter<NoticeItemBean, NoticeItemAdapter.NoticeViewHolder> {

    ItemCallback listener;

    public NoticeItemAdapter(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_list_item, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        NoticeItemBean item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(item.getDate());
        holder.content1View.setText(item.getContent1());
        holder.content2View.setText(item.getContent2());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onJump(true, String.valueOf(holder.getAdapterPosition()), item.getTitle(), null);
            }
        });
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView content1View;
        TextView content2View;

        NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_daily_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_daily_time);
            content1View = (TextView) itemView.findViewById(R.id.tv_daily_content_1);
            content2View = (TextView) itemView.findViewById(R.id.tv_daily_content_2);
        }
    }
}
