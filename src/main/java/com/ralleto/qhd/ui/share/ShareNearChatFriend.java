/*
 * Lets the signed-in user send content shared from another app to a recent contact or group, to a
 * new chat, or to the circle publisher. onCreate reads the JSON share content from the launch
 * intent or its data URI, falls back to the last stored content, and parses it into a SKShareBean.
 * It opens login history instead when the login state demands it. Otherwise it lists friends; the
 * popup's send button and the two header actions each ask the share auth URL for permission first.
 * On success a link message is saved and sent, and onSendResult marks the loading dialog
 * successful when the matching packet reports code 1.
 */
package com.ralleto.qhd.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.bean.SKShareBean;
import com.ralleto.qhd.bean.message.ChatMessage;
import com.ralleto.qhd.broadcast.NotifyBroadcaster;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.db.dao.ChatMessageDao;
import com.ralleto.qhd.helper.DialogHelper;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.account.LoginHistoryActivity;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.circle.CirclePublishMessageActivity;
import com.ralleto.qhd.ui.message.ForwardPopup;
import com.ralleto.qhd.util.DateUtils;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.LoadingDialog;
import com.ralleto.qhd.view.MessageAvatar;
import com.ralleto.qhd.xmpp.XmppManager;
import com.ralleto.qhd.xmpp.listener.MessageStatusListener;
import com.caldelin.jfsdk.core.util.DeviceInfo;
import com.caldelin.jfsdk.core.util.Logger;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

public class ShareNearChatFriend extends BaseActivity implements View.OnClickListener, MessageStatusListener {
    private List<Friend> friends;
    private ListView listView;
    /**
     * Parsed from shareContent in onCreate; its app id, secret and name feed the permission
     * request and the dialog text, so any path that reaches them needs onCreate to have parsed it
     * first.
     */
    private SKShareBean shareBean;
    private String shareContent;
    private ForwardPopup sharePopup;
    /**
     * Holds only the most recent forwarded message, so onSendResult can show success for that one
     * alone; starting another forward overwrites it.
     */
    private ChatMessage chatMessage;

    private LoadingDialog shareDialog;
    private boolean needLogin;

    public ShareNearChatFriend() {
        // onCreate makes its own login decision through NetworkUtils.evaluateLoginState rather
        // than relying on a login gate.
        noLoginRequired();
    }

    private void initTitleBar() {
        // The support action bar is hidden; the layout's own title views provide the back button
        // and the title text.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.most_recent_contact));
    }

