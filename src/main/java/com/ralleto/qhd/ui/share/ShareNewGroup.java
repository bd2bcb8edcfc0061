/*
 * Lets the user pick a contact or group from the local list and send the incoming shared content
 * to it as a chat message. onCreate reads the JSON share content from the intent, builds the list
 * and starts a background load. The loaded entries are sorted by pinyin and applied on the UI
 * thread no sooner than about 200 ms after loading began. Tapping a row opens a popup whose send
 * button checks group restrictions, shows a confirmation dialog, then saves and sends the message.
 * The activity is registered as a message-status listener, and when the sent packet is confirmed
 * the dialog switches to success.
 */
package com.ralleto.qhd.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.FriendListAdapter;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.bean.SKShareBean;
import com.ralleto.qhd.bean.message.ChatMessage;
import com.ralleto.qhd.broadcast.NotifyBroadcaster;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.db.dao.ChatMessageDao;
import com.ralleto.qhd.helper.DialogHelper;
import com.ralleto.qhd.sortlist.PinyinComparator;
import com.ralleto.qhd.sortlist.SideBar;
import com.ralleto.qhd.sortlist.SortItem;
import com.ralleto.qhd.sortlist.SortListUtils;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.message.ForwardPopup;
import com.ralleto.qhd.util.AsyncTaskHelper;
import com.ralleto.qhd.util.AsyncTaskHelper.AsyncTaskContext;
import com.ralleto.qhd.util.DateUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.LoadingDialog;
import com.ralleto.qhd.xmpp.XmppManager;
import com.ralleto.qhd.xmpp.listener.MessageStatusListener;
import com.caldelin.jfsdk.core.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShareNewGroup extends BaseActivity implements MessageStatusListener {
    private String userId;
    private TextView dialogText;
    private SideBar sideBar;
    /**
     * Replaced wholesale on each load; row clicks index into it, so it must match what the adapter
     * shows.
     */
    private List<SortItem<Friend>> friends;
    private PinyinComparator<Friend> pinyinComparator;
    private PullToRefreshListView friendListView;
    private FriendListAdapter adapter;
    private LoadingDialog confirmDialog;
    private ForwardPopup forwardPopup;
    /**
     * The last share sent from this screen; onSendResult compares incoming packet ids against it.
     */
    private ChatMessage shareMessage;
    private String shareContent;
    private SKShareBean shareBean;
    private Handler handler = new Handler();

    private void initTitleBar() {
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.tv_title_center);
        title.setText(getString(R.string.select_group_chat_instant));
    }

    private void initViews() {
        friendListView = findViewById(R.id.pull_refresh_list);
        adapter = new FriendListAdapter(this, friends);
        friendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        friendListView.getRefreshableView().setAdapter(adapter);
        friendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFriends();
            }
        });
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes friends by the row id rather than the position, so the adapter's item
                // ids must equal indexes into this list.
                SortItem<Friend> item = friends.get((int) id);
                Friend f = item.getData();

                showForwardDialog(view, f);
            }
        });

        dialogText = findViewById(R.id.text_dialog);
        sideBar = findViewById(R.id.sidebar);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no entry starts with the touched letter, and the list is then left
                // where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    friendListView.getRefreshableView().setSelection(position);
                }
            }
        });
    }

    /**
     * Called by AsyncTaskHelper when loadFriends throws; without it the pull-to-refresh header
     * would keep spinning.
     */
    private void onLoadFailed(Throwable e) throws Exception {
        Logger.error("加载数据失败，", e);
        // Loading runs off the UI thread, so the toast and the end of the refresh are posted back to the UI.
        AsyncTaskHelper.runOnUi(this, activity -> {
            ToastUtil2.showToast(activity, R.string.data_exception);
            activity.friendListView.onRefreshComplete();
        });
    }

    /**
     * Runs off the UI thread: reads the current user's contacts from the database and sorts them,
     * while sortByPinyin fills existMap for the side bar.
     */
    private void loadFriends(AsyncTaskContext<ShareNewGroup> atc) throws Exception {
        long started = System.currentTimeMillis();

        List<Friend> friends = FriendDao.getInstance().getFriends(userId);
        Map<String, Integer> existMap = new HashMap<>();
        List<SortItem<Friend>> sorted = SortListUtils.sortByPinyin(friends, existMap, Friend::getShowName);

        // 如果本地数据源过快返回，延迟到200ms以后再通知页面更新数据
        long cost = 200 - (System.currentTimeMillis() - started);
        // The wait is clamped at zero. For example, a 50 ms load waits 150 ms, while a 350 ms load
        // gives -150, which becomes 0 and posts at once.
        if (cost < 0) {
            cost = 0;
        }

        // The results go through atc instead of being applied here, because views may only be
        // touched on the UI thread.
        atc.postDelayed(activity -> onFriendsLoaded(existMap, sorted, activity), cost);
    }

    /**
     * Runs on the UI thread. It uses this activity's fields, not the activity parameter.
     */
    private void onFriendsLoaded(Map<String, Integer> existMap, List<SortItem<Friend>> sorted, ShareNewGroup activity) throws Exception {
        sideBar.setExistMap(existMap);

        // friends is reassigned before the adapter gets the new data, so clicks after the refresh
        // resolve against the same list the rows show.
        friends = sorted;
        adapter.setData(friends);

        friendListView.onRefreshComplete();
    }

    /**
     * Used both for the first load in onCreate and for every pull-to-refresh.
     */
    private void refreshFriends() {
        AsyncTaskHelper.execute(this, this::onLoadFailed, this::loadFriends);
    }

    private void showForwardDialog(View v, Friend friend) {
        // A new popup is built for each tap and kept in the field so ForwardClickListener can
        // dismiss it.
        forwardPopup = new ForwardPopup(ShareNewGroup.this, new ForwardClickListener(friend), friend);
        //显示窗口
        forwardPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置布局显示的位置
    }

    @Override
    public void onSendResult(int result, String xmppId) {
        if (TextUtils.isEmpty(xmppId)) {
            return;
        }

        // Every non-empty result triggers a refresh broadcast, even for packets unrelated to this
        // screen.
        NotifyBroadcaster.refresh(mContext);

        // Success shows only for the last share and only when result is 1. A result of 1 for any
        // other packet id just does the refresh above.
        if (shareMessage != null && shareMessage.getPacketId().equals(xmppId) && result == 1) {
            if (confirmDialog != null) {
                confirmDialog.showSuccess();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchat_person_selected);
        friends = new ArrayList<>();
        pinyinComparator = new PinyinComparator<>();
        userId = coreManager.getSelf().getUserId();
        // The raw JSON string is kept and sent as the message body. The parsed bean is only used
        // for the app name in the confirmation dialog.
        shareContent = getIntent().getStringExtra(ShareExtras.shareContentExtra);
        Log.e("zq", shareContent);
        shareBean = JSON.parseObject(shareContent, SKShareBean.class);

        initTitleBar();
        initViews();
        refreshFriends();
        // Registered here and removed in onDestroy, so send results arrive only while the activity
        // exists.
        XmppManager.getInstance().addListener(this);
    }

    /**
     * Captures the contact chosen in showForwardDialog so the popup buttons know the target.
     */
    class ForwardClickListener implements View.OnClickListener {
        private Friend friend;

        public ForwardClickListener(Friend friend) {
            this.friend = friend;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed for any button, before the switch on the view id.
            forwardPopup.dismiss();

            switch (v.getId()) {
                case R.id.btn_send:
                    // A non-zero room flag marks a group, and only groups get these checks.
                    // roomTalkTime is in seconds: if it is 1000 and now is 900, the user is still
                    // muted and nothing is sent.
                    if (friend.getRoomFlag() != 0) {
                        if (friend.getRoomTalkTime() > System.currentTimeMillis() / 1000) {
                            DialogHelper.tip(mContext, getString(R.string.tip_forward_ban));
                            return;
                        }

                        if (friend.getGroupStatus() == 1) {// 踢出群
                            DialogHelper.tip(mContext, getString(R.string.tip_forward_kick));
                            return;
                        } else if (friend.getGroupStatus() == 2) {// 群已解散
                            DialogHelper.tip(mContext, getString(R.string.tip_forward_disbanded));
                            return;
                        } else if (friend.getGroupStatus() == 3) {//该功能已关闭
                            DialogHelper.tip(mContext, getString(R.string.tip_group_disable_by_service));
                            return;
                        }
                    }
                    // The dialog is created and shown before sending, so onSendResult already has
                    // a dialog to update when the acknowledgement arrives.
                    confirmDialog = new LoadingDialog(ShareNewGroup.this);
                    // Both exits broadcast the finish action so other listening share-flow
                    // activities close too. Only onOpenMain also starts MainActivity.
                    confirmDialog.setContent(getString(R.string.back_app, shareBean.getAppName()), new LoadingDialog.DialogClickListener() {
                        @Override
                        public void onDismissed() {
                            ShareFinishHelper.sendFinishBroadcast(ShareNewGroup.this);
                            finish();
                        }

                        @Override
                        public void onOpenMain() {
                            ShareFinishHelper.sendFinishBroadcast(ShareNewGroup.this);
                            startActivity(new Intent(ShareNewGroup.this, MainActivity.class));
                            finish();
                        }
                    });
                    confirmDialog.show();

                    shareMessage = new ChatMessage();
                    // The message carries type 87 and the whole share JSON in objectId.
                    shareMessage.setType(87);
                    shareMessage.setFromUserId(userId);
                    shareMessage.setFromUserName(coreManager.getSelf().getNickName());
                    shareMessage.setToUserId(friend.getUserId());
                    shareMessage.setObjectId(shareContent);
                    // The id is a random UUID with its dashes removed, leaving 32 hex characters.
                    // onSendResult matches confirmations against it.
                    shareMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                    shareMessage.setDoubleTimeSend(DateUtils.getCurrentTime());
                    // The message is saved to local history before it is handed to coreManager for
                    // sending.
                    ChatMessageDao.getInstance().saveMessage(userId, friend.getUserId(), shareMessage);
                    coreManager.sendChatMessage(friend.getUserId(), shareMessage);

                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops XmppManager from calling back into a destroyed activity.
        XmppManager.getInstance().removeListener(this);
    }

    @Override
    public boolean interceptMessage(String ownerJid, ChatMessage message, boolean interceptNotify) {
        // Returns false for every incoming message; this screen reacts only to send results.
        return false;
    }

}
