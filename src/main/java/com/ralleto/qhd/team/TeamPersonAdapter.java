/*
 * Binds TeamGroup.TeamPerson entries into item_team_person rows, writing the person's name into
 * both tv_name and the iv_avatar text view. A row tap is passed to the hosting context with the
 * current adapter position and the person, but only when that context implements
 * ItemClickListener.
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

public class TeamPersonAdapter extends BaseRecyclerAdapter<TeamGroup.TeamPerson, TeamPersonAdapter.TeamPersonViewHolder> {

    public TeamPersonAdapter(Activity context) {

    }

    @Override
    public void onBindViewHolder(TeamPersonViewHolder holder, int position) {
        TeamGroup.TeamPerson bean = getItem(position);
        holder.nameText.setText(bean.getName());
        // iv_avatar is a TextView in this layout, so it shows the name as text.
        holder.avatarView.setText(bean.getName());

        holder.itemView.setOnClickListener(v -> {
            // The instanceof check turns taps into a no-op in hosts that do not implement
            // ItemClickListener.
            if (v.getContext() instanceof ItemClickListener) {
                ((ItemClickListener) v.getContext()).onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public TeamPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_person, parent, false);
        return new TeamPersonViewHolder(view);
    }

    static class TeamPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView avatarView;

        TeamPersonViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_name);
            this.avatarView = view.findViewById(R.id.iv_avatar);
        }
    }
}
