package com.ralleto.qhd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.base.CoreManager;

/**
 * 刷新未读数，接收的广播
 *
 */
public class UpdateUnReadReceiver extends BroadcastReceiver {

	private MainActivity mainActivity;
	private String action = null;

	/**
	 * Holds the activity directly, and every handled action calls into it.
	 */
	public UpdateUnReadReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		if (action.equals(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE)) {
			// Both extras fall back to 0 when absent. Their meaning is left to MainActivity.
			int operation = intent.getIntExtra("operation", 0);
			int count = intent.getIntExtra("count", 0);
			mainActivity.updateMsgUnReadNum(operation, count);

		} else if (action.equals(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE_NEW_FRIEND)) {
			// This count comes from the stored friend record with ID "10001" for the current user,
			// not from the intent.
			Friend friend = FriendDao.getInstance().getFriend(CoreManager.getSelf(context).getUserId(), "10001");
			int unReadNum = friend.getUnReadNum();
			mainActivity.updateNewFriendMsgNum(unReadNum);
		} else if (action.equals(NotifyBroadcaster.ACTION_MSG_NUM_RESET)) {
			mainActivity.resetMsgNum();
		} else if (action.equals(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE_NEW_WORK)) {
			int operation = intent.getIntExtra("operation", 0);
			int count = intent.getIntExtra("count", 0);
			mainActivity.updateWorkUnReadNum(operation, count);
		}

	}
}
