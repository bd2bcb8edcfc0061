/*
 * Shows TeamGroup names in the same item_team_list_item rows as TeamJoinAdapter but hides the join
 * icon on every bind, giving a read-only list with no click handling.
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

public class TeamListAdapter extends BaseRecyclerAdapter<TeamGroup, TeamListAdapter.TeamListViewHolder> {
    OnTeamSelectListener listener;

    public TeamListAdapter(Activity context) {
        // The cast still requires the Activity to implement OnTeamSelectListener, or construction
        // throws ClassCastException.
        this.listener = (OnTeamSelectListener) context;
    }

    @Override
    public void onBindViewHolder(TeamListViewHolder holder, final int position) {
        TeamGroup bean = getItem(position);
        holder.nameText.setText(bean.getName());
        // GONE removes the icon's space from the row as well as hiding it, and setting it on each
        // bind keeps recycled rows consistent.
        holder.joinIcon.setVisibility(View.GONE);
    }

    @Override
    public TeamListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_list_item, parent, false);
        return new TeamListViewHolder(view);
    }

    static class TeamListViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView joinIcon;

        TeamListViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_team_name);
            this.joinIcon = view.findViewById(R.id.iv_join_team);
        }
    }
}
