/*
 * Variant of the collapsible team list that registers the same three item types and layouts as
 * TeamExpandableAdapter. Here section rows hide their menu and show an empty name, and no row
 * reports taps to the host context. Section rows and unjoined person rows expand or collapse;
 * joined person rows and third-level rows react only through the tv_team_menu child click.
 * Third-level rows here also switch avatar and tv_post visibility by their joined flag.
 */
package com.ralleto.qhd.team;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;

public class TeamMemberMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These values must equal what entities return from getItemType; TeamSectionItem and
     * TeamPersonItem return the TeamExpandableAdapter constants 101 and 102, which these match.
     */
    public static final int TYPE_SECTION = 101;
    public static final int TYPE_PERSON = 102;
    public static final int TYPE_THIRD = 103;
    public static final int TYPE_EXTRA = 104;
    public TeamMemberMultiAdapter() {
        super(null);
        addItemType(TYPE_SECTION, R.layout.item_team_section);
        addItemType(TYPE_PERSON, R.layout.item_team_person);
        addItemType(TYPE_THIRD, R.layout.item_team_third);
    }

    // Toggles the section between collapsed and expanded
    private void onSectionClicked(TeamSectionItem item, BaseViewHolder helper, View view) {
        if (item.isExpanded()) {
            collapse(helper.getAdapterPosition());
        } else {
            expand(helper.getAdapterPosition(), true);
        }
    }

    private void onPersonClicked(TeamPersonItem item, BaseViewHolder helper, View view) {
        // A joined member falls through with no action, whereas TeamExpandableAdapter reports it
        // to the host.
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
            // The menu is hidden for sections and shown for the other two types; setting it on
            // each bind keeps recycled rows of each type consistent.
            helper.getView(R.id.tv_team_menu).setVisibility(View.GONE);
            final TeamSectionItem sectionItem = (TeamSectionItem) item;
            helper.setText(R.id.tv_team_name, "");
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
                    // INVISIBLE keeps the avatar's space in the row, while GONE removes tv_post's
                    // space.
                    helper.getView(R.id.iv_avatar).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.tv_post).setVisibility(View.GONE);
                }
                helper.getView(R.id.tv_team_menu).setVisibility(View.VISIBLE);
                helper.itemView.setOnClickListener(v -> onPersonClicked(personItem, helper, v));
                helper.addOnClickListener(R.id.tv_team_menu);
            } else if (type == TYPE_THIRD) {
                // PersonItem is cast without a check, so any entity reporting type 103 must be a
                // PersonItem, or binding throws ClassCastException.
                final PersonItem personItem = (PersonItem) item;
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
                helper.addOnClickListener(R.id.tv_team_menu);
            }
        }
    }
