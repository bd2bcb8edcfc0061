/*
 * Opens each screen of this package after a staff login. The first test checks that every screen
 * shows its title in the custom title bar, keeps the action bar hidden, and closes from the back
 * icon. The second taps each screen's buttons and checks the result through the shadow's next
 * started activity, the visibility of the tab underlines, or the latest toast. Screens are built
 * fresh by Robolectric with setup().
 */
package com.ralleto.qhd.ui.xinhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class XinhuScreensTest {

    /**
     * Each row pairs a screen class with the title text it must show in tv_title_center.
     */
    private static final Object[][] SCREENS = {
            {DailyReportActiovity.class, "我的日报"},
            {ShenqingActivity.class, "魏县精准防贫救助金申请表"},
            {ThirdCheckActivity.class, "第三方入户勘察"},
            {ThirdCheckNextActivity.class, "部门联查"},
            {FuPinObjectAnsyActivity.class, "对象分析"},
            {AddMessageActivity.class, "新建消息"},
            {FuPinDataCenterObjectActivity.class, "扶贫对象"},
            {FuPinDataCenterActivity.class, "数据汇总"},
            {FuPinDataCenterNewActivity.class, "返回数据"},
            {TonggaoActivity.class, "通知公告"},
            {DaibanActivity.class, "待办事项"},
            {RiQiActivity.class, "日期"},
            {RiLiAddActivity.class, "新建日程"},
    };

    @BeforeClass
    public static void startServer() throws IOException {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachScreenShowsItsTitleAndBackCloses() {
        LoginSession.loginStaff();
        for (Object[] screen : SCREENS) {
            // The unchecked cast lets getSupportActionBar be checked. A listed screen that did not
            // extend AppCompatActivity would fail here with a ClassCastException.
            AppCompatActivity activity = open((Class<AppCompatActivity>) screen[0]);
            assertEquals(screen[1], text(activity, R.id.tv_title_center));
            // Titles come from the layout's own title bar, so the support action bar stays hidden.
            assertFalse(activity.getSupportActionBar().isShowing());
            activity.findViewById(R.id.iv_title_left).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void buttonsDoWhatTheySay() {
        LoginSession.loginStaff();
        ThirdCheckActivity thirdCheck = open(ThirdCheckActivity.class);
        thirdCheck.findViewById(R.id.thirdsave).performClick();
        // started pops from the given screen's own queue, so each check sees only what that screen
        // launched.
        assertEquals(ThirdCheckNextActivity.class.getName(), started(thirdCheck));

        RiQiActivity riQi = open(RiQiActivity.class);
        riQi.findViewById(R.id.addList).performClick();
        assertEquals(RiLiAddActivity.class.getName(), started(riQi));

        FuPinDataCenterActivity dataCenter = open(FuPinDataCenterActivity.class);
        dataCenter.findViewById(R.id.addApply).performClick();
        assertEquals(ApplyFormActivity.class.getName(), started(dataCenter));

        AddMessageActivity addMessage = open(AddMessageActivity.class);
        assertEquals("发送", text(addMessage, R.id.tv_title_right));
        addMessage.findViewById(R.id.tv_title_right).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());

        TonggaoActivity tonggao = open(TonggaoActivity.class);
        tonggao.findViewById(R.id.wofaqi).performClick();
        // Tapping the first tab moves the underline to it and hides the underline of the pending
        // tab.
        assertEquals(View.VISIBLE, tonggao.findViewById(R.id.wofaqi_text_line).getVisibility());
        assertEquals(View.GONE, tonggao.findViewById(R.id.daichuli_text_line).getVisibility());
        tonggao.findViewById(R.id.wocanyu).performClick();
        assertEquals(AddMessageActivity.class.getName(), started(tonggao));

        DaibanActivity daiban = open(DaibanActivity.class);
        daiban.findViewById(R.id.wocanyu).performClick();
        assertEquals(View.VISIBLE, daiban.findViewById(R.id.wocanyu_text_line).getVisibility());
        // The selected tab's text turns black, as well as its underline showing.
        assertEquals(daiban.getResources().getColor(R.color.black), ((TextView) daiban.findViewById(R.id.wocanyu_text)).getCurrentTextColor());
        assertEquals(View.GONE, daiban.findViewById(R.id.daichuli_text_line).getVisibility());
        // Toasts are reset between checks, so an earlier identical toast cannot satisfy the next
        // assertion.
        ShadowToast.reset();
        open(FuPinDataCenterObjectActivity.class).findViewById(R.id.all).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        daiban.findViewById(R.id.iv_title_right).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
    }
}
