// Small stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

/** A pull-to-refresh ListView (android.R.id.list inside); item clicks go to the list. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Positions start at 0 here; the library's list carries a loading header row, so its first
        // item comes at 1.
        getRefreshableView().setOnItemClickListener(listener);
    }
}
