// Small stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper), which no registry serves.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row that shows its sub items below itself while expanded. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