    private void initListView() {
        findViewById(R.id.tv_create_newmessage).setOnClickListener(this);
        findViewById(R.id.ll_send_life_circle).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_send_life_circle).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_recently_message);
        FriendAdapter adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into friends because the adapter adds no header
                // rows; this keeps the click handler and FriendAdapter reading the same list.
                Friend friend = friends.get(position);
                showForwardPopup(view, friend);
            }
        });
    }

    private void loadFriends() {
        // The list is replaced on each call and filtered in place below, so the adapter and the
        // click handler both see the filtered list.
        friends = FriendDao.getInstance().queryFriends(coreManager.getSelf().getUserId());
        // Leave out the entries with the ids 10001 and 1100
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getUserId().equals("10001") || friends.get(i).getUserId().equals("1100")) {
                friends.remove(i);
                // Stepping i back after a removal keeps the element that slid into slot i from
                // being skipped; with ids [10001, 1100, A], both removals happen at index 0 and
                // only A is left.
                i--;
            }
        }
    }

    private void showForwardPopup(View anchor, Friend friend) {
        // A new popup is created per tap, and the field is kept so the listener can dismiss
        // whichever popup is currently showing.
        sharePopup = new ForwardPopup(this, new SharePopupClickListener(friend), friend);
        sharePopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    class SharePopupClickListener implements View.OnClickListener {
        private Friend friend;

        SharePopupClickListener(Friend friend) {
            super();
            this.friend = friend;
        }

        @Override
        public void onClick(View v) {
            // Any click inside the popup closes it, but only the send button goes on to the
            // permission check.
            sharePopup.dismiss();
            switch (v.getId()) {
                case R.id.btn_send:
                    // Type 3 falls into the final branch of the success handler, which forwards to
                    // this friend.
                    checkSharePermission(3, friend);
                    break;
                default:
                    break;
            }
        }

    }

    // type: 1 opens ShareNewGroup, 2 opens CirclePublishMessageActivity, anything else forwards to the friend
    private void checkSharePermission(final int type, final Friend friend) {
        // The server request is the same for every type argument; the argument only decides what
        // happens after a result code of 1.
        Map<String, String> params = new HashMap<>();
        // Unix time in seconds; the same string goes into the secret and the time parameter, so
        // the two always agree.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The secret combines the app id, the user id, EncryptUtil output for the access token
        // plus time, and EncryptUtil output for the app secret, then runs EncryptUtil over the
        // whole string.
        String secret = EncryptUtil.encrypt("test" + shareBean.getAppId() + coreManager.getSelf().getUserId() + EncryptUtil.encrypt(coreManager.getSelfStatus().accessToken + time) + EncryptUtil.encrypt(shareBean.getAppSecret()));
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("type", String.valueOf(2));
        params.put("appId", shareBean.getAppId());
        params.put("appSecret", shareBean.getAppSecret());
        params.put("time", time);
        params.put("secret", secret);
        HttpUtils
                .get()
                .url(coreManager.getConfig().shareAuthUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; nothing is forwarded and no screen
                        // is opened.
                        ToastUtil2.showNetError(mContext);
                    }

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            if (type == 1) {
                                Intent intent = new Intent(ShareNearChatFriend.this, ShareNewGroup.class);
                                intent.putExtra(ShareExtras.shareContentExtra, shareContent);
                                startActivity(intent);
                            } else if (type == 2) {
                                Intent intent = new Intent(ShareNearChatFriend.this, CirclePublishMessageActivity.class);
                                intent.putExtra(ShareExtras.shareContentExtra, shareContent);
                                startActivity(intent);
                            } else {
                                forwardMessage(friend);
                            }
                        } else {
                            // Any result code other than 1 is treated as refused permission,
                            // whatever the type.
                            DialogHelper.tip(mContext, getString(R.string.tip_no_share_permission));
                        }
                    }
                });
    }

    @Override
    public void onSendResult(int code, String packetId) {
        // Results without a packet id are ignored entirely, including the refresh broadcast.
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        // The refresh goes out for every send result with a packet id, even ones from other
        // screens' messages.
        NotifyBroadcaster.refresh(mContext);
        // Success is shown only for the packet id of this screen's latest message and only when
        // code is 1; other codes leave the dialog in its loading state.
        if (chatMessage != null && chatMessage.getPacketId().equals(packetId)) {
            if (code == 1) {
                if (shareDialog != null) {
                    shareDialog.showSuccess();
                }
            }
        }
    }

    @Override
    public boolean interceptMessage(String from, ChatMessage message, boolean notify) {
        // Returning false leaves every incoming message to the other listeners.
        return false;
    }

    public void forwardMessage(Friend friend) {
        // These checks run for any non-zero room flag, while the group send path below is chosen
        // only for flag 1.
        if (friend.getRoomFlag() != 0) {
            // Both sides are in seconds; a room talk time of 1000 with the clock at 900 means the
            // user is still muted, so forwarding stops.
            if (friend.getRoomTalkTime() > System.currentTimeMillis() / 1000) {
                DialogHelper.tip(mContext, getString(R.string.tip_forward_ban));
                return;
            }
            if (friend.getGroupStatus() == 1) {
                DialogHelper.tip(mContext, getString(R.string.tip_forward_kick));
                return;
            } else if (friend.getGroupStatus() == 2) {
                DialogHelper.tip(mContext, getString(R.string.tip_forward_disbanded));
                return;
            } else if (friend.getGroupStatus() == 3) {
                DialogHelper.tip(mContext, getString(R.string.tip_group_disable_by_service));
                return;
            }
        }
        // The dialog is shown before sending so that onSendResult has a dialog to mark successful.
        shareDialog = new LoadingDialog(this);
        shareDialog.setContent(getString(R.string.back_app, shareBean.getAppName()), new LoadingDialog.DialogClickListener() {

            @Override
            public void onDismissed() {
                // Dismissing the dialog moves the task back only while the app is in the
                // foreground, then finishes this screen either way.
                if (DeviceInfo.isAppInForeground()) {
                    moveTaskToBack(true);
                }
                finish();
            }

            @Override
            public void onOpenMain() {
                Intent intent = new Intent(ShareNearChatFriend.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        shareDialog.show();
        chatMessage = new ChatMessage();
        chatMessage.setType(87);
        chatMessage.setFromUserId(coreManager.getSelf().getUserId());
        chatMessage.setFromUserName(coreManager.getSelf().getNickName());
        chatMessage.setToUserId(friend.getUserId());
        chatMessage.setContent(getString(R.string.msg_link));
        chatMessage.setObjectId(shareContent);
        // A dashless random UUID, 32 hex characters, which onSendResult matches to find this
        // message.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setDoubleTimeSend(DateUtils.getCurrentTime());
        // The message goes to ChatMessageDao before the coreManager send below.
        ChatMessageDao.getInstance().saveMessage(coreManager.getSelf().getUserId(),
                friend.getUserId(), chatMessage);
        if (friend.getRoomFlag() == 1) {
            coreManager.sendMucChatMessage(friend.getUserId(), chatMessage);
        } else {
            coreManager.sendChatMessage(friend.getUserId(), chatMessage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_newmessage:
                checkSharePermission(1, null);
                break;
            case R.id.tv_send_life_circle:
                checkSharePermission(2, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageinstant);
        // Marks a share as pending in the shared ShareExtras state before any login redirect, so
        // the flag is set even if this screen finishes right away.
        ShareExtras.pendingFlag = true;
        Intent intent = getIntent();
        Logger.logIntent(TAG, intent);
        if (intent.getData() != null) {
            try {
                Uri uri = intent.getData();
                // Each query parameter of a data URI is copied into the extras, so a URI launch is
                // read below the same way as a launch carrying extras.
                for (String key : uri.getQueryParameterNames()) {
                    intent.putExtra(key, uri.getQueryParameter(key));
                }
            } catch (Exception e) {
                Logger.error("通知点击intent.data解析失败", e);
            }
        }
        // An empty extra falls back to the stored pendingShareContent. A non-empty one replaces it, so a
        // later launch without the extra reuses the latest content.
        shareContent = getIntent().getStringExtra(ShareExtras.shareContentExtra);
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = ShareExtras.pendingShareContent;
        } else {
            ShareExtras.pendingShareContent = shareContent;
        }
        // shareContent is used as JSON here, so an empty extra with no stored pending content
        // gives an unusable share bean.
        shareBean = com.alibaba.fastjson.JSON.parseObject(shareContent, SKShareBean.class);
        int loginState = NetworkUtils.evaluateLoginState(
                mContext,
                coreManager);
        // State 1 always needs login; states 2, 3 and 5 need it only when the stored
        // login_conflict flag is true; any other state, such as 4, needs it too.
        if (loginState == 1) {
            needLogin = true;
        } else if (loginState == 2
                || loginState == 3
                || loginState == 5) {

            if (PrefUtil.getBoolean(this,
                    "login_conflict", false)) {
                needLogin = true;
            }

        } else {
            needLogin = true;
        }
        if (needLogin) {
            Intent loginIntent = new Intent(mContext,
                    LoginHistoryActivity.class);
            // Finishing after the redirect returns before the listener and receiver are added,
            // which is why onDestroy checks needLogin.
            startActivity(loginIntent);
            finish();
            return;
        }
        // The reconnect is started before the list is built, so chat sending can be ready by the
        // time a friend is picked.
        coreManager.autoReconnect();
        initTitleBar();
        loadFriends();
        initListView();
        XmppManager.getInstance().addListener(this);
        IntentFilter filter = new IntentFilter(ShareFinishHelper.actionFinishActivity);
        // Other share screens can close this one by broadcasting the finish action that this
        // receiver listens for.
        registerReceiver(finishReceiver, filter);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again so that only the finish action closes the screen.
            if (!TextUtils.isEmpty(action) && action.equals(ShareFinishHelper.actionFinishActivity)) {
                finish();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XmppManager.getInstance().removeListener(this);
        // The receiver is only registered when onCreate got past the login check
        if (!needLogin) {
            unregisterReceiver(finishReceiver);
        }
    }

    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be attached even before loadFriends
            // runs.
            return friends != null ? friends.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return friends != null ? friends.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return friends != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder stored in the tag lets recycled rows skip the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ShareNearChatFriend.this,
                        R.layout.item_recently_contacts, null);
                holder = new ViewHolder();
                holder.avatar = (MessageAvatar) convertView
                        .findViewById(R.id.iv_recently_contacts_head);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_recently_contacts_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Friend friend = friends.get(position);
            holder.avatar.fillData(friend);
            // The remark name wins when set; an empty or null remark falls back to the nickname.
            holder.nameView.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
            return convertView;
        }
    }

    /**
     * Caches the avatar and name views of one inflated row, and is kept on the row as its tag.
     */
    class ViewHolder {
        MessageAvatar avatar;
        TextView nameView;
    }
}
