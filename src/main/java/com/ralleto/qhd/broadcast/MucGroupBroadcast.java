package com.ralleto.qhd.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MucGroupBroadcast {
    /**
     * There is no null check here, so ctx must be non-null.
     */
    public static void sendUpdateBroadcast(Context ctx) {
        Intent intent = new Intent(mucGroupUpdateAction);
        ctx.sendBroadcast(intent);
    }

    /**
     * A receiver registered with this filter gets exactly what sendUpdateBroadcast sends.
     */
    static public IntentFilter getUpdateFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mucGroupUpdateAction);
        return intentFilter;
    }

    /**
     * This is a compile-time constant, so the methods above can use it despite its later
     * declaration.
     */
    public final static String mucGroupUpdateAction = "com.ralleto.qhd.action.muc_group.update";
}
