/*
 * Drives a collapsible team list through the BRVAH multi-item adapter: each entity's getItemType
 * selects one of three registered layouts, and convert binds the row and its click handling.
 * Section rows and unjoined person rows toggle their children with expand and collapse at the
 * holder's current position. Joined person rows and third-level rows report the tap to the hosting
 * context through ItemClickListener. Every row also registers tv_team_menu as a child click,
 * delivered through the library's item-child click listener.
 */
package com.ralleto.qhd.team;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemClickListener;

public class TeamExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These values must match what entities return from getItemType: TeamSectionItem returns 101
     * and TeamPersonItem returns 102.
     */
    public static final int TYPE_SECTION = 101;
    public static final int TYPE_PERSON = 102;
    public static final int TYPE_THIRD = 103;
    public static final int TYPE_EXTRA = 104;
    public TeamExpandableAdapter() {
        // Passing null starts the adapter with no data.
        super(null);
        addItemType(TYPE_SECTION, R.layout.item_team_section);
        addItemType(TYPE_PERSON, R.layout.item_team_person);
        addItemType(TYPE_THIRD, R.layout.item_team_third);
    }

    // Toggles the section between collapsed and expanded
    private void onSectionClicked(TeamSectionItem item, BaseViewHolder helper, View view) {
        if (item.isExpanded()) {
            // The holder's live adapter position is used because the positions of rows below shift
            // each time another section expands or collapses.
            collapse(helper.getAdapterPosition());
        } else {
            expand(helper.getAdapterPosition(), true);
        }
    }

    // Members not yet joined expand or collapse; joined ones are reported to the hosting context
    private void onPersonClicked(TeamPersonItem item, BaseViewHolder helper, MultiItemEntity itemBean, View view) {
        if (!item.isJoined()) {
            if (item.isExpanded()) {
                collapse(helper.getAdapterPosition());
            } else {
                expand(helper.getAdapterPosition(), true);
            }
        } else {
            ((ItemClickListener) view.getContext()).onItemClick(helper.getAdapterPosition(), itemBean);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        if (type == TYPE_SECTION) {
            final TeamSectionItem sectionItem = (TeamSectionItem) item;
            helper.setText(R.id.tv_team_name, sectionItem.getName());
            helper.itemView.setOnClickListener(v -> onSectionClicked(sectionItem, helper, v));
            helper.addOnClickListener(R.id.tv_team_menu);
        } else if (type == TYPE_PERSON) {
            final TeamPersonItem personItem = (TeamPersonItem) item;
            helper.setText(R.id.tv_name, personItem.getName());
            // Both branches set avatar and tv_post visibility, so a recycled person row never
            // keeps the state of its previous item.
            if (personItem.isJoined()) {
                helper.getView(R.id.iv_avatar).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_post).setVisibility(View.VISIBLE);
                helper.setText(R.id.iv_avatar, personItem.getName());
            } else {
                helper.getView(R.id.iv_avatar).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_post).setVisibility(View.GONE);
            }
            helper.itemView.setOnClickListener(v -> onPersonClicked(personItem, helper, item, v));
            helper.addOnClickListener(R.id.tv_team_menu);
        } else if (type == TYPE_THIRD) {
            final PersonItem personItem = (PersonItem) item;
            helper.setText(R.id.tv_name, personItem.getName());
            helper.setText(R.id.iv_avatar, personItem.getName());
            helper.itemView.setOnClickListener(v -> ((ItemClickListener) v.getContext()).onItemClick(helper.getAdapterPosition(), item));
            helper.addOnClickListener(R.id.tv_team_menu);
        }
    }
}
