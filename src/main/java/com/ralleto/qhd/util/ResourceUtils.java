/*
 * Finds drawable resource ids by name at run time.
 */
package com.ralleto.qhd.util;

import android.content.Context;

public class ResourceUtils {

    /** The id of the drawable with this name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and 0 is never a valid resource id.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
