/*
 * Loads the user's friends from FriendDao and shows their display names in a plain list. On a tap
 * it reads every message stored between the user and that friend and sends each one through
 * CoreManager to the user's own id. When the loop ends it posts EventSentChatHistory so that a
 * listening screen can react, then closes.
 */
package com.ralleto.qhd.ui.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.EventSentChatHistory;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.bean.message.ChatMessage;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.db.dao.ChatMessageDao;
import com.ralleto.qhd.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lists the user's chats. Tapping one sends its stored messages to the user's own account on the chat
 * server (the backup), posts {@link EventSentChatHistory} and closes.
 */
public class SelectChatActivity extends BaseActivity {

    /**
     * Kept so that a tapped position maps back to its friend; names is built in the same order, so
     * both lists line up index by index.
     */
    private List<Friend> chats;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, SelectChatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_chat);
        ListView list = new ListView(this);
        setContentView(list);
        chats = FriendDao.getInstance().queryFriends(coreManager.getSelf().getUserId());
        List<String> names = new ArrayList<>();
        for (Friend chat : chats) {
            names.add(chat.getShowName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> sendHistory(chats.get(position)));
    }

    private void sendHistory(Friend chat) {
        String selfId = coreManager.getSelf().getUserId();
        // Each sendChatMessage call runs autoReconnect first, so a dropped connection is
        // re-established message by message.
        for (ChatMessage message : ChatMessageDao.getInstance().getMessages(selfId, chat.getUserId())) {
            coreManager.sendChatMessage(selfId, message);
        }
        EventBus.getDefault().post(new EventSentChatHistory());
        finish();
    }
}
