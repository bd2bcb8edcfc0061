/*
 * Tests the business login flow against the StubServer that LoginSession starts once for the class
 * and stops after it, comparing the server's account records with what the app stored. Logins go
 * through BizLoginHelper.loginBiz and reLoginBiz, and replies are judged by BizRsp.check. Results
 * land in LoginUserPrefs, PrefUtil, the user table and CoreManager. Many steps finish on other
 * threads, so tests poll with LoginSession.await until a pref, toast or userStatus changes. Tests
 * that alter the shared server's password or handlers restore them in finally, so later tests see
 * the original account.
 */
package com.ralleto.qhd.biz;

import static com.ralleto.qhd.testing.LoginSession.PASSWORD;
import static com.ralleto.qhd.testing.LoginSession.STAFF;
import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.db.dao.UserDbManager;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.stubserver.AccountEndpoints;
import com.ralleto.qhd.stubserver.Accounts;
import com.ralleto.qhd.stubserver.StubServer;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.account.LoginHistoryActivity;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.util.PrefUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BizLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /**
     * Reads and removes the next intent recorded on the application shadow, so each call also
     * discards that entry before later checks.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fetched anew on each call for the live MyApplication instance.
     */
    private static LoginUserPrefs prefs() {
        return LoginUserPrefs.getInstance(MyApplication.getInstance());
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        // Before login, building MainActivity finishes it at once and starts LoginHistoryActivity
        // instead.
        MainActivity before = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(before.isFinishing());
        assertEquals(LoginHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After loginStaff the next started activity is MainActivity. The session's access token,
        // user id and bizToken must then match the server's account in CoreManager, LoginUserPrefs
        // and the PrefUtil keys.
        Activity login = LoginSession.loginStaff();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        Accounts.Account account = server.accounts.find(STAFF);
        CoreManager coreManager = new CoreManager(login);
        assertEquals(account.accessToken, coreManager.getSelfStatus().accessToken);
        assertEquals(account.userId, coreManager.getSelf().getUserId());
        assertEquals(account.bizToken, coreManager.getSelf().getBizToken());
        assertEquals(account.userId, prefs().getUserId(""));
        assertEquals(account.bizToken, prefs().getBizToken(""));
        // Role, area code and user type are compared as literals from the server's reply for
        // STAFF, not read from the account record.
        assertEquals("3", prefs().getBizRoleId(""));
        assertEquals("130321100201", prefs().getBizCunCode(""));
        assertEquals(BizCommon.USER_TYPE_NON_NH, prefs().getBizUserType(""));
        assertEquals(account.accessToken, PrefUtil.getString(login, "xinhutoken"));
        assertEquals(account.userId, PrefUtil.getString(login, "xinhuid"));
        User row = UserDbManager.getInstance().getUser(account.userId);
        assertEquals(STAFF, row.getTelephone());
        // The user row stores the password encrypted, so the expected value is EncryptUtil.encrypt
        // of the plain one.
        assertEquals(EncryptUtil.encrypt(PASSWORD), row.getPassword());
        // With a session in place, a new MainActivity stays open.
        assertTrue(!Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void eachCheckBeforeTheRequestShowsItsToastAndSendsNothing() {
        Activity activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        CoreManager coreManager = new CoreManager(activity);
        String serverToken = server.accounts.find(STAFF).bizToken;
        // Each row holds account, password, user type and the expected toast; each row fails one
        // of the checks loginBiz runs before sending anything.
        String[][] cases = {
                {"", "", "2", "请输入账号和密码"},
                {"", PASSWORD, "2", "请输入账号"},
                {STAFF, "", "2", "请输入密码"},
                {STAFF, PASSWORD, "", "请选择用户类型"},
        };
        for (String[] c : cases) {
            // The callback throws, so reaching it would fail the test; the toast must be the only
            // effect.
            BizLoginHelper.loginBiz(activity, coreManager, c[0], c[1], c[2], () -> { throw new AssertionError(); });
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With all networks removed, valid input reaches the connectivity check. It must toast,
        // show no progress dialog and leave the server's bizToken unchanged, which shows no
        // request was sent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        BizLoginHelper.loginBiz(activity, coreManager, STAFF, PASSWORD, "2", () -> { throw new AssertionError(); });
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(serverToken, server.accounts.find(STAFF).bizToken);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        // The server's error message arrives as a toast once the reply is handled, hence the
        // await, and no self user is stored.
        BizLoginHelper.loginBiz(activity, new CoreManager(activity), STAFF, "wrong", "2", () -> { throw new AssertionError(); });
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(new CoreManager(activity).getSelf());
    }

    @Test
    public void expiredTokenLogsInAgainSilentlyElseLogsOut() {
        Activity activity = LoginSession.loginStaff();
        // Drains the MainActivity intent left by the login, so the later null check covers only
        // what check starts.
        nextStarted();
        CoreManager coreManager = new CoreManager(activity);
        String oldToken = prefs().getBizToken("");
        BizRsp expired = JSON.parseObject(AccountEndpoints.TOKEN_EXPIRED, BizRsp.class);

        // For the expired-token reply, check returns 2 and starts a silent re-login. The bizToken
        // pref then changes to the server's new token, the session survives, and no activity is
        // started.
        assertEquals(2, BizRsp.check(activity, coreManager, expired));
        await(() -> !oldToken.equals(prefs().getBizToken("")));
        assertEquals(server.accounts.find(STAFF).bizToken, prefs().getBizToken(""));
        assertTrue(coreManager.getSelfStatus() != null);
        assertNull(nextStarted());

        // With the server's password changed, the silent re-login fails and must log out.
        // userStatus becomes 2, the self status and access-token pref are cleared, and
        // LoginHistoryActivity starts. The password is restored in finally because the server is
        // shared by the class.
        server.accounts.find(STAFF).password = EncryptUtil.encrypt("changed");
        try {
            BizRsp.check(activity, coreManager, expired);
            await(() -> MyApplication.getInstance().userStatus == 2);
        } finally {
            server.accounts.find(STAFF).password = EncryptUtil.encrypt(PASSWORD);
        }
        assertNull(coreManager.getSelfStatus());
        assertEquals("", prefs().getAccessToken("x"));
        assertEquals(LoginHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void errorRepliesWithoutDataStillLogInAgainOrShowTheServersMessage() {
        Activity activity = LoginSession.loginStaff();
        CoreManager coreManager = new CoreManager(activity);
        String oldToken = prefs().getBizToken("");
        // Replies carrying only code and msg still take their paths: code 10114 returns 2 and
        // re-logs in, while code 10120 returns 1 and toasts the msg field.
        assertEquals(2, BizRsp.check(activity, coreManager, JSON.parseObject("{\"code\":\"10114\",\"msg\":\"令牌已失效\"}", BizRsp.class)));
        await(() -> !oldToken.equals(prefs().getBizToken("")));
        assertEquals(1, BizRsp.check(activity, coreManager, JSON.parseObject("{\"code\":\"10120\",\"msg\":\"无权操作\"}", BizRsp.class)));
        assertEquals("无权操作", ShadowToast.getTextOfLatestToast());
    }

    /** Biz login replies the stand-in server does not give, each answered for a while in its place. */
    @Test
    public void sparseOrEmptyLoginRepliesAreHandled() {
        Activity activity = LoginSession.loginStaff();
        nextStarted();
        CoreManager coreManager = new CoreManager(activity);
        // The server's handler map is read reflectively to keep the original /biz/login handler,
        // which finally puts back so other tests get normal replies.
        Map<String, StubServer.Handler> handlers = ReflectionHelpers.getField(server, "handlers");
        StubServer.Handler login = handlers.get("/biz/login");
        try {
            // A household whose data names neither its user type nor its team, role or area codes.
            server.on("/biz/login", (p, ex) -> AccountEndpoints.biz("00000", "登录成功",
                    new JSONObject().fluentPut("uid", "b9").fluentPut("token", "t9").fluentPut("true_name", "张三")));
            List<String> done = new ArrayList<>();
            // loginBiz must still complete, storing token t9 and the user type passed in, since
            // the reply names none.
            BizLoginHelper.loginBiz(activity, coreManager, "13912349999", "abc123", BizCommon.USER_TYPE_NH, () -> done.add("ok"));
            await(() -> !done.isEmpty());
            assertEquals("t9", prefs().getBizToken(""));
            assertEquals(BizCommon.USER_TYPE_NH, prefs().getBizUserType(""));

            // A reply with code and msg but no data toasts msg just as the normal wrong-password
            // path does.
            server.on("/biz/login", (p, ex) -> "{\"code\":\"10104\",\"msg\":\"用户名或密码错误\"}");
            BizLoginHelper.loginBiz(activity, coreManager, STAFF, "wrong", "2", () -> { throw new AssertionError(); });
            await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

            // An empty reply to the silent login logs out.
            server.on("/biz/login", (p, ex) -> "");
            // reLoginBiz takes no credentials; the await ends only when userStatus reaches 2, and
            // the handler is restored before LoginHistoryActivity's start is checked.
            BizLoginHelper.reLoginBiz(activity, coreManager);
            await(() -> MyApplication.getInstance().userStatus == 2);
        } finally {
            server.on("/biz/login", login);
        }
        assertEquals(LoginHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginAndReLoginDropThe86Prefix() {
        Activity activity = LoginSession.loginStaff();
        CoreManager coreManager = new CoreManager(activity);
        // Both the "86" and "+86" prefixed forms must log in as STAFF; a changed bizToken shows
        // the server accepted each login.
        for (String account : new String[]{"86" + STAFF, "+86" + STAFF}) {
            String oldToken = prefs().getBizToken("");
            BizLoginHelper.loginBiz(activity, coreManager, account, PASSWORD, "2", () -> { });
            await(() -> !oldToken.equals(prefs().getBizToken("")));

            // The stored telephone is overwritten with the prefixed form, so the following
            // re-login sees that number in the user row and must still obtain a new token.
            User user = UserDbManager.getInstance().getUser(prefs().getUserId(""));
            user.setTelephone(account);
            UserDbManager.getInstance().saveUser(user);
            String loginToken = prefs().getBizToken("");
            BizLoginHelper.reLoginBiz(activity, coreManager);
            await(() -> !loginToken.equals(prefs().getBizToken("")));
            assertTrue(coreManager.getSelfStatus() != null);
        }
    }
}
