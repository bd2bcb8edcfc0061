/*
 * Keeps the user and the session in static fields that every CoreManager shares, while each
 * instance owns only its context and a lazily built AppConfig. Every accessor first calls bind,
 * which clears the user and the session when the running application instance differs from the one
 * that set them. login and logout also write the access token into LoginUserPrefs. The send
 * methods reconnect to the chat server before each message.
 */
package com.ralleto.qhd.ui.base;

import android.content.Context;

import com.ralleto.qhd.AppConfig;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.bean.message.ChatMessage;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.xmpp.XmppManager;

/**
 * A screen's handle on the app's config and on the logged-in user and session, which belong to the
 * running application.
 */
public class CoreManager {

    /** The logged-in session. */
    public static class SelfStatus {
        public String accessToken;
    }

    private static Context owner;
    private static User self;
    private static SelfStatus selfStatus;

    private final Context context;
    /**
     * Built on the first getConfig call and reused by this instance only; other instances build
     * their own.
     */
    private AppConfig config;

    public CoreManager(Context context) {
        this.context = context;
    }

    public AppConfig getConfig() {
        if (config == null) {
            config = new AppConfig(context);
        }
        return config;
    }

    /** The logged-in user (or the one a login is filling in); null when there is none. */
    public User getSelf() {
        bind();
        return self;
    }

    public static User getSelf(Context context) {
        return new CoreManager(context).getSelf();
    }

    /** The session; null when nobody is logged in. */
    public SelfStatus getSelfStatus() {
        bind();
        return selfStatus;
    }

    public void setUser(User user) {
        bind();
        self = user;
    }

    /** Starts the session of {@code user} with the chat server's access token. */
    public void login(User user, String accessToken) {
        bind();
        self = user;
        selfStatus = new SelfStatus();
        selfStatus.accessToken = accessToken;
        // Persisted so the token outlives this object; logout overwrites it with an empty string.
        LoginUserPrefs.getInstance(context).setAccessToken(accessToken);
    }

    public void logout() {
        bind();
        self = null;
        selfStatus = null;
        LoginUserPrefs.getInstance(context).setAccessToken("");
    }

    /** Connects to the chat server as the logged-in user (again after a drop). */
    public void autoReconnect() {
        if (getSelf() != null) {
            // Issued on every call while a user is set; whether an existing connection is reused
            // is up to XmppManager.
            XmppManager.getInstance().login(getSelf().getUserId());
        }
    }

    public void sendChatMessage(String toUserId, ChatMessage message) {
        autoReconnect();
        XmppManager.getInstance().sendMessage(toUserId, message);
    }

    /** Sends to a room the user is in. */
    public void sendMucChatMessage(String roomId, ChatMessage message) {
        autoReconnect();
        XmppManager.getInstance().sendMessage(roomId, message);
    }

    /** The state belongs to one application instance: a new one starts logged out. */
    private static synchronized void bind() {
        // Compares references. The very first call sees a null owner, so it stores the application
        // and clears state that is still empty.
        if (owner != MyApplication.getInstance()) {
            owner = MyApplication.getInstance();
            self = null;
            selfStatus = null;
        }
    }
}
