/*
 * Lists TeamGroup entries by name in item_team_list_item rows and reports a tap on a row's join
 * icon to the hosting Activity as the selected TeamGroup. Only the icon is clickable; the rest of
 * the row has no listener.
 */
package com.ralleto.qhd.team;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;

public class TeamJoinAdapter extends BaseRecyclerAdapter<TeamGroup, TeamJoinAdapter.TeamJoinViewHolder> {
    OnTeamSelectListener listener;

    public TeamJoinAdapter(Activity context) {
        // Throws ClassCastException when the Activity does not implement OnTeamSelectListener.
        this.listener = (OnTeamSelectListener) context;
    }

    @Override
    public void onBindViewHolder(TeamJoinViewHolder holder, final int position) {
        TeamGroup bean = getItem(position);
        holder.nameText.setText(bean.getName());

        holder.joinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bean captured at bind time is passed, so the callback gets the group the
                    // row was showing when it was last bound.
                    listener.onTeamSelected(bean);
                }
            }
        });
    }


    @Override
    public TeamJoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_list_item, parent, false);
        return new TeamJoinViewHolder(view);
    }

    static class TeamJoinViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView joinIcon;

        TeamJoinViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_team_name);
            this.joinIcon = view.findViewById(R.id.iv_join_team);
        }
    }
}
