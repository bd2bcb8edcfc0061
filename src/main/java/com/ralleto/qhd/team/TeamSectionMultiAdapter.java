/*
 * Another collapsible team list over the same entity types, with section names shown and the
 * tv_team_menu child click visible on every row type. Type 103 rows reuse the item_team_person
 * layout here. Sections and unjoined person rows expand or collapse on tap. Joined person rows and
 * third-level rows respond only through the menu child click, which the library delivers to the
 * item-child click listener.
 */
package com.ralleto.qhd.team;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;

public class TeamSectionMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_SECTION = 101;
    public static final int TYPE_PERSON = 102;
    public static final int TYPE_THIRD = 103;
    public static final int TYPE_EXTRA = 104;
    public TeamSectionMultiAdapter() {
        super(null);
        addItemType(TYPE_SECTION, R.layout.item_team_section);
        addItemType(TYPE_PERSON, R.layout.item_team_person);
        // Because TYPE_THIRD reuses item_team_person, a third-level row relies on the tv_name,
        // iv_avatar and tv_team_menu ids that the person layout provides.
        addItemType(TYPE_THIRD, R.layout.item_team_person);
    }

    // Toggles the section between collapsed and expanded
    private void onSectionClicked(TeamSectionItem item, BaseViewHolder helper, View view) {
        if (item.isExpanded()) {
            collapse(helper.getAdapterPosition());
        } else {
            // Passing true animates the expansion; the positions of all rows below shift, which is
            // why the handlers read the holder's live position.
            expand(helper.getAdapterPosition(), true);
        }
    }

    private void onPersonClicked(TeamPersonItem item, BaseViewHolder helper, View view) {
        // A joined member gets no action from a row tap.
        if (!item.isJoined()) {
            if (item.isExpanded()) {
                collapse(helper.getAdapterPosition());
            } else {
                expand(helper.getAdapterPosition(), true);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
         if (type == TYPE_SECTION) {
            helper.getView(R.id.tv_team_menu).setVisibility(View.VISIBLE);
            final TeamSectionItem sectionItem = (TeamSectionItem) item;
            helper.setText(R.id.tv_team_name, sectionItem.getName());
            helper.itemView.setOnClickListener(v -> onSectionClicked(sectionItem, helper, v));
            helper.addOnClickListener(R.id.tv_team_menu);
        } else if (type == TYPE_PERSON) {
            final TeamPersonItem personItem = (TeamPersonItem) item;
             helper.setText(R.id.tv_name, personItem.getName());
            if (personItem.isJoined()) {
                helper.getView(R.id.iv_avatar).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_post).setVisibility(View.VISIBLE);
                helper.setText(R.id.iv_avatar, personItem.getName());
            } else {
                helper.getView(R.id.iv_avatar).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_post).setVisibility(View.GONE);
            }
            helper.getView(R.id.tv_team_menu).setVisibility(View.VISIBLE);
            helper.itemView.setOnClickListener(v -> onPersonClicked(personItem, helper, v));
            helper.addOnClickListener(R.id.tv_team_menu);
        } else if (type == TYPE_THIRD) {
             final PersonItem personItem = (PersonItem) item;
             // Third-level rows skip the joined check, so tv_post keeps whatever visibility the
             // inflated layout gives it.
             helper.setText(R.id.tv_name, personItem.getName());
             helper.setText(R.id.iv_avatar, personItem.getName());
             helper.getView(R.id.tv_team_menu).setVisibility(View.VISIBLE);
             helper.addOnClickListener(R.id.tv_team_menu);
        }
    }
}
