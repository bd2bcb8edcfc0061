package com.ralleto.qhd.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the unread-count actions that UpdateUnReadReceiver (MainActivity) and WorkFragment listen to.
 */
public class NotifyBroadcaster {

    public static final String ACTION_MSG_NUM_UPDATE = "com.ralleto.qhd.intent.action.msg_num_update";
    public static final String ACTION_MSG_NUM_UPDATE_NEW_FRIEND = "com.ralleto.qhd.intent.action.msg_num_update_new_friend";
    public static final String ACTION_MSG_NUM_RESET = "com.ralleto.qhd.action.msg_num_reset";
    public static final String ACTION_MSG_NUM_UPDATE_NEW_WORK = "com.ralleto.qhd.intent.action.msg_num_update_new_work";

    /** The "operation" extra: the "count" extra is added to the count, or replaces it. */
    public static final int OPERATION_ADD = 0;
    public static final int OPERATION_SET = 1;

    /** The count of pending work: set to {@code count} when {@code isSet}, else {@code count} is added. */
    public static void broadcastMsgNum(Context context, boolean isSet, int count) {
        Intent intent = new Intent(ACTION_MSG_NUM_UPDATE_NEW_WORK);
        intent.putExtra("operation", isSet ? OPERATION_SET : OPERATION_ADD);
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }

    /** After a message went out: MainActivity's message counts go back to 0. */
    public static void refresh(Context context) {
        context.sendBroadcast(new Intent(ACTION_MSG_NUM_RESET));
    }
}
