/*
 * Sends a broadcast with a fixed action so share-flow activities listening for it can close;
 * ShareNewGroup sends it just before finishing.
 */
package com.ralleto.qhd.ui.share;

import android.content.Context;
import android.content.Intent;

public class ShareFinishHelper {
    public static final String actionFinishActivity = "com.ralleto.qhd.action.finish_activity";

    public static void sendFinishBroadcast(Context sender) {
        Intent intent = new Intent(actionFinishActivity);
        sender.sendBroadcast(intent);
    }

}
