/*
 * Covers registration, reached through the login screen's register link. register fills the five
 * FIELDS in order and taps register. A successful registration must store the session, add a user
 * row and friends, open the main screen through the download screen, and leave an account that can
 * log in again. Every local input check shows its toast without contacting the server. The
 * server's refusals, with or without data, show their message and store nothing. nextStarted pops
 * the application's queue of started activities, so each call returns the next intent once.
 */
package com.ralleto.qhd.ui.account;

import static com.ralleto.qhd.testing.LoginSession.PASSWORD;
import static com.ralleto.qhd.testing.LoginSession.STAFF;
import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.db.dao.UserDbManager;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.stubserver.Accounts;
import com.ralleto.qhd.stubserver.StubServer;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.MainActivity;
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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BizRegisterTest {

    /**
     * Positions match the values given to register: account, password, password again, real name,
     * telephone. Values beyond the fifth are ignored, which lets a case row carry its expected
     * message sixth.
     */
    private static final int[] FIELDS = {R.id.cetAccount, R.id.cetPwd, R.id.cetPwd2, R.id.cetRealName, R.id.cetTelephone};

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /** Opens the registration screen through the login screen's 注册, fills its fields in order and taps register. */
    private static BizRegisterActivity register(String... values) {
        // The login screen is built only to tap its link. The registration screen is then built
        // from the intent that tap queued.
        Robolectric.buildActivity(LoginHistoryActivity.class).setup().get().findViewById(R.id.tv_register).performClick();
        Intent opened = nextStarted();
        assertEquals(BizRegisterActivity.class.getName(), opened.getComponent().getClassName());
        BizRegisterActivity activity = Robolectric.buildActivity(BizRegisterActivity.class, opened).setup().get();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.tvRegister).performClick();
        return activity;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registerStoresTheSessionDownloadsFriendsAndOpensMain() {
        String account = "13912340001";
        // The registration screen finishes only after the server's reply has been handled.
        Activity activity = register(account, "abc123", "abc123", "张三", "0335-1234567");
        await(activity::isFinishing);
        Intent download = nextStarted();
        assertEquals(DataDownloadActivity.class.getName(), download.getComponent().getClassName());
        Activity downloading = Robolectric.buildActivity(DataDownloadActivity.class, download).setup().get();
        await(downloading::isFinishing);
        // Once the download screen has finished, the next queued intent must open MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The stored values are compared with the server's record for the new account.
        Accounts.Account a = server.accounts.find(account);
        LoginUserPrefs prefs = LoginUserPrefs.getInstance(activity);
        CoreManager coreManager = new CoreManager(activity);
        assertEquals(a.accessToken, coreManager.getSelfStatus().accessToken);
        assertEquals(a.bizToken, prefs.getBizToken(""));
        assertEquals(a.userId, prefs.getUserId(""));
        assertEquals(a.accessToken, PrefUtil.getString(activity, "xinhutoken"));
        // A registered account is stored with the NH user type, whatever the form showed.
        assertEquals(BizCommon.USER_TYPE_NH, prefs.getBizUserType(""));
        User row = UserDbManager.getInstance().getUser(a.userId);
        assertEquals(account, row.getTelephone());
        // The stored password is checked by encrypting the plaintext again, so equal inputs must
        // encrypt to equal output.
        assertEquals(EncryptUtil.encrypt("abc123"), row.getPassword());
        assertEquals(0, MyApplication.getInstance().userStatus);
        Accounts.Account staff = server.accounts.find(STAFF);
        assertEquals("调试账号", FriendDao.getInstance().getFriend(a.userId, staff.userId).getNickName());
        // The new user's friends are every other server account. For example, with N accounts
        // there are N − 1 friends.
        assertEquals(server.accounts.all().size() - 1, FriendDao.getInstance().getFriends(a.userId).size());

        coreManager.logout();
        // After logout, the same credentials with the NH type must log in and end with the same
        // access token.
        LoginSession.login(account, "abc123", BizCommon.USER_TYPE_NH);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(a.accessToken, new CoreManager(activity).getSelfStatus().accessToken);
    }

    @Test
    public void eachInputCheckShowsItsMessageAndSendsNothing() {
        String account = "13912340002";
        String[][] cases = {
                {"", "abc123", "abc123", "张三", "13912340002", "请输入用户名"},
                {account, "", "abc123", "张三", "13912340002", "密码不能为空"},
                {account, "abc12", "abc12", "张三", "13912340002", "密码不能少于6位"},
                {account, "abc123", "abc124", "张三", "13912340002", "两次输入的密码不一致"},
                {account, "abc123", "abc123", "", "13912340002", "请输入真实姓名"},
                {account, "abc123", "abc123", "张三", "", "请输入联系电话"},
                {account, "abc123", "abc123", "张三", "12345", "电话号码格式不正确"},
        };
        // Each case breaks one check in order. The screen must stay open and the latest toast must
        // equal the case's sixth entry.
        for (String[] c : cases) {
            assertFalse(register(c).isFinishing());
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // Across all seven attempts no dialog appeared and the server never created the account.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.accounts.find(account));
    }

    @Test
    public void takenAccountShowsTheServersMessageAndStoresNothing() {
        // The staff token is captured first so the test can show that the refused attempt left it
        // unchanged.
        String staffToken = server.accounts.find(STAFF).bizToken;
        Activity activity = register(STAFF, PASSWORD, PASSWORD, "张三", "13912340003");
        await(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refusal leaves no stored self, an empty biz token and no started screen.
        assertNull(new CoreManager(activity).getSelf());
        assertEquals("", LoginUserPrefs.getInstance(activity).getBizToken(""));
        assertEquals(staffToken, server.accounts.find(STAFF).bizToken);
        assertNull(nextStarted());

        // A refusal without data shows its message too.
        Map<String, StubServer.Handler> handlers = ReflectionHelpers.getField(server, "handlers");
        StubServer.Handler original = handlers.get("/biz/register");
        try {
            // The replacement reply has only a code and msg, with no data field.
            server.on("/biz/register", (p, ex) -> "{\"code\":\"10106\",\"msg\":\"暂停注册\"}");
            register("13912340004", "abc123", "abc123", "张三", "13912340004");
            await(() -> "暂停注册".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the normal handler even if the wait fails, because the server is shared by
            // the later tests in the class.
            server.on("/biz/register", original);
        }
    }
}
