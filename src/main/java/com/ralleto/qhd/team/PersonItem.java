/*
 * Data holder for a person row of the team list, with plain getters and setters and an item type
 * for a multi-type adapter.
 */
package com.ralleto.qhd.team;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A level-2 row: a person under a sub-group (TeamPersonItem). joined marks a person row as opposed
 * to a sub-group row.
 */
public class PersonItem implements MultiItemEntity {
    private String id;
    private String name;
    private String avatar;
    private String pid;
    private int sort;
    private boolean joined;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    @Override
    public int getItemType() {
        // The multi-item adapter picks this row's layout by this value, so every PersonItem uses
        // the TYPE_THIRD layout.
        return TeamSectionMultiAdapter.TYPE_THIRD;
    }
}
