/*
 * Tests the screens that another app opens with a JSON share payload: authorization, which
 * broadcasts the user's profile, and sharing to a recent chat or to a friend from a pinyin-sorted
 * list. SHARE names the first app registered with the server's ShareEndpoints, together with that
 * app's secret, so the server accepts it. Replacing the id makes the app unknown. Before each test
 * a staff login downloads the friends, and the test fetches both accounts from the server. A share
 * counts as sent when it is found in the ChatServer's outbox, in the local message table, and as
 * the dialog status text.
 */
package com.ralleto.qhd.ui.share;

import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.db.dao.ChatMessageDao;
import com.ralleto.qhd.sortlist.SideBar;
import com.ralleto.qhd.sortlist.SortItem;
import com.ralleto.qhd.sortlist.SortListUtils;
import com.ralleto.qhd.stubserver.Accounts;
import com.ralleto.qhd.stubserver.ChatServer;
import com.ralleto.qhd.stubserver.ShareEndpoints;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.account.LoginHistoryActivity;
import com.ralleto.qhd.ui.base.CoreManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Whichever key the APPS map yields first; the secret in SHARE is looked up under that same
     * key, so the pair always matches.
     */
    private static final String APP_ID = ShareEndpoints.APPS.keySet().iterator().next();
    private static final String SHARE = "{\"appId\":\"" + APP_ID + "\",\"appSecret\":\"" + ShareEndpoints.APPS.get(APP_ID)
            + "\",\"appName\":\"邻里通\",\"appIcon\":\"http://127.0.0.1:8092/icon.png\",\"url\":\"http://example.org/a\"}";
    /** The staff account logged in, and the other staff account shared with. */
    private Accounts.Account self;
    private Accounts.Account other;

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /** Logs in, which downloads the friends (the other accounts). */
    @Before
    public void loginWithFriends() {
        LoginSession.loginStaff();
        self = server.accounts.find(LoginSession.STAFF);
        other = server.accounts.find("13100000003");
        // Drops activities started during login, so later getNextStartedActivity calls see only
        // what the test itself started.
        shadowOf(app()).clearNextStartedActivities();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type, String content) {
        // Puts the payload under ShareExtras.shareContentExtra, the same extra that the deep link
        // in shareToARecentChatFromALink carries as a query parameter.
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra(ShareExtras.shareContentExtra, content)).setup().get();
    }

    /**
     * Fills the fields the recent-chat list reads. In shareToARecentChatFromALink, roomFlag 1 with
     * a talk time an hour ahead leads to the muted alert, and groupStatus 2 leads to the dissolved
     * alert.
     */
    private static Friend friend(String id, String name, int roomFlag, long talkTime, int groupStatus, long timeSend) {
        Friend f = new Friend();
        f.setUserId(id);
        f.setNickName(name);
        f.setRoomFlag(roomFlag);
        f.setRoomTalkTime(talkTime);
        f.setGroupStatus(groupStatus);
        f.setTimeSend(timeSend);
        return f;
    }

    /** Taps row {@code i}, then the popup's send button. */
    private static void send(ListView list, int i) {
        // populateItems creates the list's child views, so getChildAt(i) is not null. The item
        // click then opens the popup whose send button is tapped.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_send).performClick();
    }

    /**
     * Returns null until an alert dialog has been shown, so await predicates can call it before
     * one exists.
     */
    private static String alertMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The stored message's JSON, checked to be the sent one. */
    private static void assertStoredAndSent(String toId) {
        List<String> sent = ChatServer.getInstance().messagesTo(toId);
        // The last message queued to toId is the one just sent. Its type must be 87 and its
        // objectId the whole payload. Its packetId then finds the row in the local message table,
        // whose stored JSON must name the same recipient.
        JSONObject message = JSON.parseObject(sent.get(sent.size() - 1));
        assertEquals(87, message.getIntValue("type"));
        assertEquals(SHARE, message.getString("objectId"));
        try (android.database.Cursor c = ChatMessageDao.getInstance().getReadableDatabase().rawQuery(
                "SELECT data FROM message WHERE packetId = ?", new String[]{message.getString("packetId")})) {
            assertTrue(c.moveToFirst());
            assertEquals(toId, JSON.parseObject(c.getString(0)).getString("toUserId"));
        }
        // Sending ends when the dialog's status text reads the sent message.
        await(() -> "已发送".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_status)).getText().toString()));
    }

    @Test
    public void authorizationSendsTheProfileToTheAppAndCloses() {
        AuthorizationActivity activity = open(AuthorizationActivity.class, SHARE);
        assertEquals("邻里通", ((TextView) activity.findViewById(R.id.app_name_tv)).getText().toString());
        assertEquals("http://127.0.0.1:8092/icon.png", activity.findViewById(R.id.app_icon_iv).getTag(R.id.image_loader_url));
        // With a calling package set, the result broadcast is addressed to that package alone.
        shadowOf(activity).setCallingPackage("org.example.neighbours");
        activity.findViewById(R.id.login_btn).performClick();
        await(activity::isFinishing);
        // findFirst().get() throws if no broadcast with this action was sent, which fails the
        // test.
        Intent result = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.SK_Authorization".equals(i.getAction())).findFirst().get();
        // Only the app that asked gets the profile.
        assertEquals("org.example.neighbours", result.getPackage());
        JSONObject profile = JSON.parseObject(result.getStringExtra(ShareExtras.authorizationResultExtra));
        assertEquals(self.userId, profile.getString("userId"));
        assertEquals("调试账号", profile.getString("nickName"));
    }

    @Test
    public void authorizationOpenedWithoutAResultGoesToTheLaunchingApp() {
        AuthorizationActivity activity = open(AuthorizationActivity.class, SHARE);
        activity.findViewById(R.id.login_btn).performClick();
        await(activity::isFinishing);
        Intent result = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.SK_Authorization".equals(i.getAction())).findFirst().get();
        // "referrer" is the package that the test runner gives as the launcher.
        assertEquals("referrer", activity.getReferrer().getHost());
        assertEquals("referrer", result.getPackage());
    }

    @Test
    public void authorizationRefusesAnUnknownAppAndAsksForALoginFirst() {
        // With the id replaced, the server refuses the app: an alert appears and the screen stays
        // open.
        AuthorizationActivity activity = open(AuthorizationActivity.class, SHARE.replace(APP_ID, "sk_unknown"));
        activity.findViewById(R.id.login_btn).performClick();
        await(() -> "该应用没有登录授权的权限".equals(alertMessage()));
        assertFalse(activity.isFinishing());

        // After logout, a fresh authorization screen finishes at once and starts the login history
        // screen instead.
        new CoreManager(activity).logout();
        assertTrue(open(AuthorizationActivity.class, SHARE).isFinishing());
        assertEquals(LoginHistoryActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareToARecentChatFromALink() {
        // One hour ahead, in seconds, so the group's talk time is still in the future when the
        // send is tried.
        long later = System.currentTimeMillis() / 1000 + 3600;
        // Four friends are saved but the list shows three; the 10001 row is left out. Rows 0 to 2
        // are then the muted group, the dissolved group and the other account, in that order.
        FriendDao.getInstance().saveFriends(self.userId, Arrays.asList(friend("10001", "新朋友", 0, 0, 0, 400),
                friend("r1", "禁言群", 1, later, 0, 300), friend("r2", "解散群", 1, 0, 2, 200),
                friend(other.userId, "王乡镇", 0, 0, 0, 100)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qhd://share?extra_share_content=" + Uri.encode(SHARE)));
        ShareNearChatFriend activity = Robolectric.buildActivity(ShareNearChatFriend.class, link).setup().get();
        ListView list = activity.findViewById(R.id.lv_recently_message);
        assertEquals(3, list.getAdapter().getCount());

        send(list, 0);
        await(() -> "你已被禁言，不能发送".equals(alertMessage()));
        send(list, 1);
        await(() -> "该群组已解散，不能发送".equals(alertMessage()));

        send(list, 2);
        // Waits for the success dialog, recognised by its open-main button, before checking what
        // was stored.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_main) != null);
        assertStoredAndSent(other.userId);
        assertEquals("返回邻里通", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_back_app)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_main).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareToAFriendPickedFromTheSortedList() throws Exception {
        ShareNearChatFriend near = open(ShareNearChatFriend.class, SHARE);
        near.findViewById(R.id.tv_create_newmessage).performClick();
        // The click starts ShareNewGroup asynchronously; the same intent is then used to build it,
        // so its extras carry the payload on.
        await(() -> shadowOf(near).peekNextStartedActivity() != null);
        Intent started = shadowOf(near).getNextStartedActivity();
        assertEquals(ShareNewGroup.class.getName(), started.getComponent().getClassName());
        ShareNewGroup activity = Robolectric.buildActivity(ShareNewGroup.class, started).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Every server account except the logged-in one is a friend, so the list should hold all
        // the others.
        int friends = server.accounts.all().size() - 1;
        awaitCount(list, friends);
        assertEquals("李村官", showName(list, 0));

        // A friend added since shows after a pull.
        FriendDao.getInstance().saveFriends(self.userId, Arrays.asList(friend("u9", "Alice", 0, 0, 0, 0)));
        // A finished pull calls the layout's refresh listener (the spinner's animation needs real frames).
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) activity.findViewById(R.id.pull_refresh_list)).getChildAt(0);
        // SwipeRefreshLayout keeps its listener in the private field mListener; it is read by
        // reflection so onRefresh can be called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        awaitCount(list, friends + 1);
        assertEquals("Alice", showName(list, 0));

        SideBar sideBar = activity.findViewById(R.id.sidebar);
        // Aims at the centre of W's slot on the side bar: (index + 0.5) times the bar height,
        // divided by the letter count. If 27 letters shared a 540 px bar, each slot would be 20
        // px, and index 22 would be touched at y = 450.
        float letterW = (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) * sideBar.getHeight() / SideBar.LETTERS.length;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, letterW, 0));
        assertEquals("W", ((TextView) activity.findViewById(R.id.text_dialog)).getText().toString());
        // Touching a letter shows it in the overlay and selects the first friend under that
        // initial.
        assertEquals("王乡镇", showName(list, list.getSelectedItemPosition()));

        send(list, list.getSelectedItemPosition());
        assertStoredAndSent(other.userId);
    }

    /** The list loads with at least 200 ms between start and result: the clock is moved on while waiting. */
    private static void awaitCount(ListView list, int count) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getCount() == count;
        });
    }

    @SuppressWarnings("unchecked")
    private static String showName(ListView list, int i) {
        // The adapter's items wrap the friends in SortItem, so the cast reaches the Friend and its
        // display name.
        return ((SortItem<Friend>) list.getAdapter().getItem(i)).getData().getShowName();
    }

    @Test
    public void pinyinOrderPutsHashLastAndCountsEachInitial() {
        Map<String, Integer> counts = new HashMap<>();
        // Latin and Chinese names sort together by their pinyin initial and spelling, ignoring
        // case. In the L group, li comes before liu, and in Z, zhao comes before Zoe. A name that
        // starts with a digit goes under # and sorts last. The counts map receives the number of
        // entries for each initial, here 2 for L and 1 for #.
        List<SortItem<String>> sorted = SortListUtils.sortByPinyin(Arrays.asList("赵六", "1号", "bob", "李四", "Zoe", "刘五"), counts, s -> s);
        List<String> order = new ArrayList<>();
        sorted.forEach(item -> order.add(item.getData()));
        assertEquals(Arrays.asList("bob", "李四", "刘五", "赵六", "Zoe", "1号"), order);
        assertEquals(Integer.valueOf(2), counts.get("L"));
        assertEquals(Integer.valueOf(1), counts.get("#"));
    }
}

