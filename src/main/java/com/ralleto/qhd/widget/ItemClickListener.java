/*
 * Callback for item clicks, given a view, the item and its position.
 */
package com.ralleto.qhd.widget;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, Object item, int position);

}
