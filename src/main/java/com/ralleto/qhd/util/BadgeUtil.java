/*
 * Formats an unread count for a badge view: 5 shows "5", 150 shows "99+", and 0 or a negative
 * count hides it.
 */
package com.ralleto.qhd.util;

import android.view.View;
import android.widget.TextView;

public class BadgeUtil {

    /** Shows the count in the badge view ("99+" above 99), and hides the badge at 0 or below. */
    public static void setCount(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }
}
