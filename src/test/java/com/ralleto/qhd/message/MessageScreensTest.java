/*
 * Drives three message screens under Robolectric against the local HTTP server that LoginSession
 * starts once for the class and stops after its last test. Each test logs in through LoginSession,
 * builds its activity with Robolectric.buildActivity(...).setup(), and waits with await until
 * asynchronous replies reach the adapters before asserting on views. The policy test covers
 * paging, a load-more that fails while the server is down and is retried after a restart,
 * filtering with two spinners, and opening the file viewer. The time-axis test checks how each
 * stage row is styled, including while rows are recycled during scrolling. The last test checks a
 * title and the back button.
 */
package com.ralleto.qhd.message;

import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.PolicyFile;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.stubserver.Accounts;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.widget.MySpinner;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @BeforeClass
    public static void startServer() throws IOException {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /**
     * Reads the centred title; a layout without tv_title_center makes findViewById return null and
     * this throws.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, and this
     * line then throws, so callers idle the main looper before reading rows after the data
     * changes.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void policyListPagedFilteredAndOpened() throws IOException {
        LoginSession.loginStaff();
        PolicyOpenActivity a = Robolectric.buildActivity(PolicyOpenActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first page fills the adapter with 10 items. The later count of 12 means the next
        // page adds 2.
        await(() -> rv.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // a load-more that fails on the network loads the same page when tried again
        LoginSession.stopServer();
        refresh.autoLoadMore();
        await(() -> a.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper by 50 ms so work scheduled after the failed load-more runs
        // before the server comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        LoginSession.startServer();
        LoginSession.loginStaff();
        refresh.autoLoadMore();
        // The retry must bring exactly the remaining 2 items. A total other than 12 would mean the
        // failed page was skipped or loaded twice.
        await(() -> rv.getAdapter().getItemCount() == 12);

        MySpinner type = a.findViewById(R.id.myspClass);
        // Selecting index 1 of the type spinner cuts 12 items to 3. The department spinner then
        // cuts those 3 to 1, which shows the two filters combine instead of replacing each other.
        type.onItemClick(type, a.getString(R.string.jiu_ye), 1);
        await(() -> rv.getAdapter().getItemCount() == 3);
        MySpinner dept = a.findViewById(R.id.myspDept);
        dept.onItemClick(dept, a.getString(R.string.zhu_guan_bu_men), 1);
        await(() -> rv.getAdapter().getItemCount() == 1);
        // Lets the adapter bind the single remaining row before row() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公益岗位开发管理办法", ((TextView) row(rv, 0).findViewById(R.id.tvTitle)).getText().toString());

        // The click starts the viewer with the PolicyFile as the serializable extra "data". That
        // intent is reused to build the viewer the way Android would.
        row(rv, 0).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        PolicyFile file = (PolicyFile) opened.getSerializableExtra("data");
        PolicFileActivity viewer = Robolectric.buildActivity(PolicFileActivity.class, opened).setup().get();
        assertEquals("公益岗位开发管理办法", title(viewer));
        // The file URL is passed to the bundled showpdf.html page as its query string.
        assertEquals("file:///android_asset/showpdf.html?" + file.getFile_url(),
                shadowOf((WebView) viewer.findViewById(R.id.pfWebview)).getLastLoadedUrl());

        // Swapping .pdf for .doc in the URL and opening a new viewer with its own intent checks
        // that a non-pdf file loads nothing into the WebView.
        file.setFile_url(file.getFile_url().replace(".pdf", ".doc"));
        PolicFileActivity blank = Robolectric.buildActivity(PolicFileActivity.class, new Intent(a, PolicFileActivity.class).putExtra("data", file)).setup().get();
        assertNull(shadowOf((WebView) blank.findViewById(R.id.pfWebview)).getLastLoadedUrl());
    }

    @Test
    public void timeAxisShowsOwnApplicationStages() {
        // A household account is added to the server before login so the server can answer for it.
        // The stored password is the EncryptUtil.encrypt form, while login is given the plain
        // text.
        Accounts.Account household = new Accounts.Account();
        household.telephone = "13100000001";
        household.password = EncryptUtil.encrypt("123456");
        household.userType = BizCommon.USER_TYPE_NH;
        household.roleId = "1";
        household.trueName = "王五";
        household.districtCode = "130321";
        household.townCode = "130321100";
        household.villageCode = "130321100201";
        household.teamTid = "1";
        LoginSession.server.accounts.add(household);
        LoginSession.login(household.telephone, "123456", BizCommon.USER_TYPE_NH);
        // A first timeline opened before any application exists; its list must stay empty, as
        // checked after the second screen loads.
        RecyclerView none = Robolectric.buildActivity(TimeAxisActivity.class).setup().get().findViewById(R.id.rvTimeAxis);
        // Fetches the HTTP library's static CLIENT by reflection, so the test can wait until its
        // dispatcher has no running calls.
        okhttp3.OkHttpClient http = org.robolectric.util.ReflectionHelpers.getStaticField(com.xuan.xuanhttplibrary.okhttp.RequestCall.class, "CLIENT");
        await(() -> http.dispatcher().runningCallsCount() == 0); // its reply comes before the application

        // One submission and two advances give the stage rows the dots asserted below: rows 1 and
        // 2 use circle_green, row 3 circle_red, and row 4 circle_gray.
        LoginSession.server.messages.applicationSubmitted(household);
        LoginSession.server.messages.applicationAdvanced(household);
        LoginSession.server.messages.applicationAdvanced(household);
        TimeAxisActivity a = Robolectric.buildActivity(TimeAxisActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvTimeAxis);
        // Nine rows in all. Only row 0 shows tv_detail and hides the upper connector, and rows 1
        // onward are the stages.
        await(() -> rv.getAdapter().getItemCount() == 9);
        assertEquals(0, none.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("入户调查", ((TextView) row(rv, 3).findViewById(R.id.tv_name)).getText().toString());
        int[] dots = {R.drawable.circle_green, R.drawable.circle_green, R.drawable.circle_red, R.drawable.circle_gray};
        for (int i = 0; i < dots.length; i++) {
            assertEquals(dots[i], shadowOf(row(rv, i + 1).findViewById(R.id.v_yuandian).getBackground()).getCreatedFromResId());
        }
        row(rv, 0).findViewById(R.id.tv_detail).performClick();
        // The detail link on row 0 opens ApplyFormActivity.
        assertEquals(ApplyFormActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // two rows high, the list reuses the views of rows scrolled away; each row still shows as its own
        rv.getLayoutParams().height = rv.getChildAt(0).getHeight() * 2;
        rv.requestLayout();
        for (int dy : new int[]{20, -20}) {
            for (int i = 0; i < 40; i++) {
                rv.scrollBy(0, dy);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < rv.getChildCount(); c++) {
                    View row = rv.getChildAt(c);
                    int position = rv.getChildAdapterPosition(row);
                    // Every bound row must match its own position. The detail link and the hidden
                    // connector belong only to row 0, dates to rows 1–3, status to rows 1–2, and
                    // names use the literal colour below position 3 and R.color.gray after it. A
                    // value left over in a recycled holder fails here.
                    assertEquals(position == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_detail).getVisibility());
                    assertEquals(position == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.v_line_up).getVisibility());
                    assertEquals(position >= 1 && position <= 3 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.tv_date).getVisibility());
                    assertEquals(position == 1 || position == 2 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.tv_status).getVisibility());
                    assertEquals(position < 3 ? 0xFF212121 : a.getResources().getColor(R.color.gray), ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor());
                }
            }
        }

        // The same screen opened after a staff login shows no rows, so the timeline belongs to the
        // logged-in account.
        LoginSession.loginStaff();
        RecyclerView staff = Robolectric.buildActivity(TimeAxisActivity.class).setup().get().findViewById(R.id.rvTimeAxis);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, staff.getAdapter().getItemCount());
    }

    @Test
    public void personalCenterOpensAndCloses() {
        LoginSession.loginStaff();
        // Opened without extras, the screen still shows its fixed title, and the left title icon
        // finishes it.
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("我的申请", title(a));
        a.findViewById(R.id.iv_title_left).performClick();
        assertTrue(a.isFinishing());
    }
}
