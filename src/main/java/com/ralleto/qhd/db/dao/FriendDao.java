/*
 * Keeps each device user's contacts in a SQLite table keyed by owner and contact id, with the
 * whole contact stored as JSON. saveFriends writes rows in one transaction, and all reads go
 * through query, which parses the data column back into Friend objects. The ownerId and timeSend
 * columns exist only for filtering and ordering; they copy values also held in the JSON. One
 * shared helper is used, and it is rebuilt when the application instance changes.
 */
package com.ralleto.qhd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.bean.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of each user who logged in on this device: one row per owner and contact (the whole
 * Friend as JSON).
 */
public class FriendDao extends SQLiteOpenHelper {

    /**
     * Shared helper; getInstance replaces it when its context is not the current application
     * object, compared by identity.
     */
    private static FriendDao instance;
    private final Context context;

    private FriendDao(Context context) {
        super(context, "friend.db", null, 1);
        this.context = context;
    }

    public static synchronized FriendDao getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new FriendDao(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key makes replace in saveFriends overwrite a row only when both the owner
        // and the contact match.
        db.execSQL("CREATE TABLE friend (ownerId TEXT, userId TEXT, timeSend INTEGER, data TEXT, PRIMARY KEY (ownerId, userId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The recent chats: the contacts with a message, the latest first. */
    public List<Friend> queryFriends(String ownerId) {
        // Contacts stored with a timeSend of 0 or less are left out.
        return query("ownerId = ? AND timeSend > 0", new String[]{ownerId}, "timeSend DESC");
    }

    /** All contacts. */
    public List<Friend> getFriends(String ownerId) {
        return query("ownerId = ?", new String[]{ownerId}, null);
    }

    /** The contact, or null. */
    public Friend getFriend(String ownerId, String friendId) {
        List<Friend> friends = query("ownerId = ? AND userId = ?", new String[]{ownerId, friendId}, null);
        // The primary key allows at most one row, so the first row is the only one.
        return friends.isEmpty() ? null : friends.get(0);
    }

    /** Stores the contacts of {@code ownerId}, replacing the stored rows of the same contacts. */
    public void saveFriends(String ownerId, List<Friend> friends) {
        SQLiteDatabase db = getWritableDatabase();
        // All rows land together or not at all: an exception before setTransactionSuccessful makes
        // endTransaction roll the whole batch back. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (Friend friend : friends) {
                ContentValues values = new ContentValues();
                values.put("ownerId", ownerId);
                values.put("userId", friend.getUserId());
                values.put("timeSend", friend.getTimeSend());
                values.put("data", JSON.toJSONString(friend));
                db.replace("friend", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Always returns a list, empty when nothing matches; the try block closes the cursor even when
     * parsing throws.
     */
    private List<Friend> query(String selection, String[] args, String orderBy) {
        List<Friend> friends = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("friend", new String[]{"data"}, selection, args,
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                friends.add(JSON.parseObject(cursor.getString(0), Friend.class));
            }
        }
        return friends;
    }
}
