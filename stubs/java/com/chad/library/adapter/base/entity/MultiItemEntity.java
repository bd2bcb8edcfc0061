// Small stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper), which no registry serves.
package com.chad.library.adapter.base.entity;

/** A row whose view type (and so its layout) it reports itself. */
public interface MultiItemEntity {
    int getItemType();
}
