/*
 * Robolectric tests that drive the workspace screens as a logged-in staff user and check their
 * titles, tab lists and what a tap shows or starts. One LoginSession server is shared by the whole
 * class. Each screen test logs in, builds its activity through setup and idles the main looper so
 * queued work has run before any view is read. The shared tabLists helper checks a tab bar against
 * the fragment pages and returns each page's RecyclerView. The web page and image tests need no
 * login: one goes through JFWebService after restarting the SDK app, and the other hosts a view in
 * a bare activity.
 */
package com.ralleto.qhd.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.message.TimeAxisActivity;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.workspace.activity.BuMenXieChaActivity;
import com.ralleto.qhd.workspace.activity.DailyActivity;
import com.ralleto.qhd.workspace.activity.NoticeActivity;
import com.ralleto.qhd.workspace.activity.ObjectAnalysisActivity;
import com.ralleto.qhd.workspace.activity.PovertyReliefObjectActivity;
import com.ralleto.qhd.workspace.bean.NoticeItemBean;
import com.ralleto.qhd.workspace.view.LikeClickImageView;
import com.caldelin.jfsdk.SdkTestSupport;
import com.caldelin.jfsdk.web.JFWebService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceScreensTest {

    /**
     * startServer runs once before any test and stopServer once after all of them, so every test
     * here shares one server.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /** Checks the tab titles and returns each tab's list, laid out. */
    private static RecyclerView[] tabLists(AppCompatActivity activity, int tabLayoutId, String... titles) {
        // Idling first lets the activity's posted work create the tabs and pages before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(tabLayoutId);
        assertEquals(titles.length, tabs.getTabCount());
        // Tab i is paired with pages.get(i), so the fragment manager must hold exactly one
        // fragment per tab, in tab order.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(titles.length, pages.size());
        RecyclerView[] lists = new RecyclerView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Selecting a tab and then idling gives its page a view; reading getView before that
            // could return null and throw at the next line.
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            lists[i] = pages.get(i).getView().findViewById(R.id.recyclerView);
            // Every tab is expected to hold 20 items, except the first tab of NoticeActivity,
            // which holds 4 (the notice test checks this again).
            assertEquals(i == 0 && activity instanceof NoticeActivity ? 4 : 20, lists[i].getAdapter().getItemCount());
            // A child count above zero shows that rows were actually laid out, not only that the
            // adapter has items.
            assertTrue(lists[i].getChildCount() > 0);
        }
        return lists;
    }

    @Test
    public void buMenXieChaShowsFourListsAndATapToasts() {
        LoginSession.loginStaff();
        // The TitleName extra becomes the centre title, which the next assertion reads back.
        Intent intent = new Intent().putExtra("TitleName", "乡镇核查");
        BuMenXieChaActivity activity = Robolectric.buildActivity(BuMenXieChaActivity.class, intent).setup().get();
        assertEquals("乡镇核查", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        RecyclerView[] lists = tabLists(activity, R.id.tl_bmxc_tab, "最新", "正在核查", "已通过检查", "未通过检查");
        // This taps the second laid-out row of the fourth tab; the expected toast text carries the
        // number 1.
        lists[3].getChildAt(1).performClick();
        assertEquals("跳转到：1页面", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The suppression covers the cast of the adapter to BaseRecyclerAdapter further down.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void noticesAboutMeListOneItemPerApplicantAndOpenTheProgress() throws IOException {
        LoginSession.loginStaff();
        File exam = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exam.txt");
        // exam.txt is written into the app's files directory before the activity is built, and the
        // test then expects the second line's name in a row title.
        Files.write(exam.toPath(), "张三\n李四\n".getBytes(StandardCharsets.UTF_8));
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView aboutMe = tabLists(activity, R.id.tl_app_tab, "与我有关", "已读", "未读", "新增")[0];
        assertEquals(4, aboutMe.getAdapter().getItemCount());
        // Row 1 of the about-me tab is expected to be titled after the second name in the file.
        assertEquals("李四防贫申请处理进展", ((TextView) aboutMe.getChildAt(1).findViewById(R.id.tv_daily_title)).getText().toString());
        // Item 3 is read from the adapter rather than from a child view, because that row need not
        // be laid out.
        assertEquals("个人防贫申请处理进展", ((BaseRecyclerAdapter<NoticeItemBean, ?>) aboutMe.getAdapter()).getItem(3).getTitle());
        aboutMe.getChildAt(1).performClick();
        // getNextStartedActivity gives the intent started by the tap; if none was started, the
        // next line fails with a NullPointerException.
        Intent progress = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeAxisActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("stk", progress.getStringExtra("NoteType"));
    }

    @Test
    public void povertyReliefTabsAndDailyListShow() {
        LoginSession.loginStaff();
        PovertyReliefObjectActivity tabs = Robolectric.buildActivity(PovertyReliefObjectActivity.class).setup().get();
        assertEquals("扶贫对象", ((TextView) tabs.findViewById(R.id.tv_title_center)).getText().toString());
        // Only the assertions inside tabLists matter here, so the returned lists are dropped.
        tabLists(tabs, R.id.tl_app_tab, "转交", "编辑", "提出", "添加");

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        // DailyActivity has no tab bar and does not go through tabLists, so the looper is idled
        // here directly.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的日报", ((TextView) daily.findViewById(R.id.tv_title_center)).getText().toString());
        RecyclerView list = daily.findViewById(R.id.rv_daily_list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void objectAnalysisLoadsTheBundledPage() throws IOException {
        String url = "file:///android_asset/dist/index.html#/news";
        SdkTestSupport.restartApp();
        // startWebActivity is given no activity; the intent it starts is read back through this
        // activity's shadow and then used to build the page.
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JFWebService.getInstance().startWebActivity(ObjectAnalysisActivity.class, url);
        Intent started = shadowOf(from).getNextStartedActivity();
        ObjectAnalysisActivity page = Robolectric.buildActivity(ObjectAnalysisActivity.class, started).setup().get();
        // The casts assume the content root is a ViewGroup whose second child is the WebView, so
        // reordering that layout breaks this test.
        ViewGroup column = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) column.getChildAt(1)).getLastLoadedUrl());
        // Opening the asset throws IOException and fails the test if dist/index.html is not
        // bundled.
        page.getAssets().open("dist/index.html").close();
        assertEquals("对象分析", ((TextView) page.findViewById(R.id.tv_title_center)).getText().toString());
        page.findViewById(R.id.iv_title_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void likeClickImageViewDarkensWhilePressedAndTakesTheClick() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LikeClickImageView image = new LikeClickImageView(host);
        host.setContentView(image);
        // A one-element array lets the lambda record the click.
        boolean[] clicked = {false};
        image.setOnClickListener(v -> clicked[0] = true);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so this is
        // a press at the origin at 0 ms.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(image.getColorFilter() != null);
        // The release comes at the same point 10 ms later, which makes a tap; idling then runs any
        // click work posted to the main looper before the checks.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getColorFilter());
        assertTrue(clicked[0]);
    }
}
