/*
 * Expandable second-level entity for the collapsible team adapters. It carries a person's fields
 * and a joined flag and holds PersonItem children through the library's AbstractExpandableItem. It
 * reports type 102 at level 1, so it binds with the person layout and nests under level-0
 * TeamSectionItem rows.
 */
package com.ralleto.qhd.team;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeamPersonItem extends AbstractExpandableItem<PersonItem> implements MultiItemEntity {
    private String id;
    private String name;
    private String code;
    private String remark;
    private String pid;
    private int sort;
    private String avatar;
    /**
     * Defaults to false; the adapters only expand or collapse a person whose joined flag is false.
     */
    private boolean joined;

    public String getAvatar() {
        return avatar;
    }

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

    public boolean isJoined() {
        return joined;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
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

    @Override public int getItemType() {
        return TeamExpandableAdapter.TYPE_PERSON;
    }

    /**
     * Level 1 places it one below TeamSectionItem's level 0 in the library's expand and collapse
     * handling.
     */
    @Override public int getLevel() {
        return 1;
    }
}
