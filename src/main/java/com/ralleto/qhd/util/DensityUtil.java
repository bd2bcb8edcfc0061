/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.ralleto.qhd.util;

import android.content.Context;

/** dp to pixels on this screen. */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 11dp at density 1.5 gives 16.5, so 16.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
