package com.ralleto.qhd.ui.base;

import android.content.Context;

import com.ralleto.qhd.AppConfig;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.prefs.LoginUserPrefs;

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
        LoginUserPrefs.getInstance(context).setAccessToken(accessToken);
    }

    public void logout() {
        bind();
        self = null;
        selfStatus = null;
        LoginUserPrefs.getInstance(context).setAccessToken("");
    }

    /** The state belongs to one application instance: a new one starts logged out. */
    private static synchronized void bind() {
        if (owner != MyApplication.getInstance()) {
            owner = MyApplication.getInstance();
            self = null;
            selfStatus = null;
        }
    }
}
