package com.ralleto.qhd.team;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;

/**
 * Like TeamMemberMultiAdapter, but section rows show their name and menu. TYPE_THIRD is paired
 * with item_team_person rather than item_team_third.
 */
public class TeamSectionMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_SECTION = 101;
    public static final int TYPE_PERSON = 102;
    public static final int TYPE_THIRD = 103;
    public static final int TYPE_EXTRA = 104;
    public TeamSectionMultiAdapter() {
        super(null);
        n2(TYPE_SECTION, R.layout.item_team_section);
        n2(TYPE_PERSON, R.layout.item_team_person);
        n2(TYPE_THIRD, R.layout.item_team_person);
    }

    // Toggles the section between collapsed and expanded
    private void onSectionClicked(TeamSectionItem item, BaseViewHolder helper, View view) {
        if (item.b()) {
            c0(helper.j());
        } else {
            o0(helper.j(), true);
        }
    }

    /**
     * Joined members ignore taps. Only members not yet joined react.
     */
    private void onPersonClicked(TeamPersonItem item, BaseViewHolder helper, View view) {
        if (!item.isJoined()) {
            if (item.b()) {
                c0(helper.j());
            } else {
                o0(helper.j(), true);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
         if (type == TYPE_SECTION) {
            helper.X(R.id.tv_team_menu).setVisibility(View.VISIBLE);
            // The cast relies on 101 being returned only by TeamSectionItem. Any other class using
            // that code throws ClassCastException.
            final TeamSectionItem sectionItem = (TeamSectionItem) item;
            helper.z0(R.id.tv_team_name, sectionItem.getName());
            helper.itemView.setOnClickListener(v -> onSectionClicked(sectionItem, helper, v));
            helper.P(R.id.tv_team_menu);
        } else if (type == TYPE_PERSON) {
            final TeamPersonItem personItem = (TeamPersonItem) item;
             helper.z0(R.id.tv_name, personItem.getName());
            if (personItem.isJoined()) {
                helper.X(R.id.iv_avatar).setVisibility(View.VISIBLE);
                helper.X(R.id.tv_post).setVisibility(View.VISIBLE);
                helper.z0(R.id.iv_avatar, personItem.getName());
            } else {
                // INVISIBLE keeps the avatar's space for alignment, while GONE removes the post
                // label from the layout.
                helper.X(R.id.iv_avatar).setVisibility(View.INVISIBLE);
                helper.X(R.id.tv_post).setVisibility(View.GONE);
            }
            helper.X(R.id.tv_team_menu).setVisibility(View.VISIBLE);
            helper.itemView.setOnClickListener(v -> onPersonClicked(personItem, helper, v));
            helper.P(R.id.tv_team_menu);
        } else if (type == TYPE_THIRD) {
             // TYPE_THIRD rows put the name into both views and attach no row click listener.
             final PersonItem personItem = (PersonItem) item;
             helper.z0(R.id.tv_name, personItem.getName());
             helper.z0(R.id.iv_avatar, personItem.getName());
             helper.X(R.id.tv_team_menu).setVisibility(View.VISIBLE);
             helper.P(R.id.tv_team_menu);
        }
    }
}
