/*
 * Holds one lazily created instance whose grey background colour is resolved once from resources.
 */
package com.ralleto.qhd.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ralleto.qhd.R;

/**
 * The look of the pictures that {@link AvatarBuilder} draws.
 */
public class BitmapStyleHelper {

    private static BitmapStyleHelper instance;
    private final int backgroundColor;

    private BitmapStyleHelper(Context context) {
        backgroundColor = ContextCompat.getColor(context, R.color.gray);
    }

    public static synchronized BitmapStyleHelper getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton holds no screen; a later
            // configuration change does not refresh the colour.
            instance = new BitmapStyleHelper(context.getApplicationContext());
        }
        return instance;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
