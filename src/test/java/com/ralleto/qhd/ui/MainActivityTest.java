/*
 * Checks the main screen after a real login against the stub server. open logs in, builds
 * MainActivity from the intent the download screen left queued, and drains the looper. tab selects
 * a tab and returns the fragment tagged "tab"+position, texts lays out a list and reads one
 * TextView per row, and badge reads a tab's unread count. The tests cover the tab-to-fragment
 * mapping, the role-dependent tiles, the offline banner, app icons and toasts, and how unread
 * counts move the badges.
 */
package com.ralleto.qhd.ui;

import static com.ralleto.qhd.testing.LoginSession.PASSWORD;
import static com.ralleto.qhd.testing.LoginSession.STAFF;
import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.broadcast.NotifyBroadcaster;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.fragment.NoteFragment;
import com.ralleto.qhd.fragment.RingFragment;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.workspace.activity.CommonVPActivity;
import com.ralleto.qhd.workspace.fragment.CommonAppListFragment;
import com.ralleto.qhd.workspace.fragment.RalleToListFragment;
import com.ralleto.qhd.workspace.fragment.WorkFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The stub server is shared by all tests in the class. Each test logs in again because the app's
 * state is fresh per test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /** Logs in and starts the screen the login opens. */
    private static MainActivity open(String account) {
        // Always the non-NH user type with the shared PASSWORD, so every account passed here must
        // accept that password on the stub server.
        LoginSession.login(account, PASSWORD, BizCommon.USER_TYPE_NON_NH);
        // Reading the next started activity also removes it from the queue, so each open consumes
        // exactly the main screen's intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work the new screen posted to the main looper during setup, before any assertions.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(position).select();
        // The tab selection swaps fragments through a transaction that only takes effect once the
        // looper runs.
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + position);
    }

    /** The texts of the list's rows (laid out at the screen's size). */
    private static List<String> texts(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        // Exact 1080×1920 specs make the RecyclerView bind its rows. Only rows that fit on that
        // screen are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String badge(MainActivity activity, int position) {
        View tab = ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(position).getCustomView();
        TextView badge = tab.findViewById(R.id.tv_tab_badge);
        // A hidden badge reads as "", so "" means either no badge or an empty visible one.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void afterLoginEachTabShowsItsFragment() {
        MainActivity activity = open(STAFF);
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(5, tabs.getTabCount());
        // Indexes match tab positions 0 to 4.
        Class<?>[] hosted = {WorkFragment.class, RalleToListFragment.class, CommonAppListFragment.class,
                NoteFragment.class, RingFragment.class};
        for (int i = 0; i < hosted.length; i++) {
            Fragment shown = tab(activity, i);
            assertTrue(hosted[i].isInstance(shown));
            for (int j = 0; j < hosted.length; j++) {
                // After each selection only the chosen fragment is visible. Tags for all five must
                // resolve even before their tab is first chosen, otherwise isVisible would be
                // called on null.
                assertEquals(i == j, activity.getSupportFragmentManager().findFragmentByTag("tab" + j).isVisible());
            }
        }
    }

    @Test
    public void workTilesFollowTheRoleAndTheBannerFollowsTheNetwork() {
        MainActivity activity = open(STAFF);
        View work = tab(activity, 0).getView();
        assertEquals(Arrays.asList("农户初核", "入户勘察", "开展帮扶", "村级评议", "防贫申请", "调试按钮"),
                texts(work, R.id.rvFunctions, R.id.tvFunc));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network removed, the connectivity broadcast must make the work tab show its
        // error banner.
        shadowOf(connectivity).clearAllNetworks();
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertEquals(View.VISIBLE, work.findViewById(R.id.net_error_ll).getVisibility());
        // Adds network 1 as a connected Wi-Fi network. The same broadcast must then hide the
        // banner.
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertEquals(View.GONE, work.findViewById(R.id.net_error_ll).getVisibility());

        // A second login in the same test, without logging out, as an account that gets only three
        // tiles.
        activity = open("13100000004");
        assertEquals(Arrays.asList("农户初核", "入户勘察", "村级评议"), texts(tab(activity, 0).getView(), R.id.rvFunctions, R.id.tvFunc));
        // Changes only the stored role id and rebuilds the screen without logging in. With "5"
        // stored, the work tab lists no tiles, so the tiles follow the stored role when the screen
        // is created.
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizRoleId("5");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Collections.emptyList(), texts(tab(activity, 0).getView(), R.id.rvFunctions, R.id.tvFunc));
    }

    @Test
    public void ralleToTilesFollowTheRoleAndATapJumps() {
        MainActivity activity = open("13100000006");
        View view = tab(activity, 1).getView();
        assertEquals(Collections.singletonList("开展帮扶"), texts(view, R.id.rv_app_list, R.id.tv_app_name));
        activity = open("13100000004");
        view = tab(activity, 1).getView();
        assertEquals(Arrays.asList("农户初核", "入户勘察"), texts(view, R.id.rv_app_list, R.id.tv_app_name));
        // Counted through the adapter rather than laid-out children, so rows beyond the screen
        // count too.
        assertEquals(5, ((RecyclerView) view.findViewById(R.id.rv_information)).getAdapter().getItemCount());

        ((RecyclerView) view.findViewById(R.id.rv_app_list)).getChildAt(1).performClick();
        // The tile tap starts the activity from the activity itself, so the intent is read from
        // the activity's shadow. Its TitleName extra carries the tapped tile's text.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonVPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("入户勘察", started.getStringExtra("TitleName"));
    }

    @Test
    public void appTilesShowTheServersIconsAndATapShowsItsToast() {
        MainActivity activity = open(STAFF);
        View view = tab(activity, 2).getView();
        assertEquals(Arrays.asList("疫情动态", "审批", "健康报告", "日报", "周报", "打卡", "公告", "工资"),
                texts(view, R.id.rv_app_list, R.id.tv_app_name));
        RecyclerView list = view.findViewById(R.id.rv_app_list);
        // Icons load asynchronously, so the test waits until every laid-out row's icon has a
        // drawable before tapping.
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.iv_app_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        list.getChildAt(0).performClick();
        assertEquals("跳转到：疫情动态页面", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fixes the screen size and density and uses Robolectric's native graphics, under which the
     * badge's laid-out width is checked below.
     */
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void unreadActionsAndTheWorkTimerChangeTheBadges() {
        MainActivity activity = open(STAFF);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The staff account's unread count reaches the tab-0 badge asynchronously, so the test
        // waits until it reads "8".
        await(() -> "8".equals(badge(activity, 0)));
        // A width above zero shows that the badge was actually laid out, not merely made visible.
        assertTrue(((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(0).getCustomView().findViewById(R.id.tv_tab_badge).getWidth() > 0);
        // Notification 101 must also have been posted alongside the badge.
        assertNotNull(shadowOf(notifications).getNotification(101));
        View work = tab(activity, 0).getView();
        // The first work tile shows the same count as the tab badge.
        assertEquals("8", texts(work, R.id.rvFunctions, R.id.tvFuncNum).get(0));
        ((RecyclerView) work.findViewById(R.id.rvFunctions)).getChildAt(0).performClick();
        // Tapping that tile clears the tab-0 badge once the looper runs.
        idle();
        assertEquals("", badge(activity, 0));

        Intent update = new Intent(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE);
        update.putExtra("operation", NotifyBroadcaster.OPERATION_ADD);
        update.putExtra("count", 3);
        // An add operation with count 3 raises the tab-2 badge from empty to "3".
        activity.sendBroadcast(update);
        idle();
        assertEquals("3", badge(activity, 2));
        Friend newFriends = new Friend();
        newFriends.setUserId("10001");
        newFriends.setUnReadNum(2);
        // The friend is saved under the logged-in user with 2 unread. After the new-friend
        // broadcast, tab 2 shows 3 + 2 = "5".
        FriendDao.getInstance().saveFriends(LoginUserPrefs.getInstance(activity).getUserId(""), Collections.singletonList(newFriends));
        activity.sendBroadcast(new Intent(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE_NEW_FRIEND));
        idle();
        assertEquals("5", badge(activity, 2));
        // After NotifyBroadcaster.refresh, the tab-2 badge must read empty again.
        NotifyBroadcaster.refresh(activity);
        idle();
        assertEquals("", badge(activity, 2));
    }
}
