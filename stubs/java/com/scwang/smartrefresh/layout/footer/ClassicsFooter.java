// Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A one-line text footer: "正在加载..." while the layout loads more. */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF2F2F2);
        setTextColor(0xFF666666);
        // The text never changes here. ClassicsFooter changes its text with each load state and
        // also shows an arrow and a progress icon.
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
