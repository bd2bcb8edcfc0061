/*
 * Two-method callback for list rows, where both methods get the position and the item.
 */
package com.ralleto.qhd.listener;

/**
 * A tap on a row, and a tap on its "details" action.
 */
public interface ItemClickListener2<T> {
    void onItemClick(int position, T item);

    void onShowDetailsClick(int position, T item);
}
