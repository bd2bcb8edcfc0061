/*
 * Stores the users who logged in on this device in a SQLite table keyed by user id, each user kept
 * as JSON in one column. saveUser overwrites the row with the same id and getUser parses it back.
 * One shared helper is used, and it is rebuilt when the application instance changes.
 */
package com.ralleto.qhd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.bean.User;

/**
 * The users who logged in on this device, one row per user id (the whole User as JSON).
 */
public class UserDbManager extends SQLiteOpenHelper {

    /**
     * Replaced by getInstance when its context is not the current application object.
     */
    private static UserDbManager instance;
    private final Context context;

    private UserDbManager(Context context) {
        super(context, "user.db", null, 1);
        this.context = context;
    }

    public static synchronized UserDbManager getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new UserDbManager(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (userId TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored user, or null. */
    public User getUser(String userId) {
        try (Cursor cursor = getReadableDatabase().query("user", new String[]{"data"}, "userId = ?",
                new String[]{userId}, null, null, null)) {
            // userId is the primary key, so at most one row comes back, and none gives null.
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), User.class) : null;
        }
    }

    public void saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("data", JSON.toJSONString(user));
        // replace deletes any row with the same userId and inserts this one, so saving again
        // updates the user.
        getWritableDatabase().replace("user", null, values);
    }
}
