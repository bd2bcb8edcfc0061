package com.ralleto.qhd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.sortlist.SortItem;
import com.ralleto.qhd.view.MessageAvatar;

import java.util.List;

/**
 * The pinyin-sorted friends, with the letter above the first of each section. A row's id is its index
 * in the data.
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private List<SortItem<Friend>> data;

    public FriendListAdapter(Context context, List<SortItem<Friend>> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<SortItem<Friend>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_friend_sort, null);
        }
        SortItem<Friend> item = data.get(position);
        TextView catalog = convertView.findViewById(R.id.tv_catalog);
        catalog.setText(item.getInitial());
        catalog.setVisibility(position == getPositionForSection(item.getInitial().charAt(0)) ? View.VISIBLE : View.GONE);
        ((MessageAvatar) convertView.findViewById(R.id.iv_friend_head)).fillData(item.getData());
        ((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(item.getData().getShowName());
        return convertView;
    }

    /** The first position whose initial is the char {@code section}, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getInitial().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return data.get(position).getInitial().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
