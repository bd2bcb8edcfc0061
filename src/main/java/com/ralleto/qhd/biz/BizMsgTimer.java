/*
 * Runs a repeating task on a daemon Timer that, every minute while started, posts a fixed
 * "unfinished work" notification opening MainActivity and broadcasts a message count of 8 through
 * NotifyBroadcaster. startTimers and stopTimers bracket the task's life, and the Context given to
 * the constructor is used for every notification.
 */
package com.ralleto.qhd.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.broadcast.NotifyBroadcaster;
import com.ralleto.qhd.ui.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BizMsgTimer {

    private Context context;
    private Timer timer;

    public BizMsgTimer(Context context) {
        this.context = context;
    }

    /** Runs BizMsgTimerTask in a second and then once a minute, until stopTimers. */
    public void startTimers() {
        // A daemon timer thread does not keep the process alive; a fresh Timer is made on each
        // start because a cancelled Timer accepts no new tasks.
        timer = new Timer(true);
        timer.schedule(new BizMsgTimerTask(context), 1000, 60 * 1000);
    }

    public void stopTimers() {
        // The null check lets stopTimers run before any start.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * run executes on the Timer's background thread, not the main thread.
     */
    private class BizMsgTimerTask extends TimerTask {

        private Context context;

        public BizMsgTimerTask(Context context) {
            this.context = context;
        }

        private JSONObject getBizMsg() {
            JSONObject bizMsg = new JSONObject();
            bizMsg.put("aa", "2");
            bizMsg.put("bb", "88");

            return bizMsg;
        }

        private void notice() {
            Intent notificationIntent = new Intent(context, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);

            Notification notification = new Notification.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))
                    .setSmallIcon(R.mipmap.icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("未处理的工作")
                    .setContentIntent(contentIntent)
                    .setNumber(8)
                    .build();
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 101 makes each run replace the previous notification instead of adding
            // another, and the badge number is fixed at 8.
            manager.notify(101, notification);
        }

        @Override
        public void run() {
            getBizMsg();
            notice();
            NotifyBroadcaster.broadcastMsgNum(MyApplication.getInstance(), true, 8);
        }
    }
}
