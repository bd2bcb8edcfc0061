/*
 * Generic row-tap callback, typed by the adapter's item class.
 */
package com.ralleto.qhd.listener;

/**
 * A tap on the row at {@code position} holding {@code item}.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
