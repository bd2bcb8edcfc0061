/*
 * Lays out visible children left to right in rows, starting a new row when the next child is wider
 * than the width left in the current one; each row is as tall as its tallest child. onMeasure
 * measures every child and then, when the height mode is AT_MOST or UNSPECIFIED, sizes the layout
 * with measureHeight; layoutChildren later places the children by the same rule. Padding is
 * honoured, but child margins are not.
 */
package com.ralleto.qhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {
    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Worked example with width 300, no padding and children of 120×40, 120×50 and 100×30: the
     * first two fit and leave 60, the third breaks the row and adds 50, and the last row adds 30,
     * giving 80.
     */
    private int measureHeight(int width) {
        int allotted_width = width - getPaddingLeft() - getPaddingRight();
        int items_width = allotted_width;

        int height = getPaddingTop() + getPaddingBottom();
        int max_height = 0;

        int count = getChildCount();

        for (int i=0; i<count; ++i) {
            View child = getChildAt(i);
            // Skipped as in layoutChildren, so the rows measured are the rows laid out.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int item_width = child.getMeasuredWidth();
            int item_height = child.getMeasuredHeight();

            // A child wider than the whole row still gets a row of its own and is not shrunk here;
            // when it is the first child, the break adds 0 height.
            if (items_width < item_width) {
                height += max_height;
                max_height = 0;
                items_width = allotted_width;
            }

            items_width -= item_width;
            max_height = Math.max(item_height, max_height);
        }

        height += max_height;
        return height;
    }

    /**
     * this_y holds the current row's top and this_x the next child's left edge. Margins are not
     * applied.
     */
    private void layoutChildren() {
        int count = getChildCount();

        int allotted_width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int this_y = getPaddingTop();
        int this_x = getPaddingLeft();

        int space_left = allotted_width;
        int max_height = 0;

        for (int i=0; i<count; ++i) {
            View child = getChildAt(i);
            if (null != child && child.getVisibility() != View.GONE){

                int item_width = child.getMeasuredWidth();
                int item_height = child.getMeasuredHeight();

                if (space_left < item_width) {
                    this_y += max_height;
                    this_x = getPaddingLeft();
                    space_left = allotted_width;
                    max_height = 0;
                }

                layoutChild(child, this_x, this_y, item_width, item_height);

                this_x += item_width;
                space_left -= item_width;
                max_height = Math.max(max_height, item_height);
            }
        }
    }

    private void layoutChild(View child, int x, int y, int width, int height) {
        child.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the measured width, not the l, t, r and b passed in.
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);

        int count = getChildCount();

        for (int i=0; i<count; ++i) {
            View child = getChildAt(i);
            // Gone children are measured too, although both row passes skip them.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // Only EXACTLY reaches super with the given spec.
        if (height_mode != MeasureSpec.AT_MOST && height_mode != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The computed height is set as EXACTLY, so an AT_MOST limit is not applied; with an
            // UNSPECIFIED width the size may be 0, which puts each non-empty child on its own row.
            int width_size = MeasureSpec.getSize(widthMeasureSpec);
            int height_size = measureHeight(width_size);
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height_size, MeasureSpec.EXACTLY));
        }
    }
}
