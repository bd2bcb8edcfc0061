package com.ralleto.qhd.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CardUpdateBroadcast {
    public static final String cardUpdateUiAction = "com.ralleto.qhd.action.cardcast.update_ui";
    /**
     * A null context is ignored silently, so no broadcast goes out.
     */
    public static void sendUpdateBroadcast(Context ctx) {
        if (ctx == null) {
            return;
        }

        ctx.sendBroadcast(new Intent(cardUpdateUiAction));
    }

    /**
     * Matches only cardUpdateUiAction. It pairs with sendUpdateBroadcast.
     */
    public static IntentFilter getUpdateFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(cardUpdateUiAction);
        return intentFilter;
    }
}
