package com.ralleto.qhd.adapter;

import com.ralleto.qhd.listener.ItemCallback;

/**
 * The rows of a 返回数据 tab: the same blank rows as PovertyReliefAdapter, a tap handing the row's
 * position to the callback.
 */
public class NewItemAdapter extends PovertyReliefAdapter {

    public NewItemAdapter(ItemCallback listener) {
        super(listener);
    }
}
