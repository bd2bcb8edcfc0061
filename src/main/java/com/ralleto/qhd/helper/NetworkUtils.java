/*
 * Static helpers for the chat login. handleRegisterResult turns a login or registration answer
 * into a logged-in CoreManager user and saves it to the user table and the prefs.
 * evaluateLoginState reads whether CoreManager has a self status, and disconnect logs out of XMPP.
 */
package com.ralleto.qhd.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ralleto.qhd.bean.LoginRegisterResult;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.db.dao.UserDbManager;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.xmpp.XmppManager;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/**
 * The login state of the chat side.
 */
public class NetworkUtils {

    /**
     * Stores the chat server's login (or registration) answer: the session, the user row with its
     * telephone and password (as EncryptUtil gives it), and the prefs that later calls read. False
     * when the answer lacks the user id or token.
     */
    public static boolean handleRegisterResult(Context context, CoreManager coreManager, String telephone,
                                               String password, ObjectResult<LoginRegisterResult> result) {
        LoginRegisterResult data = result.getData();
        // Returns before any state is touched, so a rejected answer leaves the old login in place.
        if (data == null || TextUtils.isEmpty(data.getUserId()) || TextUtils.isEmpty(data.getAccessToken())) {
            return false;
        }
        // A biz login or registration just before this has put its values on the current user.
        User user = coreManager.getSelf();
        // Reusing the current user keeps the values already on it; only the id, nickname,
        // telephone and password are overwritten.
        if (user == null) {
            user = new User();
        }
        user.setUserId(data.getUserId());
        user.setNickName(data.getNickName());
        user.setTelephone(telephone);
        user.setPassword(password);
        coreManager.login(user, data.getAccessToken());
        // Saved after login, under the same id that the prefs below receive.
        UserDbManager.getInstance().saveUser(user);
        LoginUserPrefs.getInstance(context).setUserId(data.getUserId());
        // The user id is written twice, to LoginUserPrefs and as "xinhuid" through PrefUtil; the
        // token goes only through PrefUtil, not through LoginUserPrefs.setAccessToken.
        PrefUtil.putString(context, "xinhutoken", data.getAccessToken());
        PrefUtil.putString(context, "xinhuid", data.getUserId());
        return true;
    }

    /**
     * The login state of the chat side: 1 when nobody is logged in, 2 when a user is (2, 3 and 5 are
     * the logged-in states the screens that other apps open accept).
     */
    public static int evaluateLoginState(Context context, CoreManager coreManager) {
        // Depends only on whether getSelfStatus is null; the context is not read.
        return coreManager.getSelfStatus() == null ? 1 : 2;
    }

    /** Closes the chat connection. */
    public static void disconnect(Context context) {
        XmppManager.getInstance().logout();
    }
}
