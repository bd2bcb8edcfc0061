/*
 * Opens four UI components directly, each hosted in a bare Activity from host(), and checks what
 * they show and which callbacks they fire. The stub server runs for the whole class. Asynchronous
 * results, such as an avatar image or a list of rows, are waited for with LoginSession.await,
 * which pumps the main looper. pick is a retrying helper that opens an AreaView level popup and
 * taps a row by its text.
 */
package com.ralleto.qhd.ui;

import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.redpacket.RedDialogBean;
import com.ralleto.qhd.helper.ImageLoader;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.account.AuthorDialog;
import com.ralleto.qhd.ui.circle.DiscoverPopupWindow;
import com.ralleto.qhd.view.redpacket.RedPacketDialog;
import com.ralleto.qhd.widget.AreaView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The dialogs nothing in the app opens yet, opened as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /**
     * A plain Activity with no layout, resumed so it can host windows. Each call returns a new
     * one.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void authorDialogShowsTitleAndAvatarAndCallsBackOnEachButton() {
        // Records callbacks in the order they arrive, so one assertion checks both which buttons
        // fired and their order.
        List<String> calls = new ArrayList<>();
        AuthorDialog dialog = new AuthorDialog(host());
        dialog.setDialogData("邻里通", ImageLoader.getAvatarUrl("100100", true));
        dialog.setDialogListener(new AuthorDialog.AuthorDialogListener() {
            public void onPositive() {
                calls.add("positive");
            }

            public void onNegative() {
                calls.add("negative");
            }
        });
        dialog.show();
        // setDialogData does not supply this title; only the second text comes from the first
        // argument passed there.
        assertEquals("QHD 申请使用你的账号", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("邻里通", ((TextView) dialog.findViewById(R.id.tv_author_title)).getText().toString());
        ImageView avatar = dialog.findViewById(R.id.iv_author_icon);
        // The avatar loads asynchronously. The wait ends once the ImageView has any drawable and
        // fails after about 20 s.
        await(() -> avatar.getDrawable() != null);

        dialog.findViewById(R.id.tv_positive).performClick();
        // Tapping positive also dismisses the dialog, so it has to be shown again before the
        // negative button can be tapped.
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_negative).performClick();
        // List.of fixes the order: exactly one positive followed by exactly one negative.
        assertEquals(List.of("positive", "negative"), calls);
    }

    @Test
    public void discoverPopupListsItsItemsAndDimsTheScreen() {
        Activity activity = host();
        List<CharSequence> clicked = new ArrayList<>();
        // The listener receives the tapped view, and the test stores that view's text.
        DiscoverPopupWindow popup = new DiscoverPopupWindow(activity, v -> clicked.add(((TextView) v).getText()));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Showing the popup must dim the host window to exactly 0.7. A delta of 0 allows no float
        // tolerance.
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0);
        ViewGroup items = (ViewGroup) popup.getContentView();
        assertEquals(3, items.getChildCount());
        // Taps the third of the three items; its text must be the one recorded below.
        items.getChildAt(2).performClick();
        assertEquals(List.of("发文件"), clicked);
        popup.dismiss();
        // Dismissing restores the window to full opacity.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
    }

    /** Opens the area view's popup of {@code level} and taps the row {@code name} once the list has come. */
    private static void pick(AreaView area, int level, String name) {
        // The whole open-and-search step is retried on each await round. The popup is reopened
        // each time because its rows may not have arrived yet. Returning true after the tap ends
        // the wait.
        await(() -> {
            area.findViewById(level).performClick();
            // Takes the most recently shown popup in the application, which is the one the click
            // just opened.
            RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.mypopwin_layout_rv);
            // A RecyclerView creates no child views until it is measured and laid out. measure(0,
            // 0) is unspecified with size 0, and the 500×500 layout only binds rows that fit, so
            // the wanted row must be among them.
            rows.measure(0, 0);
            rows.layout(0, 0, 500, 500);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (name.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                    rows.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void areaViewPicksEachLevelAndAnotherTownDropsTheVillage() {
        Activity activity = host();
        AreaView area = new AreaView(activity);
        activity.setContentView(area);
        pick(area, R.id.tv_area_county, "青龙县");
        pick(area, R.id.tv_area_town, "青龙镇");
        pick(area, R.id.tv_area_village, "东街村");
        assertEquals("东街村", area.getVillage().getString("name"));
        // Choosing another town after a village must clear both the village label and the village
        // selection, while the town becomes the new one.
        pick(area, R.id.tv_area_town, "祖山镇");
        assertEquals("", ((TextView) area.findViewById(R.id.tv_area_village)).getText().toString());
        assertNull(area.getVillage());
        assertEquals("祖山镇", area.getTown().getString("name"));
    }

    @Test
    public void redPacketShowsSenderAndOpensOnce() {
        // A one-element array lets the lambda increment a counter that a captured local could not.
        int[] opened = {0};
        RedPacketDialog dialog = new RedPacketDialog(host(), new RedDialogBean("100100", "张三", "恭喜发财"), () -> opened[0]++);
        dialog.show();
        assertEquals("张三的红包", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("恭喜发财", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        ImageView open = dialog.findViewById(R.id.iv_open);
        open.performClick();
        // A second tap must not call back again, so the count stays at 1.
        open.performClick();
        assertEquals(1, opened[0]);
        // Two loops of the 13 frames show each of the 11 images.
        Set<Integer> frames = new HashSet<>();
        // 26 steps of 125 ms advance the clock 3.25 s. After each step the test records the
        // resource id the background was created from.
        for (int i = 0; i < 26; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
            frames.add(shadowOf(open.getBackground()).getCreatedFromResId());
        }
        assertEquals(11, frames.size());

        // The close button dismisses the dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        // opened again and dismissed with the back key, the frames stop at the first image
        dialog.show();
        open.performClick();
        // Letting 500 ms pass moves the animation beyond its first frame before the back key is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        // Each of three later 125 ms steps must still show the first frame, so the animation
        // neither resumes nor moves on after dismissal.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
            assertEquals(R.mipmap.icon_open_red_packet1, shadowOf(open.getBackground()).getCreatedFromResId());
        }
    }
}
