package com.ralleto.qhd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat messages kept on this device: one row per message (the whole ChatMessage as JSON). Storing
 * a sent message makes its contact a recent chat (FriendDao.queryFriends).
 */
public class ChatMessageDao extends SQLiteOpenHelper {

    private static ChatMessageDao instance;
    private final Context context;

    private ChatMessageDao(Context context) {
        super(context, "message.db", null, 1);
        this.context = context;
    }

    public static synchronized ChatMessageDao getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new ChatMessageDao(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (packetId TEXT PRIMARY KEY, ownerId TEXT, friendId TEXT, timeSend REAL, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores {@code message} of {@code ownerId} with {@code friendId} and sets the contact's last-message time. */
    public void saveMessage(String ownerId, String friendId, ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("packetId", message.getPacketId());
        values.put("ownerId", ownerId);
        values.put("friendId", friendId);
        values.put("timeSend", message.getDoubleTimeSend());
        values.put("data", JSON.toJSONString(message));
        getWritableDatabase().replace("message", null, values);
        Friend friend = FriendDao.getInstance().getFriend(ownerId, friendId);
        if (friend != null) {
            friend.setTimeSend((long) message.getDoubleTimeSend());
            FriendDao.getInstance().saveFriends(ownerId, Collections.singletonList(friend));
        }
    }

    /** The stored messages of {@code ownerId} with {@code friendId}, oldest first. */
    public List<ChatMessage> getMessages(String ownerId, String friendId) {
        List<ChatMessage> messages = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT data FROM message WHERE ownerId = ? AND friendId = ? ORDER BY timeSend",
                new String[]{ownerId, friendId})) {
            while (c.moveToNext()) {
                messages.add(JSON.parseObject(c.getString(0), ChatMessage.class));
            }
        }
        return messages;
    }
}
