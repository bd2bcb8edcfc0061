/*
 * Top-level expandable entity: it holds TeamPersonItem children via AbstractExpandableItem,
 * reports type 101 so the adapters bind it with item_team_section, and sits at level 0 as the root
 * of each collapsible group.
 */
package com.ralleto.qhd.team;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeamSectionItem extends AbstractExpandableItem<TeamPersonItem> implements MultiItemEntity {
    private String id;
    private String name;
    private String code;
    private String remark;
    private String pid;
    private int sort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int getItemType() {
        // Uses TeamExpandableAdapter's constant, which equals TYPE_SECTION in the other two
        // multi-item adapters, so the same item works in all three.
        return TeamExpandableAdapter.TYPE_SECTION;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
