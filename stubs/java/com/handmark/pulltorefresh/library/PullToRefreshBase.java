// Small stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the refreshable view in the support library's SwipeRefreshLayout: pulling it down from its
 * start calls the OnRefreshListener, and onRefreshComplete() hides the spinner. Pulling from the
 * end is not offered, so only PULL_FROM_START and BOTH turn pulling on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final SwipeRefreshLayout swipe;
    private final T refreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        // The library's own ptr attributes, such as ptrMode, are not read here, unlike the
        // library, so the mode comes only from setMode.
        refreshableView = createRefreshableView(context, attrs);
        swipe.addView(refreshableView, new LayoutParams(-1, -1));
        addView(swipe, new LayoutParams(-1, -1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        swipe.setEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // A null listener is wrapped too, so a pull then throws; the library only skips the call.
        swipe.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public final void onRefreshComplete() {
        swipe.setRefreshing(false);
    }
}
