// Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown at the bottom of a RefreshLayout while it loads more. */
public interface RefreshFooter {
    View getView();
}
